/*
 * Sends the 0314 bank information query for one card number and returns the parsed response.
 * queryBankInfo reads the user id from the network context provider and builds the request with a
 * null token. It then fills the token from the provider, passing the request's own connection, and
 * only after that sends the request. The head carries only the command type, while user id, token
 * and card number all travel in the body built by addBody.
 */
package com.garbebex.sharkey.network.bean.card.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.card.resp.QueryBankInfoResp;
import com.garbebex.sharkey.network.bean.card.resp.QueryBankInfoRespBody;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取银行信息（0314）
 */
public class QueryBankInfoReq extends AbsReq{

	private static final Logger LOGGER = LoggerFactory.getLogger(QueryBankInfoReq.class.getSimpleName());
	private static final String CMD_TYPE = "0314";
	
	private String userId;
    private String token;
    private String cardNum;
    
    /**
     * The token may be null here because queryBankInfo can only fetch it once the request exists.
     */
    public QueryBankInfoReq(String userId, String token,String cardNum) {
        super();
        this.userId = userId;
        this.token = token;
        this.cardNum = cardNum;
    }
	@Override
	protected AbsBody addBody() {
		return new QueryBankInfoReqBody(userId,token,cardNum);
	}

	@Override
	protected Head addHead() {
	    Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}

    /**
     * Returns the response only when its head has the result code 0000 and a body was parsed.
     * Otherwise it logs and returns null. Errors from sending propagate as Throwable.
     */
    public static QueryBankInfoResp queryBankInfo(final String cardNum) throws Throwable {
        LOGGER.info("HttpBusi----queryBankInfo");
        final String userId=AbsHttpConn.getNetContextProvider().provideUserId();
        QueryBankInfoReq req = new QueryBankInfoReq(userId, null,cardNum);
        // provideToken needs req.httpConnImpl, which is why the request is built first with a null
        // token. The field is then set before sendPostSync, so that the body built from it carries
        // the token.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        QueryBankInfoResp resp = new QueryBankInfoResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head == null || !StringUtils.equals(RES_SUCCESS, head.getResultCode())) {
            LOGGER.error("queryBankInfo resp null or not 0000");
            return null;
        }
        QueryBankInfoRespBody body = resp.getBodyRes();
        if (body == null) {
            LOGGER.error("queryBankInfo resCode is 0000,but body is null");
            return null;
        }
        // The whole response is returned instead of just the body, so callers can read both the
        // head and the body from it.
        return resp;
    }
	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
