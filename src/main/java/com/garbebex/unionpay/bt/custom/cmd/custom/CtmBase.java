/*
 * Base for custom Bluetooth commands: a subclass sets cmdData in its constructor, and sendSync
 * passes the command to CtmTransf and casts the parsed response back to T.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

/**
 * 蓝牙自定义命令封装基类。
 * 
 * 
 *
 */
public class CtmBase<T extends CtmBaseResp> {

    /**
     * 命令数据。
     */
    protected String cmdData;

    public String getCmdData() {
        return cmdData;
    }
    
    /**
     * Must be overridden, because CtmTransf calls it to get a fresh response object to parse the
     * reply into.
     */
    public T respCla() {
        throw new IllegalStateException("impl respCla method first!");
    }

    /**
     * 同步发送命令，必将阻塞线程获取到数据执行解析数据后返回业务解析后数据类。
     * 
     * @return CtmBaseResp 响应数据类，当该类为null会返回null。
     */
    @SuppressWarnings("unchecked")
    public T sendSync() {
        
        CtmBaseResp resp = CtmTransf.send(this);
        if (resp == null) {
            return null;
        }
        return (T) resp;
    }
   
    
}
