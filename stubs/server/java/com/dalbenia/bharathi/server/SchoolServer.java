// Local replacement of the school's server: HTTP front (Retrofit API, SOAP, SSO, AppGraph, Microsoft Graph "me", web pages, files) on 127.0.0.1.
package com.dalbenia.bharathi.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import static com.dalbenia.bharathi.server.Store.o;
import static com.dalbenia.bharathi.server.Store.s;

/**
 * Binds a JDK HttpServer on the loopback address only and reads each request into a Req, merging
 * the query string, url-encoded form fields and multipart text parts into one map. It then calls
 * dispatch while holding the Store's lock, so requests are answered one at a time against the
 * shared data. dispatch chooses the API, SOAP, SSO, GraphQL, Graph "me", file or page handler by
 * path. BUSY counts the requests in flight, and busy reports whether any is being answered.
 */
public final class SchoolServer {
    public static final int DEFAULT_PORT = 8085;
    static final String DEFAULT_DATA = "stubs/server/school.json";

    /** One handler per route. It returns a JsonElement (sent as JSON), a String (sent as text/plain) or a Reply. */
    interface Fn { Object run(Req r) throws Exception; }

    /** An answer with an explicit status and content type. */
    static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Reply json(int status, JsonElement e) { return new Reply(status, "application/json; charset=utf-8", e.toString()); }
    }

    /** An uploaded multipart file. */
    static final class Upload {
        final String field, name; final byte[] bytes;
        Upload(String field, String name, byte[] bytes) { this.field = field; this.name = name; this.bytes = bytes; }
    }

    /** A request: query string, form fields and multipart text parts merged into one parameter map. */
    static final class Req {
        final String method, path; final Headers headers; final byte[] body;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        Req(String method, String path, Headers headers, byte[] body) { this.method = method; this.path = path; this.headers = headers; this.body = body; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return p.containsKey(k); }
        int i(String k) { try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        long l(String k) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return (long) d(k); } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        String header(String k) { String v = headers.getFirst(k); return v == null ? "" : v; }
    }

    /** Retrofit methods that need no key, and the pre-login ones that accept the app's static key as well.
     *  The country codes are public: ForgotUsernameActivity asks for them before login with the school key, still empty then. */
    static final Set<String> NO_KEY = new HashSet<>(Arrays.asList("getSchoolUrls", "saveEnquiry", "validateEnquiry", "getOrganisationCountryDetails"));
    static final Set<String> PRE_LOGIN = new HashSet<>(Arrays.asList("checkUserName", "GetParentLogin", "parentEmailID",
            "GetForgotPassword", "getOrganisationCountryDetails", "CheckForgotUserCredentials", "SentEmailForUserData"));

    final Store store;
    final Map<String, Fn> api = new HashMap<>();
    final Soap soap;
    final Graph graph;
    final Pages pages;
    private final Map<String, String> ssoTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    SchoolServer(Store store) {
        this.store = store;
        new Accounts(store).routes(api);
        new Academics(store).routes(api);
        new Services(store).routes(api);
        this.soap = new Soap(store);
        this.graph = new Graph(store);
        this.pages = new Pages(store);
    }

    /** Starts the server on 127.0.0.1:port with the data file found from the system property "school.data" or the default path. */
    public static SchoolServer start(int port) throws IOException {
        return start(port, dataPath(null));
    }

    public static SchoolServer start(int port, Path data) throws IOException {
        SchoolServer s = new SchoolServer(new Store(data));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "school-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    public int port() { return http.getAddress().getPort(); }

    static Path dataPath(String arg) {
        String v = arg != null ? arg : System.getProperty("school.data");
        if (v != null && !v.isEmpty()) return Paths.get(v);
        Path p = Paths.get(DEFAULT_DATA);
        if (Files.exists(p)) return p;
        Path up = Paths.get("..", "..", DEFAULT_DATA);
        return Files.exists(up) ? up : p;
    }

    public static void main(String[] args) throws Exception {
        Path data = dataPath(args.length > 0 ? args[0] : null);
        int port = Integer.getInteger("school.port", DEFAULT_PORT);
        SchoolServer s = start(port, data);
        System.out.println("School server (local replacement) on http://127.0.0.1:" + s.port() + "/ with data " + data.toAbsolutePath());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    /** Requests being answered now (the tests wait for none before the next one starts). */
    static final java.util.concurrent.atomic.AtomicInteger BUSY = new java.util.concurrent.atomic.AtomicInteger();

    public static boolean busy() {
        return BUSY.get() > 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        BUSY.incrementAndGet();
        try {
            answer(ex);
        } finally {
            BUSY.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (store) {
                reply = dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestHeaders(), body);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, r.p);
        String type = r.header("Content-Type").toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(r.text(), r.p);
        else if (type.startsWith("multipart/form-data")) parseMultipart(r, ex.getRequestHeaders().getFirst("Content-Type"));
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req r, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] b = r.body, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(b, delim, headEnd);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) r.files.add(new Upload(name, file, content));
                else r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- routing (exact, case-sensitive paths) ----

    Reply dispatch(Req r) throws Exception {
        String path = r.path;
        store.address = "http://" + r.header("Host");
        if (path.startsWith("/api/")) return callApi(path.substring(5), r);
        switch (path) {
            case "/StudentService.asmx": return soap.handle(r, false);
            case "/EnquiryService.asmx": return soap.handle(r, true);
            case "/sso/connect/token": return ssoToken(r);
            case "/sso/connect/userinfo": return ssoUserInfo(r);
            case "/AppGraph/": case "/AppGraph": return graph.handle(r);
            case "/graph/v1.0/me": return graphMe(r);
            default:
                if (path.startsWith("/files/")) return file(path);
                Reply page = pages.handle(r);
                return page != null ? page : new Reply(404, "text/plain; charset=utf-8", "Not found: " + path);
        }
    }

    private Reply callApi(String method, Req r) throws Exception {
        Fn fn = api.get(method);
        if (fn == null) return new Reply(404, "text/plain; charset=utf-8", "Unknown method " + method);
        if (!NO_KEY.contains(method)) {
            String key = r.has("apikey") ? r.s("apikey") : r.s("reqBodyApiKey");
            String school = s(store.org(), "SchoolApiKey"), app = s(store.org(), "AppApiKey");
            boolean ok = key.equals(school) || (PRE_LOGIN.contains(method) && key.equals(app));
            if (!ok) return Reply.json(401, o("Status", 0, "Message", "Invalid API Key"));
        }
        Object out = fn.run(r);
        if (out instanceof Reply) return (Reply) out;
        if (out instanceof JsonElement) return Reply.json(200, (JsonElement) out);
        return new Reply(200, "text/plain; charset=utf-8", String.valueOf(out));
    }

    /** The body of the latest mail or text message that the server sent to the address (what its owner receives), or null. */
    public String lastSentTo(String address) {
        synchronized (store) {
            String body = null;
            for (String table : new String[]{"sentMails", "sentTexts"})
                for (JsonObject m : store.where(table, m -> s(m, "To").equalsIgnoreCase(address))) body = s(m, "Body");
            return body;
        }
    }

    // ---- SSO (LoginActivity: form post of grant_type=password, then userinfo with the bearer token) ----

    private Reply ssoToken(Req r) {
        if (!"POST".equals(r.method)) return new Reply(405, "text/plain", "POST only");
        // The client is authenticated only from the client_id and client_secret form fields. An
        // OAuth token server also accepts these credentials in an HTTP Basic Authorization header,
        // which this stub ignores, so a client that sends them that way gets invalid_client.
        JsonObject client = store.first("ssoClients", c -> s(c, "client_id").equals(r.s("client_id")) && s(c, "client_secret").equals(r.s("client_secret")));
        if (client == null) return Reply.json(401, o("error", "invalid_client"));
        if (!"password".equals(r.s("grant_type"))) return Reply.json(400, o("error", "unsupported_grant_type"));
        String user = r.s("username"), prefix = s(client, "UserNamePrefix");
        if (user.startsWith(prefix)) user = user.substring(prefix.length());
        final String name = user;
        JsonObject fam = store.first("families", f -> s(f, "UserName").equalsIgnoreCase(name));
        if (fam == null || !s(fam, "Password").equals(r.s("password")))
            return Reply.json(400, o("error", "invalid_grant", "error_description", "invalid_username_or_password"));
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte x : raw) token.append(String.format("%02x", x));
        // Tokens stay in this in-memory map for the server's whole life and are never removed. The
        // expires_in of 3600 seconds is therefore not enforced here, unlike an OAuth server, which
        // refuses an expired token. No refresh_token is issued either.
        ssoTokens.put(token.toString(), s(fam, "UserGUID"));
        return Reply.json(200, o("access_token", token.toString(), "expires_in", 3600, "token_type", "Bearer", "scope", r.s("scope").isEmpty() ? "openid profile" : r.s("scope")));
    }

    private Reply ssoUserInfo(Req r) {
        String auth = r.header("Authorization");
        String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
        String guid = ssoTokens.get(token);
        if (guid == null) return Reply.json(401, o("error", "invalid_token"));
        JsonObject fam = store.first("families", f -> s(f, "UserGUID").equals(guid));
        return Reply.json(200, o("sub", guid, "name", s(fam, "FatherName"), "preferred_username", s(fam, "UserName")));
    }

    // ---- Microsoft Graph "me" (LoginActivity's Microsoft sign-in reads "mail") ----

    private Reply graphMe(Req r) {
        String auth = r.header("Authorization");
        String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
        // Any token that equals a stored AccessToken is accepted as it stands, with no check of
        // signature, audience or expiry as Microsoft Graph makes.
        JsonObject acc = store.first("graphAccounts", a -> s(a, "AccessToken").equals(token));
        if (acc == null) return Reply.json(401, o("error", o("code", "InvalidAuthenticationToken", "message", "Access token is empty or not valid.")));
        // In this stub userPrincipalName is a copy of mail, whereas Microsoft Graph reports the
        // user principal name as its own property, which need not equal the mail address.
        return Reply.json(200, o("id", s(acc, "id"), "displayName", s(acc, "displayName"), "mail", s(acc, "mail"), "userPrincipalName", s(acc, "mail")));
    }

    // ---- files: the data's text files, its other files (stubs/server/files) and uploads (bytes) ----

    private Reply file(String path) {
        String[] parts = path.split("/");
        int id;
        try { id = Integer.parseInt(parts[2]); } catch (RuntimeException e) { return new Reply(404, "text/plain", "No such file"); }
        JsonObject f = store.byId("files", "FileID", id);
        if (f == null) return new Reply(404, "text/plain", "No such file");
        byte[] bytes = store.fileBytes.containsKey(id) ? store.fileBytes.get(id) : s(f, "Text").getBytes(StandardCharsets.UTF_8);
        String name = s(f, "FileName").toLowerCase(), type = "application/octet-stream";
        if (name.endsWith(".txt")) type = "text/plain; charset=utf-8";
        else if (name.endsWith(".pdf")) type = "application/pdf";
        else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) type = "image/jpeg";
        else if (name.endsWith(".png")) type = "image/png";
        else if (name.endsWith(".mp4")) type = "video/mp4";
        else if (name.endsWith(".wav")) type = "audio/wav";
        return new Reply(200, type, bytes);
    }
}
