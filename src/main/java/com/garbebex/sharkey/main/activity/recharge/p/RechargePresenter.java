/*
 * Drives a card top-up screen: it opens a card channel, logs in to a city top-up service, shows
 * any last load order, and then starts payments and checks payment results for the view. Each
 * public action shows the loading dialog, runs its network or card work on threadExecutor, and
 * posts every view change back through postExeUiThread. initRecharge stores the top-up client in
 * the static mRecharegInstance, and onclickPay and queryWechatPayOrder read that field, so
 * initRecharge must first get past the city check for the other two to have a client. Failures end
 * as a dialog, a toast or a dismissed loading box.
 */
package com.garbebex.sharkey.main.activity.recharge.p;

import android.content.Context;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.KongFaChongTokenConf;
import com.garbebex.sharkey.main.activity.recharge.v.IRechargeView;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.network.bean.CreateOrderReqBean;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.topupsdk.api.RechargeFactory;
import com.garbebex.sharkey.topupsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;
import com.garbebex.sharkey.topupsdk.api.bean.LoginBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryLoadOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderQueryBean;
import com.garbebex.sharkey.topupsdk.api.inter.IRecharge;
import com.garbebex.sharkey.topupsdk.api.inter.SharkeyTopupApduApiImpl;
import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.api.log.inter.ILogUtil;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Presenter for IRechargeView; it keeps no payment state of its own besides the view, the context
 * and the shared top-up client.
 */
public class RechargePresenter extends AbsPresenter  {

	private final static Logger LOGGER = LoggerFactory.getLogger(RechargePresenter.class.getSimpleName());
    /**
     * Called from background runnables as well as from posted UI runnables, for example getBalance
     * and getPayMoney in onclickPay.
     */
    IRechargeView view;
    /**
     * Static, so one client is shared by every presenter instance, and each initRecharge call that
     * passes the city check replaces it.
     */
    static IRecharge mRecharegInstance;
    private Context mContext;
    /**
     * Leaves view and mContext unset; every public method dereferences view, so callers need the
     * two-argument constructor.
     */
    public RechargePresenter() {
        super();
    };
    public RechargePresenter(IRechargeView view,Context context){
    	this.view = view;
    	this.mContext = context;
    };

    /**
     * cityCode 0 and 1 select the two configured top-up endpoints; any other value only closes the
     * loading dialog.
     */
    public void initRecharge(final int cityCode) {
    	// Routes the top-up SDK's logging into this class's slf4j logger; it is set again on every
    	// call.
    	LogManager.setLogUtil(new MyLogUtil());
	    view.showLoadingDialog();//打开加载框
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
            	try{
            		// The channel is opened before any card or login work, and the finally block
            		// below closes it on every path, including the early return for an unknown
            		// city.
            		boolean isOpen = ApduUtil.openChannel();
            		if (isOpen) {
            			final SharkeyDevice mOpenDevice = SharkeyDeviceModel.getSharkeyDevice();
        				String sn = mOpenDevice.getSn();				
        				final BaseParameterBean bean =   new BaseParameterBean(sn);
        				// Every request built from this bean asks for encrypt type "1", whatever
        				// the city.
        				bean.setEncryptType("1");
        				
        				final ISharkeyExeConf conf = ExeConfManager.getSharkeyExeConf();
        				final String beiJingKongChongUrl = conf.getBeiJingKongChongUrl();
        				final String shenZhenKongChongUrl = conf.getShenZhenKongChongUrl();
        				
        				final String beiJingCityCode = "1001";
        				final String shenZhenCityCode = "1002";
        				
        				// Example: cityCode 1 sets the second configured URL and the city code
        				// "1002" on the bean.
        				switch (cityCode) {
        				case 0://北京
        					LOGGER.debug("WD recharge 城市代码 = " + cityCode +"开通充值");
        					bean.setUrl(beiJingKongChongUrl);
        					bean.setCityCode(beiJingCityCode);
        					break;
        				case 1://深圳
        					LOGGER.debug("WD recharge 城市代码 = " + cityCode +"开通充值");
        					bean.setUrl(shenZhenKongChongUrl);
        					bean.setCityCode(shenZhenCityCode);
        					break;
        				default://未开通城市
        					LOGGER.error("WD recharge 城市代码 = " + cityCode +"未开通充值");
        					// Returning here still runs the finally block, so the channel opened
        					// above is closed before the dismiss runs on the UI thread.
        					postExeUiThread.post(() -> view.dismissLoadingDialog());//关闭加载框
        					return;
        				}
        				
        				bean.setMobile(UserModelImpl.getMobile());
        				// The client is built from the bean only after the URL, city code and
        				// mobile are set, so those values must be in place before this line.
        				mRecharegInstance = RechargeFactory.getRecharegInstance(bean,mContext,new SharkeyTopupApduApiImpl());
        				view.getCardNumber();
        				
        				//登录流程
        				final LoginBean loginBean = new LoginBean();
        				// login fills loginBean; only a service code of 0 counts as success, and
        				// the token it returns is then saved in KongFaChongTokenConf.
        				ServiceStatus serviceStatus = mRecharegInstance.login(loginBean);
        				if(serviceStatus.getServiceCode() == 0){
        					KongFaChongTokenConf tokenConf = new KongFaChongTokenConf();
        					tokenConf.setValue(loginBean.getToken());
        					tokenConf.save();
        					
        					LOGGER.debug("WD recharge 登录成功 + 查询未圈存的订单");
        					IRecharge instance = mRecharegInstance;
        					//封装请求参数
        					QueryLoadOrderBean queryLoadOrderBean = new QueryLoadOrderBean();
        					// Asks for one row on page one with empty time bounds, so at most one
        					// load order comes back.
        					queryLoadOrderBean.setCurType("01");//币种
        					queryLoadOrderBean.setBeginTime("");//开始时间
        					queryLoadOrderBean.setEndTime("");//结束时间
        					queryLoadOrderBean.setRows("1");//请求返回的记录数
        					queryLoadOrderBean.setPage("1");//第一页
        					ServiceStatus queryLoadOrderStatus = instance.queryLoadOrder(queryLoadOrderBean);
        					//单卡充值记录查询,返回类型ServiceStatus
        					if(Integer.parseInt(queryLoadOrderStatus.getErrorCode()) == 0){
        						final List<LoadOrderListItemBean> loadOrderList = queryLoadOrderBean.getLoadOrderList();
        						if (loadOrderList != null && loadOrderList.size() != 0) {
        							LOGGER.debug("WD recharge 查询订单记录返回的数据为 -> "+queryLoadOrderBean.getLoadOrderList().size()+"xxx"+queryLoadOrderBean.getLoadOrderList());
        							// Only the first record is shown, since rows was set to "1"
        							// above.
        							final LoadOrderListItemBean loadOrderListItemBean = loadOrderList.get(0);//一条数据之中的第一条
        							postExeUiThread.post(new Runnable() {
										@Override
										public void run() {	
											
											view.showTwoDialog(loadOrderListItemBean.getTxnamt(),//实际支付的金额
																loadOrderListItemBean.getPayTime(),//充值时间
																loadOrderListItemBean.getPayOrderId(),//圈存订单号
																loadOrderListItemBean.getLoadStatus(),//订单充值状态
																loadOrderListItemBean.getPayStatus(),//订单支付状态
																loadOrderListItemBean.getPayOrderType(),//圈存渠道
																loadOrderListItemBean.getLoadNo());//圈存交易流水号
											
							        						}	
        										});
        							
        						}else{
        							LOGGER.warn("WD recharge The returned data is null");//返回的数据是空值
        						}
        					}else{
        						LOGGER.error("WD recharge 查询订单记录失败"+ queryLoadOrderStatus.toString() );
        					}
        					
        					// Runs on the success path whether or not the order query succeeded or
        					// returned data, so the loading dialog always closes after a
        					// successful login.
        					postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									view.dismissLoadingDialog();
								}
							});
        					
        				}else{
        					LOGGER.error("WD recharge 登录失败" +serviceStatus.toString());
        					// Read on the worker thread and made final so the posted runnable can
        					// switch on it.
        					final String errorCode = serviceStatus.getErrorCode();
        					postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									String errorMsg = null;
									// Each listed code maps to a fixed message; codes 9801 and
									// 9809 share the same text.
									switch (errorCode) {
									case "9801":
										errorMsg = "卡片信息错误，请联系客服处理";
										break;
									case "9803":
										errorMsg = "非启用状态卡片";
										break;
									case "9804":
										errorMsg = "卡片为黑名单卡片，请联系客服处理";
										break;
									case "9805":
										errorMsg = "不允许网上充值，请联系客服处理";										
										break;
									case "9806":
										errorMsg = "卡片日期错误，请联系客服";
										break;
									case "9808":
										errorMsg = "钱包格式错误，请联系客服处理";
										break;
									case "9809":
										errorMsg = "卡片信息错误，请联系客服处理";
										break;
									case "9810":
										errorMsg = "卡片类型不一致,请联系客服处理";
										break;
									default:
										// Any other code falls back to the generic recharge-failed
										// string resource.
										errorMsg = view.getContext().getString(R.string.traffic_recharge_fail);
										break;
									}
									view.dismissLoadingDialog();//关闭加载框
									view.showDialog(errorMsg,1);//初始化失败
								}
							});
        				}
            		}else{
            			LOGGER.error("WD recharge apdu打开失败");
            			postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.dismissLoadingDialog();//关闭加载框
								// When the channel cannot be opened, the view gets the same
								// failure resource and mode 1 as a login failure.
								view.showDialog(R.string.traffic_recharge_fail,1);//初始化失败
							}
						});
            		}
            	}finally{
            		ApduUtil.closeChannel();
            	}
            	
            }
        });
    };
    
    /**
     * Checks the requested amount against the client's maximum and the current balance, then
     * starts a WeChat pre-pay for "02" or creates a payment order for any other channel.
     * payOrderId is used only on the WeChat path.
     */
    public void onclickPay(final String payType, final String payOrderId){//微信支付订单ID

    	view.showLoadingDialog();//打开加载框
		// Captured so the posted lambdas and anonymous runnables below reach the same view field.
		RechargePresenter presenter = this;
    	 threadExecutor.submitExec(()->{
            //查询最大充值面额
            int queryMaxMoney = mRecharegInstance.queryMaxMoney();
            LOGGER.debug("支持最大充值金额"+queryMaxMoney);
            //获取当前需要充值的金额(单位：分)
            String balance = view.getBalance();
            LOGGER.debug("balance : " + balance);
            // Drops the last three characters of the balance text before it is parsed, for example
            // "5000.00" becomes "5000".
            String substring = balance.substring(0,balance.length() - 3 );
            LOGGER.debug("substring : " + substring);
            // The pay money from the view is multiplied by 100 to get the amount sent to the
            // payment calls.
            int payForInt = Integer.parseInt(view.getPayMoney()) * 100;
            
            // Example: max 100000, parsed balance 5000 and pay money "50" give payForInt 5000;
            // 100000 - 5000 - 1 = 94999 is not below 5000, so the payment goes ahead. The too-much
            // dialog shows the max divided by 100.
            if(queryMaxMoney - Integer.parseInt(substring) - 1 < payForInt) {
                //充值金额过大,不允许充值
            	LOGGER.debug("充值金额过大");
                postExeUiThread.post(()->{
                	view.showDialog(view.getContext().getString(R.string.traffic_recharge_toomuch_money)+queryMaxMoney/100,0);
                	view.dismissLoadingDialog();//关闭加载框
                });
                
                return;
            } 
            else if ( Integer.parseInt( substring ) + payForInt < 0 ) {
            	LOGGER.debug("充值金额+余额小于0");
            	postExeUiThread.post(() -> { 
                	view.showDialog("充值后余额须大于0",0);
                	view.dismissLoadingDialog();//关闭加载框
                });
				return;
            	
            }
            
            if("02".equals(payType)) {//微信渠道
            	
                WechatPayOrderInitBean bean = new WechatPayOrderInitBean();
                bean.setPayOrderMoney(payForInt);//单位为分
                bean.setPayOrderType(payType);//微信
                // The trade time is the local time as fourteen digits, year down to seconds.
                bean.setTradeTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));//当前时间
                bean.setPayOrderId(payOrderId);
                
                //调用微信预支付接口
                ServiceStatus status = mRecharegInstance.wechatPayOrderInit(bean);
                // On success, the pre-pay bean filled by wechatPayOrderInit is handed to the view
                // to launch the payment.
                if (status.getServiceCode() ==0){
                	LOGGER.debug("微信预支付，正在启动微信，请等待...");
                	postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							presenter.view.dismissLoadingDialog();//关闭加载框
							presenter.view.jumpToWxPay(bean);
						}
					});
                	
                	
                }else{
                	LOGGER.error("调用微信预支付接口失败，错误日志为："+status.toString());
                    postExeUiThread.post(new Runnable() {
                		
						@Override
						public void run() {
							
							presenter.view.dismissLoadingDialog();//关闭加载框
							ToastUtils.showToast(R.string.traffic_please_tryagein);
							
						}
					});
                }
            }
            else if (payType.equals("07")) {
                CreateOrderReqBean payOrder = new CreateOrderReqBean();
                payOrder.setAmountTmp(payForInt+"");//单位为分
                payOrder.setPayChannel(payType);
                payOrder.setCardNo(presenter.view.getCardNumber());
                PayOrderUtils payOrderUtils = new PayOrderUtils(0);
                final OrderRespBean orderRespBean = payOrderUtils.createOrder(payOrder);
                // Only result code "0000" passes the response to jumpToPay; any other code logs
                // the description and shows a retry toast.
                if(orderRespBean.getResultCode().equals("0000")) {
                	LOGGER.debug(payType+"支付创建订单成功，界面跳转...");
                	postExeUiThread.post(() -> {
						presenter.view.dismissLoadingDialog();//关闭加载框
						presenter.view.jumpToPay(orderRespBean);
					});
                }else {
                	LOGGER.debug(payType+"支付创建订单失败，错误信息："+orderRespBean.getResultDesc());
                	postExeUiThread.post(() -> {
						presenter.view.dismissLoadingDialog();//关闭加载框
						ToastUtils.showToast(R.string.traffic_please_tryagein);
					});
                }
            }
            else {
            	//其余支付通道
            	CreateOrderReqBean payOrder = new CreateOrderReqBean();
            	payOrder.setAmountTmp(""+payForInt);//单位为分
            	payOrder.setCardNo(presenter.view.getCardNumber());
            	payOrder.setPayChannel(payType);
            	PayOrderUtils payOrderUtils = new PayOrderUtils(0);
            	final OrderRespBean orderRespBean = payOrderUtils.createOrder(payOrder);
            	if(orderRespBean.getResultCode().equals("0000")) {
            		LOGGER.debug(payType+"支付创建订单成功，界面跳转...");
            		postExeUiThread.post(() -> {
            			presenter.view.dismissLoadingDialog();//关闭加载框
            			presenter.view.jumpToPay(orderRespBean);
            		});
            	}else {
            		LOGGER.debug(payType+"支付创建订单失败，错误信息："+orderRespBean.getResultDesc());
            		postExeUiThread.post(() -> {
            			presenter.view.dismissLoadingDialog();//关闭加载框
            			ToastUtils.showToast(R.string.traffic_please_tryagein);
            		});
            	}
            }
        });
    };
    
    /**
     * Queries one WeChat pay order through the shared client and moves to the recharging screen
     * when the payment check passes.
     */
    public void queryWechatPayOrder(final String payOrderId){//订单号
    	view.showLoadingDialog();//打开加载框
    	threadExecutor.submitExec(new Runnable() {
    		@Override
    		public void run() {
    				
    				 //微信订单查询
    				WechatPayOrderQueryBean wechatPayOrderQueryBean = new WechatPayOrderQueryBean();
    				wechatPayOrderQueryBean.setPayOrderId(payOrderId);
    				 ServiceStatus status = mRecharegInstance.wechatPayOrderQuery(wechatPayOrderQueryBean);
    				 // Only error code "9063" leads to jumpToRecharging; every other code just
    				 // closes the loading dialog without telling the user.
    				 switch (status.getErrorCode()) {
					case "9063":
						LOGGER.debug("WD wechat 微信订单查询成功");
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.dismissLoadingDialog();//关闭加载框
								view.jumpToRecharging();
							}
						});
						break;
					default:
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								view.dismissLoadingDialog();//关闭加载框
							}
						});
						break;
					}
    				 
    		}
    	});
    };
    
	/**
	 * resId is a string resource id. Because the toast is posted, this method can be called from any
	 * thread.
	 */
	public void showPayResultInfo(final int resId){
		postExeUiThread.post(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.showToast(resId);
				
			}
		});
	};
    
    /**
     * Adapts the SDK's ILogUtil to slf4j: v is logged at debug level, and the tag is joined to the
     * message with no separator.
     */
    private final class MyLogUtil implements ILogUtil{
		@Override
		public void i(String tag, String arg) {
			LOGGER.info(tag+arg);
		}
		@Override
		public void d(String tag, String arg) {
			LOGGER.debug(tag+arg);
		}
		@Override
		public void e(String tag, String arg) {
			LOGGER.error(tag+arg);
		}
		@Override
		public void v(String tag, String arg) {
			LOGGER.debug(tag+arg);
		}
		@Override
		public void w(String tag, String arg) {
			LOGGER.warn(tag+arg);
		}
	}

}
