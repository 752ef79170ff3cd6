/*
 * Declares the card-service operations a caller can request: login, city service status, the
 * user's cards and default card, app info, status and deletion, card issuing, and payment order
 * and refund handling. Each method takes one request bean marked PNotNull and reports its outcome
 * as a ServiceStatus. All methods except login, appQuery and payOrderQuery carry the CheckLogin
 * annotation. Deletion and issuing each have an overload that also takes an IProgressListener.
 */
package com.garbebex.sharkey.capinstallsdk.api.inter;

import com.garbebex.sharkey.capinstallsdk.api.annotation.CheckLogin;
import com.garbebex.sharkey.capinstallsdk.api.annotation.PNotNull;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppDeleteBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppStatusQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CardsQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CityQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.DefaultCardSetBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.IssueBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayRefundApplyBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayRefundQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;

public interface ICapInstall {
    /**
     * 用户登录接口
     * 
     * @param userBean
     *            用户信息
     */
    ServiceStatus login(@PNotNull LoginBean userBean);

    /**
     * 查询城市卡服务状态
     * 
     * @param cityQueryBean
     *            查询城市的过滤信息
     */
    @CheckLogin
    ServiceStatus cityQuery(@PNotNull CityQueryBean cityQueryBean);

    /**
     * 查询当前用户的所有卡片
     */
    @CheckLogin
    ServiceStatus cardsQueryBean(@PNotNull CardsQueryBean cardsQueryBean);

    /**
     * Sets the card described by the bean as the default card.
     */
    @CheckLogin
    ServiceStatus setDefaultCard(@PNotNull DefaultCardSetBean defaultCardSetBean);

    /**
     * 查询应用信息
     */
    ServiceStatus appQuery(@PNotNull AppQueryBean appQueryBean);

    /**
     * 查询应用状态
     */
    @CheckLogin
    ServiceStatus appStatusQuery(@PNotNull AppStatusQueryBean appStatusQueryBean);

    /**
     * Deletes the app described by the bean; this overload takes no progress listener.
     */
    @CheckLogin
    ServiceStatus appDelete(@PNotNull AppDeleteBean deleteBean);

    /**
     * Same deletion as the overload above, with a listener that receives completed and total step
     * counts.
     */
    @CheckLogin
    ServiceStatus appDelete(@PNotNull AppDeleteBean deleteBean, IProgressListener listener);

    /**
     * 下载/安装卡片
     */
    @CheckLogin
    ServiceStatus issue(@PNotNull IssueBean issueBean);

    /**
     * Same issuing as the overload above, with a listener that receives completed and total step
     * counts.
     */
    @CheckLogin
    ServiceStatus issue(@PNotNull IssueBean issueBean, IProgressListener listener);

    /**
     * 初始化支付订单
     */
    @CheckLogin
    ServiceStatus payOrderInit(@PNotNull PayOrderInitBean payOrderInitBean);

    /**
     * 查询交易详情
     */
    ServiceStatus payOrderQuery(@PNotNull PayOrderQueryBean payOrderQueryBean);

    /**
     * 申请退款
     */
    @CheckLogin
    ServiceStatus payRefundApply(@PNotNull PayRefundApplyBean payRefundApplyBean);

    /**
     * 查询退款详情
     */
    @CheckLogin
    ServiceStatus payRefundQuery(@PNotNull PayRefundQueryBean payRefundQueryBean);

}
