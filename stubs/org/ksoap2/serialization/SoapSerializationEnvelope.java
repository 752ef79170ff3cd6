/*
 * Stand-in for ksoap2-android (not served by any registry): the SOAP 1.1 calls that the LNT web
 * service client makes: one request object with simple properties, posted as XML, and the first
 * element of the answer's body read back as an object of simple properties.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
