/*
 * Runs a phone-number registration screen in four server steps: local format and registration
 * checks, an SMS code request with a one-second countdown, code verification, and the final
 * register call that stores the account locally. Network calls run on the inherited
 * threadExecutor, and view updates are posted back through postExeUiThread. On success,
 * checkPhoneNum calls sendVerifyCode and checkVerifyCode calls registerReq from their worker
 * threads, so one loading dialog spans each chained pair. The countdown fields timer, task and
 * timeCountDown are shared with the timer thread and guarded by this presenter's lock.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.confmanager.bean.NationCodeConf;
import com.garbebex.sharkey.confmanager.bean.PasswordConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.mvp.biz.IRegisterBiz;
import com.garbebex.sharkey.mvp.biz.impl.LoginBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.EventModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.view.IRegisterView;
import com.garbebex.sharkey.network.bean.account.RegisterResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.utils.MD5Calc;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The view and biz given to the constructor are used from worker threads as well as the UI thread,
 * since view getters such as getmEtphoneNum are read inside submitted tasks.
 */
public class RegisterPresenter extends AbsPresenter {
	
	private final static Logger LOGGER = LoggerFactory.getLogger(RegisterPresenter.class.getSimpleName());
	
	/**
	 * The value stopTimer restores timeCountDown to, so each new countdown starts again from 60.
	 */
	private final static int totalCount = 60;// 倒计时60秒
	/**
	 * Seconds left in the current countdown; it is decremented once per timer tick under the
	 * presenter's lock and reset only by stopTimer. It starts equal to totalCount.
	 */
	private int timeCountDown = 60;
	
	private IRegisterView registerView;
	
	private IRegisterBiz registerBiz;
	
	/**
	 * Filled by getNationNameList; setNationCode indexes into it by position, so positions must
	 * refer to the names returned by the latest call.
	 */
	private List<Nation> nationCodeList;
	
	/**
	 * Both are null when no countdown runs; startTimer creates them only when null, and stopTimer
	 * cancels and clears both.
	 */
	private Timer timer;
	private TimerTask task;
	
	public RegisterPresenter(IRegisterView registerView, IRegisterBiz registerBiz) {
		this.registerView = registerView;
		this.registerBiz = registerBiz;
	}


	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	public void judgeBtnRegisterChanged(){
		// Register is enabled only when all four hold; e.g. a 5-character password keeps the
		// button disabled even with a phone number, a code and the box checked.
		if(registerView.getmEtPhoneNumLength() > 0
			&& registerView.getCheckBoxStatus()
			&& registerView.getmEtConfirmCodeLength() > 0
			&& registerView.getmEtPasswordLength() >= 6){
			registerView.setBtnRegisterIsClickable();
		}else{
			registerView.setBtnRegisterIsNotClickable();
		}
	}
	
	public String[] getNationNameList(){
		// The list is kept in the field so a later setNationCode can map a picked position back to
		// its nation code.
		nationCodeList = registerBiz.getNationCodeList();
		String[] result = null;
		// When the biz returns no nations this returns null rather than an empty array.
		if(nationCodeList.size() > 0) {
			result = new String[nationCodeList.size()];
			for(int i = 0;i < nationCodeList.size();i++){
				// The Chinese name is used when the default locale's language displays as 中文, the
				// English name otherwise; the test is repeated for each entry.
				if(Locale.getDefault().getDisplayLanguage().equals("中文")){
					result[i] = nationCodeList.get(i).getNationName();
				}else{
					result[i] = nationCodeList.get(i).getNationNameEn();
				}
			}
		}
		return result;
	}
	
	public void setNationCode(int position){
		// Precondition: getNationNameList must have run first, otherwise nationCodeList is null;
		// position is an index into that list.
		String nationCode = nationCodeList.get(position).getNationCode();
		registerView.setTvNationCode(nationCode);
		// Expected mobile length is 8 for 65, 10 for 886 and 11 for every other code, including
		// 86; these match the lengths checkPhoneNum enforces for those three codes.
		if("65".equals(nationCode)){
			registerView.setMobileLen(8);
		}else if("886".equals(nationCode)){
			registerView.setMobileLen(10);
		}else{
			registerView.setMobileLen(11);
		}
	}
	
	public void checkPhoneNum(final String nationCode){
		LOGGER.debug("checkPhoneNum === 方法执行");
		// Only 86, 886 and 65 get local checks; any other code goes straight to the server. 886
		// needs 10 digits starting with 0, and 65 needs 8 starting with 8 or 9; e.g. 65 with
		// 71234567 has the right length but fails the first-digit test.
		final String phoneNum = registerView.getmEtphoneNum();
		//校验手机号码规则，中国号码长度必须为11位，必须以1开头
		if(nationCode.equals("86")
				&& ((phoneNum.length() != 11) || (phoneNum.length() > 1 && !phoneNum.substring(0, 1).equals("1")))){
			registerView.showSingleButtonDialog(R.string.account_prompt_info1,R.string.all_confirm);
		}else if(nationCode.equals("886")
				&& ((phoneNum.length() != 10) || (phoneNum.length() > 1 && !phoneNum.substring(0, 1).equals("0")))){
			registerView.showSingleButtonDialog(R.string.account_prompt_info24,R.string.all_confirm);
		}else if (nationCode.equals("65")
				&& ((phoneNum.length() != 8) || (phoneNum.length() > 1 && !phoneNum.substring(0, 1).equals("8") && !phoneNum.substring(0, 1).equals("9")))){
            registerView.showSingleButtonDialog(R.string.account_prompt_info25,R.string.all_confirm);
        }else{
			// This loading dialog stays open until a result handler dismisses it; on success that
			// is done by sendVerifyCode's handler.
			registerView.showLoadingNoButtonDialog(R.string.account_prompt_info2);
			LOGGER.debug("checkPhoneNum === 判断是否有网");
			if(NetworkUtils.isNetworkAvailable()){// 网络正常
				LOGGER.debug("checkPhoneNum === 网络正常");
				threadExecutor.submitExec(new Runnable() {
					@Override
					public void run() {
						try{
							// Runs on the worker thread; if resCode were null, equals would throw
							// and the Throwable handler below would show the retry dialog.
							String resCode = registerBiz.checkPhoneNumisRegistered(nationCode, phoneNum);
							if(resCode.equals("0000")){	// 校验成功，发送手机验证码
								LOGGER.debug("checkPhoneNum === 校验成功,请求服务器发送验证码");
								// Called on this worker thread, so sendVerifyCode starts the
								// countdown and submits a second task; the return posts nothing
								// here and leaves the loading dialog open for that task to close.
								sendVerifyCode(nationCode);
								return;
							}else if(resCode.equals("0010")){// 手机号已经注册
								LOGGER.debug("checkPhoneNum === 手机号已经注册");
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										// 关闭连接中对话框
										registerView.dismissDialog();
										// 显示单按钮的对话框,提示手机号已经注册
										registerView.showSingleButtonDialog(R.string.account_prompt_info3, R.string.all_confirm);
									}
								});
							}else if(resCode.equals("0026")){
								LOGGER.debug("checkPhoneNum === 手机号码非法");
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										// 关闭连接中对话框
										registerView.dismissDialog();
										// 显示单按钮的对话框,提示手机号码非法
										registerView.showSingleButtonDialog(R.string.account_prompt_info18, R.string.all_confirm);
									}
								});
							}else if(StringUtils.equals("0045", resCode)){
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										// 关闭连接中对话框
										registerView.dismissDialog();
										// 网络正在维护中
										registerView.showSingleButtonDialog(R.string.net_serv_update_ing);
									}
								});
							}else{  // 最后一个else,然后假装是系统异常
								LOGGER.debug("checkPhoneNum === 剩下的最后一个else,然后假装是系统异常" + resCode);
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										// 关闭连接中对话框
										registerView.dismissDialog();
										// 显示单按钮的对话框提示系统异常，请重新校验
										registerView.showSingleButtonDialog(R.string.account_prompt_info22, R.string.all_confirm);
									}
								});
							}
						}catch(Throwable e){
							// Any failure here ends in the two-button retry dialog with tag 1, the
							// same dialog as the no-network branch below.
							e.printStackTrace();
							LOGGER.debug("checkPhoneNum === 报错了" + e.toString());
							postExeUiThread.post(new Runnable(){
								@Override
								public void run() {
									// 关闭连接中对话框
									registerView.dismissDialog();
									// 网络连接失败,提示重新重试
									registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 1);
								}
							});
						}
					}
				});
			}else{
				// 没有网络,关闭连接中对话框,显示两个按钮的对话框,提示网络连接失败
				LOGGER.debug("checkPhoneNum === 没有网络,关闭连接中对话框,显示两个按钮的对话框,提示网络连接失败");
				postExeUiThread.post(new Runnable(){
					@Override
					public void run() {
						// 关闭连接中对话框
						registerView.dismissDialog();
						// 网络连接失败,提示重新重试
						registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 1);
					}
				});
			}
		}
	}
	
	public void sendVerifyCode(final String nationCode){
		// The countdown starts before the code request is sent and runs whatever the result; the
		// no-network branch does not start it.
		if(NetworkUtils.isNetworkAvailable()){// 网络可用
			// 开启计时器
			startTimer();
			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					try{
						// The phone number is read from the view again rather than passed in, so
						// the field must still hold the number checked earlier.
						String resCode = registerBiz.requestConfirmationCode(nationCode, registerView.getmEtphoneNum());
						// Posted for every returned code before any result-specific dialog.
						postExeUiThread.post(new Runnable() {
							public void run() {
								// 关闭连接对话框
								registerView.dismissDialog();
							}
						});
						if(resCode.equals("0000")){
							LOGGER.debug("sendVerifyCode === 请求成功,什么也不做");
						}else if(resCode.equals("0006")){// 申请短信验证码次数到达上限
							LOGGER.debug("sendVerifyCode === 申请短信验证码次数到达上限");
							postExeUiThread.post(new Runnable() {
								public void run() {
									registerView.showSingleButtonDialog(R.string.account_prompt_info10, R.string.all_confirm);
								}
							});
						}else if(StringUtils.equals("0045", resCode)){
							postExeUiThread.post(new Runnable(){
								@Override
								public void run() {
									// 网络正在维护中
									registerView.showSingleButtonDialog(R.string.net_serv_update_ing);
								}
							});
						}else{
							LOGGER.debug("sendVerifyCode === 最后一个else,假装是判断成系统异常"+ resCode);
							postExeUiThread.post(new Runnable() {
								public void run() {
									// 显示单按钮的对话框提示系统异常，请重新校验
									registerView.showSingleButtonDialog(R.string.account_prompt_info22, R.string.all_confirm);
								}
							});
						}
					}catch(Throwable e){
						e.printStackTrace();
						LOGGER.debug("sendVerifyCode === 报错了！！！" + e.toString());
						postExeUiThread.post(new Runnable(){
							@Override
							public void run() {
								// 网络连接失败,显示重新重试和取消按钮
								registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel,2);
							}
						});
					}
					// Reached after every result code and after the catch block, so setReSendShow
					// is posted by this task on every path.
					LOGGER.debug("sendVerifyCode === 设置重新发送按钮显示");
					postExeUiThread.post(new Runnable() {
						public void run() {
							// 重新获取
							registerView.setReSendShow();
						}
					});
				}
			});
		}else{// 没有网络连接
			LOGGER.debug("sendVerifyCode === 没有网络,关闭连接中对话框,显示两个按钮的对话框,提示网络连接失败");
			postExeUiThread.post(new Runnable(){
				@Override
				public void run() {
					// 关闭连接中对话框
					registerView.dismissDialog();
					// 网络连接失败,提示重新重试
					registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 1);;
				}
			});
		}
	}
	
	/**
	 * 60秒的倒计时
	 */
	private synchronized void startTimer(){
		// Creating only when null makes a second call during a running countdown leave that
		// countdown unchanged instead of restarting it.
		if(timer == null){
			timer = new Timer();
		}
		if(task == null){
			task = new TimerTask() {
				@Override
				public void run() {
					final int count;
					synchronized (RegisterPresenter.this) {
						// TimerTask.cancel does not stop a run already in progress, so a tick from
						// a task replaced by stopTimer and startTimer would otherwise decrement
						// the new countdown; stale tasks return here.
						if(task != this){
							return;
						}
						// Decrement and zero test happen under the lock, and count is a final copy
						// for the runnable posted outside it. The first tick runs at once, so the
						// view first shows 59 and the 60th tick reaches 0.
						count = -- timeCountDown;
						if(count == 0){
							// The lock is reentrant, so this synchronized call from inside the
							// block works; Timer allows cancel from its own task, and stopTimer
							// resets timeCountDown to 60.
							RegisterPresenter.this.stopTimer();
						}
					}
					if(count == 0){
						RegisterPresenter.super.postExeUiThread.post(new Runnable() {
							public void run() {
								// 显示获取验证码按钮
								registerView.setGetVerifyCodeShow();
							}
						});
					}else{
						RegisterPresenter.super.postExeUiThread.post(new Runnable() {
							public void run() {
								// 设置显示倒计时的值
								registerView.setTimeCountDownTv(count);
							}
						});
					}
				}
			};
			// No initial delay and a period of 1000 ms.
			timer.schedule(task, 0, 1000);	// 1秒执行一次
		}
	}
	
	/**
	 * 停止计时器
	 */
	private synchronized void stopTimer(){
		// Each part is checked for null, so calling this with no countdown running only resets the
		// count.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(task != null){
			task.cancel();
			task = null;
		}
		timeCountDown = totalCount;// 重置初始值
	}
	
	public void checkVerifyCode(final String nationCode){
		// Verifying ends any running countdown and resets it to 60 before the request starts.
		stopTimer();
		registerView.showLoadingNoButtonDialog(R.string.account_prompt_info2);
		LOGGER.debug("checkVerifyCode === 检查是否有网");
		if(NetworkUtils.isNetworkAvailable()){
			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					try{
						// Phone number and code are both read from the view on the worker thread.
						String resCode = registerBiz.checkVerifyCode(nationCode, registerView.getmEtphoneNum(), registerView.getVerifyCode());
						if(resCode.equals("0000")){
							LOGGER.debug("checkVerifyCode === 验证码正确");
							// On success this continues straight to registerReq on the same worker
							// thread, keeping the loading dialog open.
							registerReq(nationCode);
							return;
						}else{
							// For every failure code the dialog is closed and the get-code button
							// restored before the code-specific message.
							postExeUiThread.post(new Runnable() {
								public void run() {
									// 关闭连接对话框
									registerView.dismissDialog();
									// 增加获取验证码按钮
									registerView.setGetVerifyCodeShow();
								}
							});
							if(resCode.equals("0007")){
								// 短信验证码无效
								LOGGER.debug("checkVerifyCode === 短信验证码无效");
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info12, R.string.all_confirm);
									}
								});
							}else if(resCode.equals("0008")){
								// 短信验证码过期
								LOGGER.debug("checkVerifyCode === 短信验证码过期");
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info13, R.string.all_confirm);
									}
								});
							}else if(resCode.equals("0009")){
								// 短信验证码错误
								LOGGER.debug("checkVerifyCode === 短信验证码错误");
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info14, R.string.all_confirm);
									}
								});
							}else if(resCode.equals("0019")){
								// 手机号码对应用户不存在
								LOGGER.debug("checkVerifyCode === 手机号码对应用户不存在");
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info15, R.string.all_confirm);
									}
								});
							}else if(resCode.equals("0010")){
								// 号码已经别注册
								LOGGER.debug("checkVerifyCode === 号码已经别注册");
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info3, R.string.all_confirm);
									}
								});
							}else if(StringUtils.equals("0045", resCode)){
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										// 网络正在维护中
										registerView.showSingleButtonDialog(R.string.net_serv_update_ing);
									}
								});
							}else{
								// 假装系统异常了
								LOGGER.debug("checkVerifyCode === 最后一个else,假装系统异常了"+ resCode);
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info22, R.string.all_confirm);
									}
								});
							}
						}
					}catch(Throwable e){
						e.printStackTrace();
						LOGGER.debug("checkVerifyCode === 报错了!!!" + e.toString());
						// Exceptions and the no-network branch both end in the retry dialog with
						// tag 3.
						postExeUiThread.post(new Runnable(){
							@Override
							public void run() {
								// 关闭连接对话框
								registerView.dismissDialog();
								// 网络连接失败 重试和取消
								registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 3);
							}
						});
					}
				}
			});
		}else{
			LOGGER.debug("checkVerifyCode === 没有网络");
			postExeUiThread.post(new Runnable(){
				@Override
				public void run() {
					// 关闭连接对话框
					registerView.dismissDialog();
					// 网络连接失败 重试和取消
					registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 3);
				}
			});
		}
	}
	
	public void registerReq(final String nationCode){
		LOGGER.debug("registerReq === 判断是否有网");
		if(NetworkUtils.isNetworkAvailable()){
			threadExecutor.submitExec(new Runnable(){
				@Override
				public void run() {
					try{
						// The password is hashed with MD5Calc before sending; the same hash is
						// stored in PasswordConf below.
						RegisterResp resObj = registerBiz.requestRegister(nationCode, registerView.getmEtphoneNum(), 
								MD5Calc.calcMd5(registerView.getPassword()));
						String resCode = resObj.getHead().getResultCode();
						if(resCode.equals("0000")){
							LOGGER.debug("registerReq === 注册成功");
							// userId and token from the response are used for the app-info upload,
							// the saved settings and the final download.
							String userId = resObj.getBodyRes().getUser().getUserId();
							String token = resObj.getBodyRes().getUser().getToken();
							LoginBiz loginBiz = new LoginBiz();
							// 将收集的app点击情况的信息上传
							loginBiz.uploadAppInfo(userId, token);
							LOGGER.debug("registerReq ==== " + userId);
							// Each setting is saved on its own; a failure partway leaves earlier
							// values saved and lands in the Throwable handler.
							AccountConf accountConf = new AccountConf();// 账号
							accountConf.setValue(registerView.getmEtphoneNum());
							accountConf.save();
							NationCodeConf nationCodeConf = new NationCodeConf();// 国别码
							nationCodeConf.setValue(nationCode);
							nationCodeConf.save();
							PasswordConf passwordConf = new PasswordConf();// 密码
							passwordConf.setValue(MD5Calc.calcMd5(registerView.getPassword()));
							passwordConf.save();
							UserIdConf userIdConf = new UserIdConf();// userId
							userIdConf.setValue(userId);
							userIdConf.save();
							TokenConf tokenConf = new TokenConf();// token
							tokenConf.setValue(token);
							tokenConf.save();
							// 记录登录事件
							new EventModelImpl().login();
							// Local user data is cleared and the tables re-initialized only after
							// the new credentials are saved, in the order the comments here
							// describe.
							UserModelImpl.clearUser();
							
							registerBiz.clearUserInfo();// 清除该表当前的所有用户信息（包括有登录信息的表，和无登录信息的表）
							registerBiz.initAccountTable();// 在表中创建一条空的用户信息，填写主键
							registerBiz.initUserTable();
							
							postExeUiThread.post(new Runnable() {
								public void run() {
									// 关闭连接对话框
									registerView.dismissDialog();
									// 启动性别选择activity
									registerView.startActivityToUserSexActivity();
								}
							});
							
							// This download runs on the worker thread after the navigation is
							// posted, so the next screen can open while it runs.
							loginBiz.downloadAfterRegister(userId, token);
							
							return;
						}else{
							// Every non-success code closes the loading dialog before its own
							// message.
							postExeUiThread.post(new Runnable() {
								public void run() {
									LOGGER.debug("registerReq === 关闭连接中对话框");
									// 关闭连接对话框
									registerView.dismissDialog();
								}
							});
							if(resCode.equals("0019")){
								LOGGER.debug("registerReq === 手机号码对应用户不存在");
								postExeUiThread.post(new Runnable() {
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info15, R.string.all_confirm);
									}
								});
							}else if(resCode.equals("0010")){
								LOGGER.debug("registerReq === 手机号码已经被注册");
								postExeUiThread.post(new Runnable() {
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info3, R.string.all_confirm);
									}
								});
							}else if(StringUtils.equals("0045", resCode)){
								postExeUiThread.post(new Runnable(){
									@Override
									public void run() {
										// 网络正在维护中
										registerView.showSingleButtonDialog(R.string.net_serv_update_ing);
									}
								});
							}else{
								LOGGER.debug("registerReq === 假装是系统异常"+ resCode);
								postExeUiThread.post(new Runnable() {
									public void run() {
										registerView.showSingleButtonDialog(R.string.account_prompt_info22, R.string.all_confirm);
									}
								});
							}
						}
					}catch (SharkeyNetException e){
						// This catch must come before the Throwable one; a 0045 code from the
						// exception shows the maintenance dialog, any other code the retry dialog
						// with tag 4.
						if(StringUtils.equals("0045", e.getResCode())){
							postExeUiThread.post(new Runnable(){
								@Override
								public void run() {
									registerView.showSingleButtonDialog(R.string.net_serv_update_ing);
								}
							});
						}else{
							postExeUiThread.post(new Runnable() {
								public void run() {
									// 关闭连接对话框
									registerView.dismissDialog();
									// 网络请求失败,重试和取消
									registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 4);
								}
							});
						}
					}catch(Throwable e){
						// Any other failure, like the no-network branch below, shows the retry
						// dialog with tag 4.
						e.printStackTrace();
						LOGGER.debug("registerReq === " + e.toString());
						postExeUiThread.post(new Runnable() {
							public void run() {
								// 关闭连接对话框
								registerView.dismissDialog();
								// 提示网络请求失败,重试和取消
								registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 4);
							}
						});
					}

				}
			});
		}else{
			LOGGER.debug("registerReq === 没有网络");
			postExeUiThread.post(new Runnable() {
				public void run() {
					// 关闭连接对话框
					registerView.dismissDialog();
					// 提示网络请求失败,重试和取消
					registerView.showTwoButtonDialog(R.string.account_prompt_info4, R.string.all_again,R.string.all_cancel, 4);
				}
			});
		}
	}
	
}
