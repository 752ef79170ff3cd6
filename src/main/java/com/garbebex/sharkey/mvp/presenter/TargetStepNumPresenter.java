/*
 * Presenter for the target step screen. uploadSportInfo uploads the user's sport profile on
 * threadExecutor, and the result code from iTargetStepNumBiz decides what is posted back to
 * iTargetStepNumView through postExeUiThread. On success during registration, the profile is saved
 * locally and the flow goes on to device selection or to a Bluetooth-off dialog. Outside
 * registration, the screen closes, the target goes to a connected device and the stored target is
 * updated. Other methods read or seed the stored UserSportsInfo for the current user.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.SetSportTargetCmd;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.ITargetStepNumBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.view.ITargetStepNumView;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.utils.RunOnceUtil;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetStepNumPresenter extends AbsPresenter{
    private static final Logger LOGGER = LoggerFactory.getLogger(TargetStepNumPresenter.class.getSimpleName());
	private ITargetStepNumBiz iTargetStepNumBiz;
	private ITargetStepNumView iTargetStepNumView;
	/**
	 * Shared across calls: each uploadSportInfo sets a new task on this one instance before
	 * startRun is called on the executor.
	 */
	private RunOnceUtil runOnceUtil = new RunOnceUtil();

	public TargetStepNumPresenter(ITargetStepNumView iTargetStepNumView, ITargetStepNumBiz iTargetStepNumBiz) {
		this.iTargetStepNumBiz = iTargetStepNumBiz;
		this.iTargetStepNumView = iTargetStepNumView;
	}
	
	public void uploadSportInfo(final String deviceType, final String deviceId, final String userId, final String token, final String userSex, final String userAge,
            final String userWeight, final String userHeight, final String targetStepNum, final String otherInfo){
		// The task captures every argument, and startRun is called only from threadExecutor below,
		// so the network call and result checks run off the caller's thread.
		runOnceUtil.setRunTask(new RunOnceUtil.RunTask() {
			
			@Override
			public int runOneTime() {
				uploadSportInfoToAll(deviceType, deviceId, userId, token, userSex, userAge, userWeight, userHeight, targetStepNum, otherInfo);
				return 0;
			}
			
			@Override
			public String runTag() {
				return "uploadSportInfo to ser and device";
			}
		});
		threadExecutor.submitExec(new Runnable() {
			
			@Override
			public void run() {
				runOnceUtil.startRun();
			}
		});
	}
	
	private void uploadSportInfoToAll(final String deviceType, final String deviceId, final String userId, final String token, final String userSex, final String userAge,
            final String userWeight, final String userHeight, final String targetStepNum, final String otherInfo) {
		// Without a network no request is made, and only the network-error toast is posted.
		if(NetworkUtils.isNetworkAvailable()) {
			try {
				// A null result code makes the equals call below throw, which the catch turns into
				// the network-error toast.
				String temp = iTargetStepNumBiz.uploadSportInfo(deviceType, deviceId, userId, token, userSex, userAge, userWeight, userHeight, targetStepNum, otherInfo).getHead().getResultCode();
				if(temp.equals("0000")) {
					LOGGER.debug("上传成功");
					// 判断是否来自于注册，注册则保存运动信息后继续走设备选择流程
					if(iTargetStepNumView.getIsFromRegister()) {
						// Saving runs before judgeisBleOpen in the same posted task, so the
						// profile is stored before any navigation; this registration path never
						// sends the target to the device.
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								saveSportsInfo(userId, userSex, userAge, userWeight, userHeight, targetStepNum, otherInfo);
								judgeisBleOpen();
							}
						});
					} else {
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showToast(R.string.message_setting_success);
								iTargetStepNumView.finish();
							}
						});
						// This runs on the worker thread while the close is only posted. parseInt
						// throws NumberFormatException for non-numeric text, so control goes to
						// the catch, the stored target is not updated, and a network-error toast
						// follows the success toast.
						setTargetStepToDevice(Integer.parseInt(targetStepNum));
						iTargetStepNumBiz.updateTargetStemNum(targetStepNum, userId);
					}
					
				} else if(StringUtils.equals("0045", temp)){
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            iTargetStepNumView.showSingleBtnDialog(R.string.net_serv_update_ing);
                        }
                    });
                } else if(temp.equals("0029")) {
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							iTargetStepNumView.showOtherPlaceLogin();
						}
					});
				} else {
					LOGGER.debug("上传失败");
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							iTargetStepNumView.toastUploadError();
						}
					});
				}
			} catch(final Throwable e) {
				postExeUiThread.post(new Runnable() {
					@Override
					public void run() {
						iTargetStepNumView.toastNetWorkError();
					}
				});
				LOGGER.debug("网络异常" + e.toString());
			}
		} else {
			postExeUiThread.post(new Runnable() {
				@Override
				public void run() {
					iTargetStepNumView.toastNetWorkError();
				}
			});
		}
	}
	
	/**
	 * 存数据库
	 * @param userId
	 * @param userSex
	 * @param userAge
	 * @param userWeight
	 * @param userHeight
	 * @param targetStepNum
	 * @param otherInfo
	 */
	private void saveSportsInfo(final String userId, final String userSex, final String userAge,
            final String userWeight, final String userHeight, final String targetStepNum, final String otherInfo) {
		iTargetStepNumBiz.saveSportsInfo(userId, userSex, userAge, userWeight, userHeight, targetStepNum, otherInfo);
	}
	
	 /**
     * 设置完信息，开始跳转
     */
    public void judgeisBleOpen() {
        // From the registration path this runs on the UI thread, after the profile has been saved.
        if(BlUtils.isBleEnable()) {
            iTargetStepNumView.startSelectDeviceActivity();
        } else {
            iTargetStepNumView.showBleCloseDialog();
        }
    }
    
    public String initTargetStepNum() {
    	return  iTargetStepNumBiz.getTargetStepNumFromDb();
    }
    
    public UserSportsInfo getUserSportsInfoFromDb() {
    	// The id comes from UserModelImpl rather than from a caller argument, so this always reads
    	// the current user's row.
    	String userId = UserModelImpl.getUserId();
    	return iTargetStepNumBiz.getUserSportsInfoFromDb(userId);
    }
    
    public UserSportsInfo getDefInfoToDb() {
    	// Fixed default values are inserted for the current user before returning, so a later
    	// getUserSportsInfoFromDb finds a row; the returned object is the one that was inserted.
    	UserSportsInfo info = new UserSportsInfo();
    	info.setUserId(UserModelImpl.getUserId());
    	info.setUserAge("1990");
    	info.setUserSex("0");
    	info.setUserHeight("170");
    	info.setUserWeight("60");
    	info.setTargetStepNum("10000");
    	info.setOtherInfo("");
    	iTargetStepNumBiz.insertUserSportsInfo(info);
    	return info;
    }
    
    private void setTargetStepToDevice(final int targetStepNum) {
    	// 1 表示设备已连接
    	if (1 == SharkeyDeviceModel.getSharkeyConnState()){
            // sendSync runs on threadExecutor, so the worker thread that called this does not wait
            // on the device. When the state is anything but 1 the target is not sent, and nothing
            // retries it.
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    LOGGER.info("send targetStepNum to device");
                    SetSportTargetCmd setSportTargetCmd = new SetSportTargetCmd(targetStepNum);
                    setSportTargetCmd.sendSync();
                }
            });
        }
    }
}
