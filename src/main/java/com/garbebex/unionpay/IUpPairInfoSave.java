package com.garbebex.unionpay;

/***
 * 配对信息保存/更新回调
 *
 *       一是用于控制: 重新获取 pairCode, 保持之前的pairCode还是相同;
 *       二是用于控制: 手机端保存硬件给的软绑定验证串, 以免重装APP后仍需要硬件主动介入重新生成验证串;
 *
 */

public interface IUpPairInfoSave {

    /***
     * 保存配对信息
     * @param info
     * @return
     */
    boolean saveOrUpInfo(UpPairInfo info);

    /***
     * 读取保存的配对信息
     * @param devTag 固定编号
     * @return
     */
    UpPairInfo readInfo(String devTag);

    /***
     * 保存对端设备的mac
     * @param info
     * @return
     */
    boolean saveMac(UpPairInfo info);
}
