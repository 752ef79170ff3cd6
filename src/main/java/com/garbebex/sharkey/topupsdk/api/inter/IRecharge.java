/*
 * Defines the top-up service contract. Every operation takes one request bean and returns a
 * ServiceStatus, except queryMaxMoney, which returns an int. The operations cover card recharge
 * and recharge retry, server login, queries for unfinished loads and load records, and order
 * creation, query, sync and refund for several payment channels. recharge and rechargeAgain each
 * have an overload that also takes an IProgress, so callers can receive percentage updates during
 * the operation.
 */
package com.garbebex.sharkey.topupsdk.api.inter;

import com.garbebex.sharkey.topupsdk.api.bean.GfRefundBean;
import com.garbebex.sharkey.topupsdk.api.bean.LoginBean;
import com.garbebex.sharkey.topupsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.PayOrderSynchBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryAgainRechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryLoadOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryPayOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryUnfinishLoadBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryUnionpayOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeAgainBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.bean.ShenzhenRefund;
import com.garbebex.sharkey.topupsdk.api.bean.UnionpayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.UnionpayRefundBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderQueryBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundApplyBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundQueryBean;

public interface IRecharge {
	/**
	 * Takes no bean and returns a bare int rather than a ServiceStatus.
	 */
	public int queryMaxMoney();
	/**
	 * 充值接口
	 * @param bean  充值的参数
	 * @return      返回充值结果
	 */
	public ServiceStatus recharge(RechargeBean bean);
	/**
	 * 充值接口
	 * @param bean     充值的参数
	 * @param progress 进度回调
	 * @return         返回充值结果
	 */
	public ServiceStatus recharge(RechargeBean bean,IProgress progress);
	/**
	 * 重新充值的接口
	 * @param bean  充值的参数
	 * @return      充值结果
	 */
	public ServiceStatus rechargeAgain(RechargeAgainBean bean);
	/**
	 * 重新充值的接口
	 * @param bean     充值的参数
	 * @param progress 进度回调
	 * @return         充值结果
	 */
	public ServiceStatus rechargeAgain(RechargeAgainBean bean,IProgress progress);
	/**
	 * Refund call with its own GfRefundBean; it reports through ServiceStatus like the rest.
	 */
	public ServiceStatus gfRefund(GfRefundBean bean);
	//深圳通的退款接口
	public ServiceStatus shenzhenRefund(ShenzhenRefund bean);
	
	//服务器登陆接口
	public ServiceStatus login(LoginBean bean);
	//查询未完成充值接口
	public ServiceStatus queryUnfinishLoad(QueryUnfinishLoadBean bean);
	//再次充值申请接口
	public ServiceStatus queryAgainRecharge(QueryAgainRechargeBean bean);
	//查询卡充值记录接口
	public ServiceStatus queryLoadOrder(QueryLoadOrderBean bean);
	//申请支付平台订单接口
	public ServiceStatus payOrderInit(PayOrderInitBean bean);
	//查询支付平台订单接口
	public ServiceStatus queryPayOrder(QueryPayOrderBean bean);
	//订单同步接口
	public ServiceStatus payOrderSynch(PayOrderSynchBean bean);
	
	/**
	 * UnionPay group: refund, order creation and order query, each with its own request bean.
	 */
	public ServiceStatus unionpayRefund(UnionpayRefundBean bean);
	public ServiceStatus unionpayOrderInit(UnionpayOrderInitBean bean);
	public ServiceStatus queryUnionpayPayOrder(QueryUnionpayOrderBean bean);

	/**
	 * WeChat Pay group: order creation, order query, refund application and refund query, each
	 * with its own request bean.
	 */
	public ServiceStatus wechatPayOrderInit(WechatPayOrderInitBean bean);
	public ServiceStatus wechatPayOrderQuery(WechatPayOrderQueryBean bean);
	public ServiceStatus wechatPayRefundApply(WechatPayRefundApplyBean bean);
	public ServiceStatus wechatPayRefundQuery(WechatPayRefundQueryBean bean);
}
