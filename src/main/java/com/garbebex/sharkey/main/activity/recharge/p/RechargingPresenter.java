/*
 * Presenter for the card top-up screen. It checks the device connection and the network on the
 * calling thread, runs the card write or the refund on threadExecutor, and posts each result to
 * the view through postExeUiThread. recharge and rechargeAgain open an APDU channel, call the
 * IRecharge captured at construction, forward progress percentages, and close the channel in a
 * finally block. isRechargeSuccess is shared between the worker and the posted UI tasks, so back
 * navigation is re-enabled only after an attempt that did not succeed. refund chooses its path by
 * orderType and city code, and refundTimes counts refund failures across calls.
 */
package com.garbebex.sharkey.main.activity.recharge.p;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.activity.recharge.v.IRechargingView;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.network.bean.RefundQueryReqBean;
import com.garbebex.sharkey.network.bean.RefundReqBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeAgainBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.bean.ShenzhenRefund;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundApplyBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayRefundQueryBean;
import com.garbebex.sharkey.topupsdk.api.inter.IProgress;
import com.garbebex.sharkey.topupsdk.api.inter.IRecharge;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 ************************************************************************************
 * 功能描述 ：正在充值 的P层，把充值的model和view联系起来。
 ************************************************************************************
 */
public class RechargingPresenter extends AbsPresenter {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(RechargingPresenter.class.getSimpleName());

	/**
	 * Receives every result; worker code reaches it through runnables posted to postExeUiThread.
	 */
	private IRechargingView view;
	/**
	 * Cleared at the start of each top-up and set true on the worker only when the SDK returns
	 * service code 0. The posted task in each finally block reads it to decide whether back stays
	 * disabled.
	 */
	private boolean isRechargeSuccess = false;
	// 退款次数
	private int refundTimes = 0;
	/**
	 * Copied once from RechargePresenter.mRecharegInstance in the constructor, so a later change
	 * to that static field is not seen here. It may be null, so each worker task checks it before
	 * any SDK call.
	 */
	private IRecharge iRecharge;

	public RechargingPresenter(IRechargingView view) {
		iRecharge = RechargePresenter.mRecharegInstance;
		this.view = view;
	}

	/**
	 *
	 * 描述：充值
	 *
	 */
	public void recharge(final String payOrderId, final String money, final String payTime,
						 final String orderType, final String loadNo) {
		// Reset before the precondition checks, so a success from an earlier call on this
		// presenter cannot keep back disabled for this attempt.
		isRechargeSuccess = false;

		LOGGER.debug("WD recharge payOrderId " + payOrderId + " money: " + money + " tradeTime: " + payTime);

		// Only state 1 counts as connected. Any other value shows a toast and returns before back
		// is disabled or any work is queued.
		int mConnectState = SharkeyDeviceModel.getSharkeyConnState();
		if (mConnectState != 1) {
			ToastUtils.showToast(R.string.ota_check_no_connect);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.account_prompt_info4);
			return;
		}

		// Disabled before the task is queued. Every exit of the task re-enables it except a
		// successful top-up: the null-instance return, the open-channel failure and an SDK failure
		// all re-enable it.
		view.setBackEnable(false);


		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				if (noRechargeInstance()) {
					return;
				}
				try {
					// The channel is opened inside try, so the finally block closes it on every
					// path, including when opening fails and when the SDK call throws.
					boolean state = ApduUtil.openChannel();
					if (state) {
						RechargeBean rechargeBean = new RechargeBean();
						rechargeBean.setPayOrderId(payOrderId);
						rechargeBean.setPayOrderType("01");//充值订单类型:01 -智能卡充值
						rechargeBean.setRechargeAmount(money);
						rechargeBean.setTradeTime(payTime);
						rechargeBean.setOrderType(orderType);

						// For any order type other than "01", the loadNo argument is ignored and
						// the bean's load number is left unset.
						if ("01".equals(orderType)) { //深圳
							LOGGER.debug("WD recharge 深圳 setLoadNo " + loadNo);
							rechargeBean.setLoadNo(loadNo);
						}

						rechargeBean.setSeType("02");
						// Blocks this worker thread until the SDK returns. Each progress value is
						// posted to the UI handler instead of touching the view directly; for
						// example, 40 is shown as "40%".
						final ServiceStatus rechargeServiceStatus = iRecharge
								.recharge(rechargeBean, new IProgress() {
									@Override
									public void onProgress(final int onProgress) {
										LOGGER.debug("充值进度 xx" + onProgress);
										RechargingPresenter.postExeUiThread
												.post(new Runnable() {
													@Override
													public void run() {
														view.showProgress(onProgress + "%");
													}
												});
									}
								});

						// Service code 0 is the only success. The flag is set before the success
						// post and before the finally block queues its own post, so that later
						// task reads true and leaves back disabled.
						if (0 == rechargeServiceStatus.getServiceCode()) {
							LOGGER.debug("WD recharge 圈存成功");
							isRechargeSuccess = true;
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.rechargeSuccess();
								}
							});

						} else {
							LOGGER.debug("WD recharge 圈存失败" + rechargeServiceStatus.toString());
							rechargeServiceStatus.getErrorCode();
							// Any non-zero service code passes the whole status to the view, which
							// chooses the message from it.
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.handleErrorCode(rechargeServiceStatus);
								}
							});

						}

						// Reached on both outcomes, after the result post is queued. It hands the
						// bean's load number back to the view.
						view.setLoadNo(rechargeBean.getLoadNo());

					} else {
						LOGGER.error("WD recharge " + "APDU打开通道失败");
						RechargingPresenter.postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.showAPDUopenFailDialog();
							}
						});
					}
				} finally {
					ApduUtil.closeChannel();
					RechargingPresenter.postExeUiThread.post(new Runnable() {
						public void run() {
							if (!isRechargeSuccess) { //充值失败的时候可以点击后退，充值成功不能点击后退
								view.setBackEnable(true);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Same flow as the five-argument recharge, except that the three accfh values are copied onto
	 * the bean before the SDK call. The checks, progress posting and back-button handling are
	 * identical.
	 */
	public void recharge(final String payOrderId, final String money, final String payTime,
						 final String orderType, final String loadNo,final String accfhtxnseq,final String accfhtxndate
			,final String accfhaccno) {
		isRechargeSuccess = false;

		LOGGER.debug("WD recharge payOrderId " + payOrderId + " money: " + money + " tradeTime: " + payTime);

		int mConnectState = SharkeyDeviceModel.getSharkeyConnState();
		if (mConnectState != 1) {
			ToastUtils.showToast(R.string.ota_check_no_connect);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.account_prompt_info4);
			return;
		}

		view.setBackEnable(false);


		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				if (noRechargeInstance()) {
					return;
				}
				try {
					boolean state = ApduUtil.openChannel();
					if (state) {
						RechargeBean rechargeBean = new RechargeBean();
						rechargeBean.setPayOrderId(payOrderId);
						rechargeBean.setPayOrderType("01");//充值订单类型:01 -智能卡充值
						rechargeBean.setRechargeAmount(money);
						rechargeBean.setTradeTime(payTime);
						rechargeBean.setAccfhtxnseq(accfhtxnseq);
						rechargeBean.setAccfhtxndate(accfhtxndate);
						rechargeBean.setAccfhaccno(accfhaccno);
						rechargeBean.setOrderType(orderType);

						if ("01".equals(orderType)) { //深圳
							LOGGER.debug("WD recharge 深圳 setLoadNo " + loadNo);
							rechargeBean.setLoadNo(loadNo);
						}

						rechargeBean.setSeType("02");
						final ServiceStatus rechargeServiceStatus = iRecharge
								.recharge(rechargeBean, new IProgress() {
									@Override
									public void onProgress(final int onProgress) {
										LOGGER.debug("充值进度 xx" + onProgress);
										RechargingPresenter.postExeUiThread
												.post(new Runnable() {
													@Override
													public void run() {
														view.showProgress(onProgress + "%");
													}
												});
									}
								});

						if (0 == rechargeServiceStatus.getServiceCode()) {
							LOGGER.debug("WD recharge 圈存成功");
							isRechargeSuccess = true;
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.rechargeSuccess();
								}
							});

						} else {
							LOGGER.debug("WD recharge 圈存失败" + rechargeServiceStatus.toString());
							rechargeServiceStatus.getErrorCode();
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.handleErrorCode(rechargeServiceStatus);
								}
							});

						}

						view.setLoadNo(rechargeBean.getLoadNo());

					} else {
						LOGGER.error("WD recharge " + "APDU打开通道失败");
						RechargingPresenter.postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.showAPDUopenFailDialog();
							}
						});
					}
				} finally {
					ApduUtil.closeChannel();
					RechargingPresenter.postExeUiThread.post(new Runnable() {
						public void run() {
							if (!isRechargeSuccess) { //充值失败的时候可以点击后退，充值成功不能点击后退
								view.setBackEnable(true);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * @param payNunber 支付订单号
	 * @param citycode 城市代码
	 * @param loadNo 卡交易流水号
	 * @param orderNumber 系统订单号
	 * @param orderType 订单类型
	 * @param payMoney 
	 *
	 * 描述：退款
	 *
	 */
	public void refund(final String payNunber, final int citycode, final String loadNo,
			final String orderNumber, final String orderType, final String payMoney) {
		// Same connection and network checks as recharge, but refund does not change back enable.
		// It shows a loading dialog instead, and each branch below dismisses it.
		int mConnectState = SharkeyDeviceModel.getSharkeyConnState();
		if (mConnectState != 1) {
			ToastUtils.showToast(R.string.ota_check_no_connect);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.account_prompt_info4);
			return;
		}

		view.showLoadingdialog(view.getContext().getString(R.string.traffic_recharge_refunding));

		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				// Order type "06" goes through PayOrderUtils and never uses iRecharge, which is
				// why it is tested before the null-instance branch. orderType must be non-null,
				// since equals is called on it.
				if (orderType.equals("06")) {
					PayOrderUtils payOrderUtils = new PayOrderUtils(0);
					// (1)发起退款
					RefundReqBean refundReqBean = new RefundReqBean();
					refundReqBean.setPayNo(payNunber);
					refundReqBean.setPayChannel("06");
					// The citycode argument is not used on this path; the request always carries
					// the fixed channel and city values shown.
					refundReqBean.setCityCode("1001");
					OrderRespBean refundResp = payOrderUtils.refund(refundReqBean);
					// The refund counts as accepted only when the result code equals "0000", and
					// only then is its status queried with the same pay number and channel.
					if (refundResp.getResultCode().equals("0000")) {// 退款成功
						// (2)查询退款
						RefundQueryReqBean refundQuery = new RefundQueryReqBean();
						refundQuery.setPayNo(payNunber);
						refundQuery.setPayChannel("06");
						refundResp = payOrderUtils.refundQuery(refundQuery);
						if (refundResp.getResultCode().equals("0000")) {// 退款查询成功
							LOGGER.debug("退款查询成功");
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.dismissLoadingDialog();
									view.showMsgDialog(R.string.traffic_refund_pro, 1);// 提交成功，公交系统确认后才能退款
								}
							});
						} else {// 退款查询失败
							// refundTimes is shared by every counted failure in this method and is
							// not reset in this class, so failures add up across calls. The posted
							// task reads the value when it runs, and call400 fires when it equals
							// 3.
							refundTimes++;
							LOGGER.debug("退款失败" + refundResp.getResultDesc());
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.dismissLoadingDialog();
									ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
									if (refundTimes == 3) {// 失败3次显示客服电话
										view.call400();
									}
								}
							});
						}

					} else {
						refundTimes++;
						LOGGER.debug("退款失败" + refundResp.getResultDesc());
						RechargingPresenter.postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.dismissLoadingDialog();
								ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
								if (refundTimes == 3) {// 失败3次显示客服电话
									view.call400();
								}
							}
						});
					}
				} else if (null == iRecharge) {
					// Without an SDK instance, no order type other than "06" can proceed. The
					// loading dialog is dismissed and refundTimes is left unchanged.
					ToastUtils.showToast(R.string.info_no_instance_obtained);
					RechargingPresenter.postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							view.dismissLoadingDialog();
						}
					});
				} else if (citycode == 0) {
					// City code 0 applies for a refund and then queries it through the SDK. City
					// code 1 uses shenzhenRefund, and any other code only reports failure.
					LOGGER.debug("WD recharge 北京退款");
					WechatPayRefundApplyBean wechatPayRefundApplyBean = new WechatPayRefundApplyBean();
					wechatPayRefundApplyBean.setPayOrderId(payNunber);
					// SDK调用退款
					ServiceStatus serviceStatus = iRecharge
							.wechatPayRefundApply(wechatPayRefundApplyBean);
					LOGGER.debug("WD recharge refund serviceStatus.getErrorCode()"
							+ serviceStatus.getErrorCode());
					// Switches on the error code, not the service code. Only "9072" goes on to the
					// query; "9073" shares the default failure branch.
					switch (serviceStatus.getErrorCode()) {
					case "9072":// 退款申请成功
						// Holds the worker for 3 seconds before the query while the loading dialog
						// stays up.
						SystemClock.sleep(3000);// 睡眠3秒
						WechatPayRefundQueryBean wechatPayRefundQueryBean = new WechatPayRefundQueryBean();
						wechatPayRefundQueryBean.setPayOrderId(payNunber);
						// SDK调用退款查询
						ServiceStatus refundServiceStatus = iRecharge
								.wechatPayRefundQuery(wechatPayRefundQueryBean);
						LOGGER.debug(
								"WD recharge refundQuery errorCode = " + refundServiceStatus.getErrorCode());
						// Query codes "9068" and "9070" both end in a message dialog with
						// different strings and are not counted as failures. "9069" and any other
						// code increment refundTimes.
						switch (refundServiceStatus.getErrorCode()) {
						case "9068":// 退款查询成功
							LOGGER.debug("退款查询成功");
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.dismissLoadingDialog();
									view.showMsgDialog(R.string.traffic_refund_prompt, 1);// 提交成功，公交系统确认后才能退款
								}
							});
							break;
						case "9070":// 退款查询失败
							LOGGER.debug("退款查询失败" + refundServiceStatus.toString());
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.dismissLoadingDialog();
									view.showMsgDialog(R.string.traffic_refund_apply, 1);// 提交成功，稍后重试
								}
							});
							break;
						case "9069":// 退款失败
							refundTimes++;
							LOGGER.debug("退款失败" + refundServiceStatus.toString());
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.dismissLoadingDialog();
									ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
									if (refundTimes == 3) {// 失败3次显示客服电话
										view.call400();
									}
								}
							});
							break;
						default:
							refundTimes++;
							LOGGER.debug("退款失败" + serviceStatus.toString());
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.dismissLoadingDialog();
									ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
									if (refundTimes == 3) {// 失败3次显示客服电话
										view.call400();
									}
								}
							});
							break;
						}
						// Leaves the outer case after the query switch, so control does not fall
						// through into the "9073" failure branch.
						break;
					case "9073":// 退款申请失败
					default:
						refundTimes++;
						LOGGER.debug("退款失败" + serviceStatus.toString());
						RechargingPresenter.postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.dismissLoadingDialog();
								ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
								if (refundTimes == 3) {// 失败3次显示客服电话
									view.call400();
								}
							}
						});
						break;
					}
				} else if (citycode == 1) { //深圳
					LOGGER.debug("WD recharge 深圳退款");
					// Sends orderNumber, not payNunber, as the pay order id, together with the
					// load number, order type and amount.
					ShenzhenRefund shenzhenRefund = new ShenzhenRefund();
					shenzhenRefund.setLoadNo(loadNo);
					shenzhenRefund.setPayOrderId(orderNumber);
					shenzhenRefund.setPayOrderType(orderType);
					shenzhenRefund.setRechargeAmount(payMoney);
					ServiceStatus serviceStatus = iRecharge.shenzhenRefund(shenzhenRefund);
					LOGGER.debug("WD recharge " + serviceStatus.toString());
					// Success here means error code "0000". Both outcomes end in a message dialog,
					// and neither changes refundTimes.
					if (serviceStatus.getErrorCode().equals("0000")) {
						LOGGER.debug("WD recharge 退款成功");
						RechargingPresenter.postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.dismissLoadingDialog();
								view.showMsgDialog(R.string.traffic_refund_apply, 1);// 提交成功，稍后重试
							}
						});
					} else {
						RechargingPresenter.postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.dismissLoadingDialog();
								view.showMsgDialog(R.string.traffic_recharge_refund_fail, 1);
							}
						});
					}
				} else {
					// Any city code other than 0 or 1 fails at once without contacting a service
					// and without counting toward refundTimes.
					RechargingPresenter.postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							view.dismissLoadingDialog();
							ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
						}
					});
				}
			}
		});
	}

	/**
	 *
	 * 描述：补圈存
	 *
	 */
	public void rechargeAgain(final String payOrderId, final String payTime, final String loadNo,
							  final int cityCode, final String money) {

		// City code 1 is not a separate operation. It delegates to the five-argument recharge with
		// order type "01", so the load number is set and all the checks and back handling run
		// there.
		if(cityCode==1){ //深圳
			LOGGER.debug("WD recharge 深圳补圈存，实际是圈存");
			recharge(payOrderId,money,payTime,"01",loadNo);
			return;
		}

		isRechargeSuccess = false;

		LOGGER.debug(
				"WD recharge rechargeAgain payOrderId: " + payOrderId + " paytime:" + payTime + " loadNo: " + loadNo + " citycode: " + cityCode);
		int mConnectState = SharkeyDeviceModel.getSharkeyConnState();
		// A prebuilt failure status with service code -1. Precondition failures go through
		// view.handleErrorCode, as SDK failures do, with error code "9404" for both a missing
		// connection and a missing network. recharge only shows a toast in these cases.
		ServiceStatus serviceStatus = new ServiceStatus();
		serviceStatus.setServiceCode(-1);
		if (mConnectState != 1) {
			ToastUtils.showToast(R.string.ota_check_no_connect);

			serviceStatus.setErrorCode("9404");
			view.handleErrorCode(serviceStatus);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.account_prompt_info4);
			serviceStatus.setErrorCode("9404");
			view.handleErrorCode(serviceStatus);
			return;
		}
		LOGGER.debug("WD recharge 补圈存" + payOrderId);
		// Disabled only after both checks pass. The early returns above leave back as it was.
		view.setBackEnable(false);
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				if (noRechargeInstance()) {
					return;
				}
				try {
					boolean state = ApduUtil.openChannel();
					if (state) {
						LOGGER.debug("WD recharge 其他非深圳补圈存，暂时是北京");
						// Unlike recharge, this bean carries no amount or order type; the load
						// number is always set, whatever the city.
						RechargeAgainBean rechargeAgainBean = new RechargeAgainBean();
						rechargeAgainBean.setPayOrderId(payOrderId);
						rechargeAgainBean.setPayOrderType("01");//充值订单类型:01 -智能卡充值
						rechargeAgainBean.setLoadNo(loadNo);
						rechargeAgainBean.setTradeTime(payTime);
						final ServiceStatus rechargeAgainServiceStatus = iRecharge.rechargeAgain
								(rechargeAgainBean, new IProgress() {
							@Override
							public void onProgress(final int onProgress) {
								LOGGER.debug("WD recharge 充值进度 xx" + onProgress);
								RechargingPresenter.postExeUiThread
										.post(new Runnable() {
											@Override
											public void run() {
												view.showProgress(onProgress + "%");
											}
										});
							}
						});
						// As in recharge, the flag is set before the finally block posts, so a
						// successful top-up keeps back disabled.
						if (0 == rechargeAgainServiceStatus.getServiceCode()) {
							isRechargeSuccess = true;
							LOGGER.debug("WD recharge 补圈存成功");
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.rechargeSuccess();
								}
							});
						} else {
							LOGGER.debug("WD recharge 补圈存失败" + rechargeAgainServiceStatus.toString());
							rechargeAgainServiceStatus.getErrorCode();
							RechargingPresenter.postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.handleErrorCode(rechargeAgainServiceStatus);
								}
							});
						}
					} else {
						LOGGER.error("WD recharge " + "APDU打开通道失败");
						RechargingPresenter.postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.showAPDUopenFailDialog();
							}
						});
					}
				} finally {
					ApduUtil.closeChannel();
					RechargingPresenter.postExeUiThread.post(new Runnable() {
						public void run() {
							if (!isRechargeSuccess) { //充值失败的时候可以点击后退，充值成功不能点击后退
								view.setBackEnable(true);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread and calls the view directly, without posting to postExeUiThread.
	 * It re-enables back and reports service code -1 with error code "-1" through the same handler
	 * the SDK failures use.
	 */
	public void setRechargeFail() {
		view.setBackEnable(true);
		ServiceStatus serviceStatus = new ServiceStatus();
		serviceStatus.setServiceCode(-1);
		serviceStatus.setErrorCode("-1");
		view.handleErrorCode(serviceStatus);
	}

	/**
	 * iRecharge is only checked once a task runs. When it is null, the user is told and back is
	 * re-enabled here, because the task's early return skips its finally block.
	 */
	private boolean noRechargeInstance() {
		if (null != iRecharge) {
			return false;
		}
		// The toast is shown from the calling worker thread; only the back-button update is posted
		// to the UI handler.
		ToastUtils.showToast(R.string.info_no_instance_obtained);
		RechargingPresenter.postExeUiThread.post(new Runnable() {
			public void run() {
				view.setBackEnable(true);
			}
		});
		return true;
	}

}
