/*
 * Converts between request and reply objects and the Message XML with a Head and a Body, using one
 * cached XStream per body class. toXml picks the stream by the body's runtime class; fromXml picks
 * it by the class the caller expects, or by null to read only the head.
 */
package com.garbebex.sharkey.network.base;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.HashMap;
import java.util.Map;

/**
 * 报文 &lt;Message&gt;&lt;Head/&gt;&lt;Body/&gt;&lt;/Message&gt; 与请求/返回对象之间的XStream转换
 */
class XmlMsg {
    static final String ROOT = "Message";

    /** 写请求和读返回报文头时的外壳 */
    static class Msg {
        /**
         * The field names are capitalised because XStream writes field names as element names,
         * giving Head and Body.
         */
        Head Head;
        Object Body;
    }

    /**
     * A null key stands for no body; HashMap accepts it.
     */
    private static final Map<Class<?>, XStream> STREAMS = new HashMap<Class<?>, XStream>();

    /**
     * 每个数据体类型一个XStream：Body按该类型读写，不写class属性
     */
    static synchronized XStream stream(Class<?> bodyClass) {
        XStream xs = STREAMS.get(bodyClass);
        if (xs == null) {
            xs = new XStream(new DomDriver("UTF-8", new NoNameCoder()));
            xs.allowTypesByWildcard(new String[]{"com.garbebex.**"});
            // Reply elements with no matching field are skipped instead of failing the parse.
            xs.ignoreUnknownElements();
            xs.alias(ROOT, Msg.class);
            xs.processAnnotations(Head.class);
            if (bodyClass != null) {
                xs.processAnnotations(bodyClass);
                // Body is declared Object, so this makes bodyClass its default type: writing adds
                // no class attribute, and reading builds a bodyClass.
                xs.addDefaultImplementation(bodyClass, Object.class);
            } else {
                // With no body type, Body is skipped, so a bodyless request writes only Head.
                xs.omitField(Msg.class, "Body");
            }
            xs.autodetectAnnotations(true);
            STREAMS.put(bodyClass, xs);
        }
        return xs;
    }

    static String toXml(Head head, Object body) {
        Msg msg = new Msg();
        msg.Head = head;
        msg.Body = body;
        XStream xs = stream(body == null ? null : body.getClass());
        // annotations found on the way are registered while converting, so one use at a time
        synchronized (xs) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xs.toXML(msg);
        }
    }

    static Msg fromXml(String xml, Class<?> bodyClass) {
        XStream xs = stream(bodyClass);
        synchronized (xs) {
            return (Msg) xs.fromXML(xml);
        }
    }
}
