package com.garbebex.sharkey.network.bean.device.resp;

import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 设备信息上传返回数据体（结果只在报文头中）
 */
public class DeviceInfoUploadRespBody extends AbsBody {
}
