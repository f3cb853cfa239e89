/*
 * Stand-in for ksoap2-android (org.ksoap2.transport.HttpTransportSE). Posts the envelope's SOAP
 * 1.1 request to the URL with the SOAPAction header and Content-Type text/xml; charset=utf-8
 * (connect and read timeouts as given) and reads the response, or a soap:Fault sent with an HTTP
 * error status, into envelope.bodyIn.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    /** Kept for callers that set it; this stand-in keeps no request/response dumps. */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.createRequestData();

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("SOAPAction", soapAction);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }

            int status = conn.getResponseCode();
            if (status < 400) {
                InputStream in = conn.getInputStream();
                try {
                    env.parseResponse(in);
                } finally {
                    in.close();
                }
                return;
            }
            // Error statuses (a fault comes with 500): read the body if it is a SOAP envelope.
            InputStream err = conn.getErrorStream();
            if (err == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try {
                env.parseResponse(err);
            } catch (XmlPullParserException e) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            } finally {
                err.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
