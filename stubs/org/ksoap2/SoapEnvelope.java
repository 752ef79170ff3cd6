/*
 * Stand-in for ksoap2-android (not served by any registry): the SOAP 1.1 calls that the LNT web
 * service client makes: one request object with simple properties, posted as XML, and the first
 * element of the answer's body read back as an object of simple properties.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
