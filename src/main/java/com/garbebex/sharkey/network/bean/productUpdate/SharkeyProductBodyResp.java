/*
 * Receives the product query reply as a list with one entry per ProductInfo element.
 */
package com.garbebex.sharkey.network.bean.productUpdate;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 产品信息查询返回数据体：每个产品一个ProductInfo
 */
public class SharkeyProductBodyResp extends AbsBody {
    /**
     * Implicit list: ProductInfo elements sit directly in the body with no wrapper. ProductInfo
     * declares no fields, so each entry is an empty object.
     */
    @XStreamImplicit(itemFieldName = "ProductInfo")
    private List<ProductInfo> productInfos;

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public static class ProductInfo {
    }
}
