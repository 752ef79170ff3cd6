/*
 * Drives the login screen: it fills the country spinner and the phone and password fields, gates
 * the login button, and runs the login request. The first call is initNationSpinner, which loads
 * nationList and nationCode; setSpinnerListener, loginBtn and forgetPassword all read that state
 * afterwards. Network calls run as tasks on the inherited threadExecutor. Their results come back
 * to loginView as Runnables posted through postExeUiThread. Each "0012" reply raises loginCount,
 * and once the count passes 3 the screen switches to a layout that also asks for a picture code,
 * which requestRandomCode fetches.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.ILoginBiz;
import com.garbebex.sharkey.mvp.view.ILoginView;
import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.MD5Calc;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LoginPresenter extends AbsPresenter{
	
	/**
	 * Action tags passed as the last argument of showTwoBtnDialog; the static getters below expose
	 * them, so other classes can compare them with a dialog's tag.
	 */
	private static final int find_password = 0x01;
	private static final int request_random = find_password<<1;	// 2
	private static final int login = 0x03;
	
	private List<Nation> nationList = new ArrayList<Nation>();
	/**
	 * Country dialing code used for validation and requests; "86" stays in effect only until init
	 * replaces it from the Intent or from the stored value.
	 */
	private String nationCode = "86";
	/**
	 * Starts at 1 and rises once per "0012" reply, so the third such reply makes it 4, and from
	 * then on the picture code is required.
	 */
	private int loginCount = 1;	// 登陆次数计数
	private ILoginBiz loginBiz;
	private ILoginView loginView;
	
	public LoginPresenter(ILoginBiz loginBiz, ILoginView loginView) {
		this.loginBiz = loginBiz;
		this.loginView = loginView;
	}
	
	public void initNationSpinner(){
		init();
		System.out.println("===============initNationSpinner");
		
		// Nothing is set when the list is null or empty, and setSpinnerListener then has no
		// entries to index.
		nationList = loginBiz.getNationList();
		if(nationList == null || nationList.size() ==0){
			return;
		}
		String[] spinnerStr = new String[nationList.size()];
		for (int i = 0; i < nationList.size(); i++) {
			// getDisplayLanguage names the language in the default locale, so Chinese names are
			// chosen only when that locale is Chinese.
			if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
				spinnerStr[i] = nationList.get(i).getNationName();
			} else {
				spinnerStr[i] = nationList.get(i).getNationNameEn();
			}
		}
		loginView.setSipnnerAdapter(spinnerStr);
		// The fixed spinner indexes 0, 1 and 2 assume the nation list is ordered 86, 886, 65; the
		// lengths 11, 10 and 8 match the checks in loginBtn.
		if("65".equals(nationCode)){
			loginView.setSipnnerSelection(2);
			loginView.setMobileLength(8);
		}else if("886".equals(nationCode)){
			loginView.setSipnnerSelection(1);
			loginView.setMobileLength(10);
		}else{	//默认为中国  86
			loginView.setSipnnerSelection(0);
			loginView.setMobileLength(11);
		}
	}
	
	private void init(){
		System.out.println("===============init");
		// Values passed in the Intent take priority. Both a nation code and a mobile number must
		// be non-empty, or the stored values are used instead, and in that case the password field
		// is left untouched.
		Intent intent = loginView.initData();
		String nationCodeTemp = intent.getStringExtra("nationCode");
		String mobileTemp = intent.getStringExtra("mobile");
		String password = intent.getStringExtra("password");
		
		if(nationCodeTemp != null && nationCodeTemp.length()>0 && mobileTemp != null && mobileTemp.length()>0){
			nationCode = nationCodeTemp;
			loginView.setMobileText(mobileTemp);
			loginView.setPasswordText(password);
		}else{
			nationCode = loginBiz.getNationCodeFromSp();
			String mobile = loginBiz.getMobileFromSp();
			loginView.setMobileText(mobile);
			loginView.setMobileLength(loginView.getMobileLength());
		}
	}
	
	/**
	 * Enables login only when the mobile field is non-empty and the password has at least 6
	 * characters; once loginCount is above 3, the picture code must be non-empty too.
	 */
	public void  setEditChangedListener(){
		if(loginCount <= 3){
			if (loginView.getMobileLength() <= 0 ||loginView.getPasswordLength() < 6) {
				loginView.setBtnNotAvailable();
			}else{
				loginView.setBtnAvailable();
			}
		}else{
			if (loginView.getMobileLength() <= 0 ||loginView.getPasswordLength() < 6||loginView.getRandomCodeLength()<=0) {
				loginView.setBtnNotAvailable();
			}else{
				loginView.setBtnAvailable();
			}
		}
	}
	
	public void setSpinnerListener(int position){
		System.out.println("===============setSpinnerListener");
		// position indexes nationList, so this must run after initNationSpinner has filled the
		// list.
		nationCode = nationList.get(position).getNationCode();
		loginView.setNationCodeText(nationCode);
		if("65".equals(nationCode)){
			loginView.setMobileLength(8);
		}else if("886".equals(nationCode)){
			loginView.setMobileLength(10);
		}else{
			loginView.setMobileLength(11);
		}
	}
	
	/**
	 * The phone length is checked only for 86, 886 and 65; any other code goes straight to the
	 * network check.
	 */
	public void loginBtn(){
		if ("86".equals(nationCode) && loginView.getMobileLength() != 11) {	// 非常规号机，提示：请输入11位手机号码
			loginView.showSingleBtnDialog(R.string.account_prompt_info1);
		}else if ("65".equals(nationCode) && loginView.getMobileLength() != 8) {// 非常规号机，提示：请输入8位手机号码
			loginView.showSingleBtnDialog(R.string.account_prompt_info25);	
		}else if ("886".equals(nationCode) && loginView.getMobileLength() != 10) {// 非常规号机，提示：请输入10位手机号码
			loginView.showSingleBtnDialog(R.string.account_prompt_info24);	
		}else if (NetworkUtils.isNetworkAvailable()) {
			loginView.showLoadingDialog(R.string.account_prompt_info5);
			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					try {
						//md5加密
						String passwordMd5 = MD5Calc.calcMd5(loginView.getPasswordText());
						UserLoginResp loginResp;
						// The picture code is sent as an empty string until the count passes 3,
						// matching the layout that resume and the "0012" branch select.
						if(loginCount <= 3){	// 登陆次数<=3，不用带验证码
							loginResp = loginBiz.requestLogin(nationCode, loginView.getMobileText(), passwordMd5,"");
						}else{
							loginResp = loginBiz.requestLogin(nationCode, loginView.getMobileText(), passwordMd5,loginView.getRandomCodeText());
						}
						String respCode = loginResp.getHead().getResultCode();
						// On success, the app info is uploaded with the returned user id and
						// token. The data download decides whether the view moves to the main
						// screen or offers a retry tagged login.
						if ("0000".equals(respCode)) { // "登录成功，跳转首页，并且下载数据"
							loginBiz.uploadAppInfo(loginResp.getBodyRes().getUser().getUserId(), loginResp.getBodyRes().getUser().getToken());
							boolean result = loginBiz.downloadDataAfterLogin();
							if(result){
								postExeUiThread.post(new Runnable() {
									@Override
									public void run() {
										loginView.dismissAllDialog();
										loginView.toMainActivity();
									}
								});
							}else{
								postExeUiThread.post(new Runnable() {
									@Override
									public void run() {
										loginView.dismissAllDialog();
										loginView.showTwoBtnDialog(R.string.account_prompt_info4,R.string.all_again,R.string.all_cancel,login);
									}
								});
							}
						}else if("0012".equals(respCode)){	// 登陆失败，累计失败次数
							// An empty or null remaining time gives a generic message; otherwise
							// the time is placed between two resource strings.
							final String remainingTime = loginResp.getBodyRes().getUser().getRemainingTime();
							System.out.println("remainingTime:" + remainingTime);

							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									if(remainingTime == null || remainingTime.length()==0){
										loginView.showSingleBtnDialog(R.string.account_prompt_info7b);
									}else{
										loginView.showSingleBtnDialog(loginView.getStringFromId(R.string.account_prompt_info7) + remainingTime + loginView.getStringFromId(R.string.account_prompt_info7a));
									}
									
									// 切换固定输入随机码登陆界面
									loginCount++;
									if(loginCount>3){	// 连续失败3次后，切换为输入随机码的登陆界面
										loginView.setMore3Layout();
										loginView.setRandomCodeText("");
										requestRandomCode();
									}
								}
							});
						} else if("0019".equals(respCode)){
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showSingleBtnDialog(R.string.account_prompt_info6);
								}
							});
						}else if("0028".equals(respCode)){
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showSingleBtnDialog(R.string.account_prompt_info8);
								}
							});
						}else if("0027".equals(respCode)){
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showSingleBtnDialog(R.string.account_prompt_info9);
								}
							});
						}else if("0011".equals(respCode)){	// 输入的验证码有误
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showSingleBtnDialog(R.string.account_prompt_info11);
									
									// 刷新随机码
									loginView.setMore3Layout();
									loginView.setRandomCodeText("");
									requestRandomCode();
								}
							});
						}else if("0045".equals(respCode)){	// 服务维护更新中
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showSingleBtnDialog(R.string.net_serv_update_ing);
								}
							});
						}else{	// 其他登陆失败
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showTwoBtnDialog(R.string.account_prompt_info4,R.string.all_again,R.string.all_cancel,login);
								}
							});
						}
					} catch (SharkeyNetException e) {
						// The "0045" maintenance code can arrive as an exception as well as a
						// result code, and both paths show the same message.
						if(StringUtils.equals("0045", e.getResCode())){
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showSingleBtnDialog(R.string.net_serv_update_ing);
								}
							});
						}else{
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.dismissAllDialog();
									loginView.showSingleBtnDialog(R.string.account_prompt_info22);
								}
							});
						}
					} catch (Throwable e) {
						e.printStackTrace();
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								loginView.dismissAllDialog();
								loginView.showSingleBtnDialog(R.string.account_prompt_info22);
							}
						});
					}
				}
			});
		}else{
			loginView.dismissAllDialog();
			loginView.showTwoBtnDialog(R.string.account_prompt_info4,R.string.all_again,R.string.all_cancel,login);
		}
	}
	
	/**
	 * The image area is put into its loading state before the network check, and each path that
	 * follows sets success or failure.
	 */
	public void requestRandomCode(){
		loginView.setRandomImgLoading();
		if(NetworkUtils.isNetworkAvailable()){
			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					try {
						final String randomCodeStr = loginBiz.requestRandomCode(nationCode, loginView.getMobileText());
						// The server returns the image as a Base64 string, which is decoded to a
						// Bitmap off the posting thread; a null string counts as a failure, not a
						// retry.
						if(randomCodeStr != null){
							final Bitmap bitmap = Base64Utils.getBitmap(randomCodeStr);
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.setRandomImgSuccess(bitmap);
								}
							});
						}else{
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									loginView.setRandomImgFail();
									loginView.showSingleBtnDialog(R.string.account_prompt_info23);
								}
							});
						}
					}catch (Throwable e) {
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								loginView.setRandomImgFail();
								// Tagged request_random so that the retry dialog refers to this
								// fetch and not to login.
								loginView.showTwoBtnDialog(R.string.account_prompt_info4,R.string.all_again,R.string.all_cancel,request_random);
							}
						});
					}
				}
			});
		}else{
			loginView.showTwoBtnDialog(R.string.account_prompt_info4,R.string.all_again,R.string.all_cancel,request_random);
		}
	}
	
	/**
	 * Open dialogs are closed first. With no network, only a toast appears and the phone length is
	 * not checked.
	 */
	public void forgetPassword(){
		loginView.dismissAllDialog();
		if(!NetworkUtils.isNetworkAvailable()){
			ToastUtils.showToast(R.string.account_prompt_info4);
			return;
		}
		if ("86".equals(nationCode) && loginView.getMobileLength() != 11) {	// 非常规号机，提示：请输入11位手机号码
			loginView.showSingleBtnDialog(R.string.account_prompt_info1);
		}else if ("65".equals(nationCode) && loginView.getMobileLength() != 8) {// 非常规号机，提示：请输入8位手机号码
			loginView.showSingleBtnDialog(R.string.account_prompt_info25);	
		}else if ("886".equals(nationCode) && loginView.getMobileLength() != 10) {// 非常规号机，提示：请输入10位手机号码
			loginView.showSingleBtnDialog(R.string.account_prompt_info24);	
		}else{// 跳转到获取手机确认码界面
			loginView.toForgetPasswordInputConfirmationCodeActivity(nationCode);
		}
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		// Restores the layout that matches the failure count when the screen comes back.
		if(loginCount <= 3){
			loginView.setLess3Layout();
		}else{
			loginView.setMore3Layout();
		}
	}

	public static int getFindPassword() {
		return find_password;
	}

	public static int getLogin() {
		return login;
	}

	public static int getRequestRandom() {
		return request_random;
	}
	
}
