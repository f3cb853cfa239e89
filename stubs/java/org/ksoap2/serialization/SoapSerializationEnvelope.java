/*
 * Stand-in for ksoap2-android (org.ksoap2.serialization.SoapSerializationEnvelope). Turns the
 * request SoapObject into a SOAP 1.1 envelope (values XML-escaped) and reads a SOAP 1.1 response
 * into bodyIn: the first element of soap:Body becomes a SoapObject, or a SoapFault when it is a
 * soap:Fault.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /**
     * When true (ASP.NET services), parameters without a namespace of their own are written in the
     * request's namespace; when false they are written unqualified.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The UTF-8 bytes of the request envelope built from bodyOut. Used by the transport. */
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append('"');
        if (encodingStyle != null) {
            sb.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append('"');
        }
        sb.append("><soap:Body>");
        if (bodyOut instanceof SoapObject) {
            writeObject(sb, (SoapObject) bodyOut, "");
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Element for a SoapObject; parentNamespace is the default namespace in scope. */
    private void writeObject(StringBuilder sb, SoapObject object, String parentNamespace) {
        String ns = object.namespace == null ? "" : object.namespace;
        sb.append('<').append(object.name);
        if (!ns.equals(parentNamespace)) {
            sb.append(" xmlns=\"").append(escape(ns)).append('"');
        }
        sb.append('>');
        for (PropertyInfo p : object.properties) {
            String pns = p.namespace != null ? p.namespace : (dotNet ? ns : "");
            Object value = p.getValue();
            if (value instanceof SoapObject) {
                writeObject(sb, (SoapObject) value, ns);
                continue;
            }
            sb.append('<').append(p.getName());
            if (!pns.equals(ns)) {
                sb.append(" xmlns=\"").append(escape(pns)).append('"');
            }
            if (value == null) {
                sb.append(" xsi:nil=\"true\"/>");
            } else {
                sb.append('>').append(escape(String.valueOf(value)))
                        .append("</").append(p.getName()).append('>');
            }
        }
        sb.append("</").append(object.name).append('>');
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /** Reads a SOAP 1.1 response envelope from the stream into bodyIn. Used by the transport. */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        // Find soap:Body, skipping the Envelope start and any soap:Header.
        boolean inBody = false;
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No SOAP Body in the response");
            }
            if (ev != XmlPullParser.START_TAG) {
                continue;
            }
            if (!inBody) {
                if ("Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
                    inBody = true;
                } else if ("Header".equals(p.getName()) && ENV.equals(p.getNamespace())) {
                    readElement(p);
                }
                continue;
            }
            String name = p.getName();
            String ns = p.getNamespace();
            Object content = readElement(p);
            if ("Fault".equals(name) && ENV.equals(ns)) {
                String code = null;
                String text = null;
                if (content instanceof SoapObject) {
                    Object c = ((SoapObject) content).getProperty("faultcode");
                    Object s = ((SoapObject) content).getProperty("faultstring");
                    code = c == null ? null : c.toString();
                    text = s == null ? null : s.toString();
                }
                bodyIn = new SoapFault(code, text);
            } else if (content instanceof SoapObject) {
                bodyIn = content;
            } else {
                bodyIn = new SoapObject(ns, name);
            }
            return;
        }
    }

    /**
     * Reads the element the parser stands on up to its end tag. An element with child elements
     * becomes a SoapObject; otherwise its text (null when xsi:nil="true").
     */
    private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(ns, name);
                }
                String childName = p.getName();
                String childNs = p.getNamespace();
                object.addParsed(childName, childNs, readElement(p));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                break;
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of the response");
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : text.toString();
    }
}
