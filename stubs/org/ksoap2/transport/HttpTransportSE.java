/*
 * Stand-in for ksoap2-android (not served by any registry): the SOAP 1.1 calls that the LNT web
 * service client makes: one request object with simple properties, posted as XML, and the first
 * element of the answer's body read back as an object of simple properties.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts the request object as a SOAP 1.1 envelope over HttpURLConnection, then sets bodyIn to a
 * SoapObject built from the first element inside the answer's Body.
 */
public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapObject out = (SoapObject) envelope.bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>");
        sb.append("<n0:").append(out.getName()).append(" xmlns:n0=\"").append(esc(out.getNamespace())).append("\">");
        for (int i = 0; i < out.getPropertyCount(); i++) {
            sb.append('<').append(out.getPropertyName(i)).append('>').append(esc(out.getProperty(i)))
                    .append("</").append(out.getPropertyName(i)).append('>');
        }
        sb.append("</n0:").append(out.getName()).append("></v:Body></v:Envelope>");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray()));
            Element body = (Element) doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
            Element answer = firstElement(body);
            SoapObject in = new SoapObject(answer.getNamespaceURI(), answer.getLocalName());
            for (Node n = answer.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    // Each child element becomes one property holding its text content as a
                    // String, whereas ksoap2 gives SoapPrimitive values and keeps nested objects.
                    in.addProperty(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getTextContent());
                }
            }
            envelope.bodyIn = in;
        } catch (Exception e) {
            throw new IOException("bad SOAP answer: " + e);
        }
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalStateException("empty body");
    }
}
