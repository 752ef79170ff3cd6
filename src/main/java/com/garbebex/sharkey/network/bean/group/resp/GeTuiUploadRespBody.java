/*
 * Body type that adds no fields to AbsBody, so a reply maps onto AbsBody's members alone.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsBody;

public class GeTuiUploadRespBody extends AbsBody{
}
