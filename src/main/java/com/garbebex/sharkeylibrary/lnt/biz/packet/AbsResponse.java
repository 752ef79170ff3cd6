package com.garbebex.sharkeylibrary.lnt.biz.packet;

public abstract class AbsResponse extends SerConstant {

    /**
     * source format: a=1&b=2&c=3...&mac=3c8dfa824b588f437e2ac36c8f77c2ba
     * @param rspStr a=1&b=2&c=3...&mac=3c8dfa824b588f437e2ac36c8f77c2ba
     * @throws Exception
     */
    protected abstract void doResponse(String rspStr) throws Exception;
}
