/*
 * Stand-in for ksoap2-android (org.ksoap2.SoapEnvelope). The base of the SOAP envelope: the SOAP
 * version, the outgoing body (bodyOut), the parsed incoming body (bodyIn) and an optional encoding
 * style written on the Envelope element. Only the members the app uses are here.
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version this stand-in writes and reads. */
    public static final int VER11 = 110;

    /** The SOAP version asked for by the caller. */
    public int version;

    /** The request body written by the transport. */
    public Object bodyOut;

    /** The parsed response body: a SoapObject, or a SoapFault for a soap:Fault. */
    public Object bodyIn;

    /** When set, written as soap:encodingStyle on the Envelope element. */
    public String encodingStyle;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
