/*
 * Response for the product download command; getBodyClass names SharkeyProductBodyResp as the body
 * type.
 */
package com.garbebex.sharkey.network.bean;

import com.garbebex.sharkey.network.base.AbsResp;
import com.garbebex.sharkey.network.bean.productUpdate.SharkeyProductBodyResp;

/**
 * 产品资料下载
 */
public class SharkeyProductResp extends AbsResp<SharkeyProductBodyResp> {

    @Override
    protected Class<SharkeyProductBodyResp> getBodyClass() {
        return SharkeyProductBodyResp.class;
    }
}
