/*
 * Tells the shared response base to read the reply body as AllUpdateBodyResp, and adds nothing
 * else.
 */
package com.garbebex.sharkey.network.bean.update;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * Description: ALLUpdate响应
 * 
 */
public class AllUpdateResp extends AbsResp<AllUpdateBodyResp> {
	@Override
	protected Class<AllUpdateBodyResp> getBodyClass() {
		return AllUpdateBodyResp.class;
	}
}
