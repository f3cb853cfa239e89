/*
 * Stand-in for ksoap2-android (org.ksoap2.SoapFault). Holds a soap:Fault read from a response (its
 * faultcode and faultstring); the transport places it in envelope.bodyIn.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
