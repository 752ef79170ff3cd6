/*
 * Runs an over-the-air firmware update for one device, from choosing its firmware parts to
 * reconnecting after the last part is written. addBinInfo fills a DevOtaInfo, then startOta
 * downloads the parts and hands off along the chain backupData, upOtaStatus and loadBinToDev,
 * which passes the parts to the biz layer. The biz layer reports progress through one of the
 * IOtaBinTaskListener inner classes, and success on the last part triggers reConnectDevice. Each
 * long step runs on the inherited threadExecutor, and view calls go through postExeUiThread. The
 * steps share the fields otaRunning, downFileRes, dbOtaFailed and device.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.state.IBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairOkState;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.mvp.biz.device.DevOtaInfo;
import com.garbebex.sharkey.mvp.biz.device.IOTAUpdateProcessBiz;
import com.garbebex.sharkey.mvp.biz.device.OtaBin;
import com.garbebex.sharkey.mvp.biz.device.OtaBinDownloader;
import com.garbebex.sharkey.mvp.biz.device.OtaUtils;
import com.garbebex.sharkey.mvp.biz.device.impl.OTAUpdateProcessBiz;
import com.garbebex.sharkey.mvp.biz.device.ota.IOtaBinTaskListener;
import com.garbebex.sharkey.mvp.biz.model.IDevOtaInfoModel;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DevOtaInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.PedoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.device.IOTAUpdateProcessView;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmOtaFlagSet;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmOtaFlagSetResp;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OTAUpdateProcessPresenter extends AbsPresenter {
	private static final Logger LOGGER = LoggerFactory.getLogger(OTAUpdateProcessPresenter.class.getSimpleName());


	private IOTAUpdateProcessBiz otaProcessBiz;
	private IOTAUpdateProcessView otaProcessView;
	/**
	 * Set true when each stage starts and false on each failure path and after the reconnect
	 * finishes; backToMain does nothing while it is true.
	 */
	private boolean otaRunning = false;
	private String deviceAddress;
	private String newVersion;
	private String downLoadUrl;
	private String downLoadUrlBt;
	private String newVersionBt;

	private DevOtaInfo devOtaInfo;
	private IDevOtaInfoModel devOtaInfoModel;
	private SharkeyDevice device;
	/**
	 * Set by addBinInfo when an STM32 part is queued; it lengthens the pause before reconnecting
	 * in reConnectDevice from 5 s to 15 s.
	 */
	private boolean upStm32 = false;

	/**
	 * reConnectDevice holds this lock and waits on reConnCondition for up to 40 s; onEventAsync
	 * signals the condition when a status-1 connection event arrives.
	 */
	private final Lock lockReConn = new ReentrantLock();

	private final Condition reConnCondition = lockReConn.newCondition();
	/**
	 * Once true, a later startOta (a retry) skips the download and goes straight to the QuAb
	 * packaging step and backupData.
	 */
	private boolean downFileRes = false;
	/** 已OTA升级失败 */
	private boolean dbOtaFailed = false;
	private IDeviceDb deviceDb = new DeviceDbImpl();
	private OtaBinDownloader binDownloader;
	private ISharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();

	public DevOtaInfo getDevOtaInfo() {
		return devOtaInfo;
	}
	public String getDownLoadUrlBt() {
		return downLoadUrlBt;
	}
	public String getNewVersionBt() {
		return newVersionBt;
	}
	public void setDownLoadUrlBt(String downLoadUrlBt) {
		this.downLoadUrlBt = downLoadUrlBt;
	}
	public void setNewVersionBt(String newVersionBt) {
		this.newVersionBt = newVersionBt;
	}


	/**
	 * setDeviceAddress resolves the device by MAC and creates an empty DevOtaInfo; the biz object
	 * gets this presenter as its back reference so its results can reach this class.
	 */
	public OTAUpdateProcessPresenter(int otaId,String desAddr, IOTAUpdateProcessView otaProcessView) {
		setDeviceAddress(desAddr);
		this.otaProcessView = otaProcessView;
		this.otaProcessBiz = new OTAUpdateProcessBiz();
		otaProcessBiz.setOtaUpdateProcessPresenter(this);
	}

	public boolean isOtaRunning() {
		return otaRunning;
	}

	/**
	 * 初始化ota接口
	 */
	private IDevOtaInfoModel devOtaInfoModelInit() {
		if (null == devOtaInfoModel) {
			devOtaInfoModel = new DevOtaInfoModel();
		}
		return devOtaInfoModel;
	}

	/**
	 * 在执行ota bin文件任务之前，把各个部分bin加进去
	 */
	public void addBinInfo() {
		// Must run after the URLs and versions are set and before startOta, because it reads
		// device, newVersion, downLoadUrl, newVersionBt and downLoadUrlBt.
		int otaProtocol = OtaUtils.getOtaProtocol(device);
		// On devices with this flag there can be two parts: STM32 first, then BT (protocol 1) or
		// Dialog (protocol 3). With both URLs and protocol 3, the list becomes [STM32, Dialog].
		if(device.getFuncSupport().isWdOtaProtSupport()){
			// 添加STM32bin文件
			if(StringUtils.isNotBlank(downLoadUrl)){
				upStm32 = true;
				devOtaInfo.addSmt32Bin(newVersion,downLoadUrl,false);
			}
			//添加 BT或Dialog
			if(StringUtils.isNotBlank(downLoadUrlBt)){
				switch (otaProtocol) {
					case 1:
						devOtaInfo.addBtBin(newVersionBt, downLoadUrlBt, true);
						break;
					case 3:
						devOtaInfo.addDialogBin(newVersionBt, downLoadUrlBt, true);
						break;
					default:
						LOGGER.error("unkown ota protocol:{}", otaProtocol);
						break;
				}
			}
			//把最后一个bin文件设置为最后一部分
			devOtaInfo.getOtaBins().get(devOtaInfo.getOtaBins().size()-1).setLastPart(true);
			return;
		}




		// Otherwise a single part is built from downLoadUrl and newVersion, and the protocol picks
		// its kind. An unknown protocol is logged and adds nothing.
		switch (otaProtocol) {
			case 1:
				devOtaInfo.addBtBin(newVersion, downLoadUrl, true);
				break;
			case 3:
				devOtaInfo.addDialogBin(newVersion, downLoadUrl, true);
				break;
			case 4:
				devOtaInfo.addQuAbBin(newVersion, downLoadUrl, true);
				break;
			default:
				LOGGER.error("unkown ota protocol:{}", otaProtocol);
				break;
		}
	}

	/**
	 * 开始OTA升级
	 */
	public void startOta() {
		otaRunning = true;
		otaProcessView.upProcessMsg(R.string.ota_bin_down_start);
		otaProcessView.showOTAingPic();
		// The downloader gets the bin list as it stands now, so addBinInfo has to come first.
		binDownloader = new OtaBinDownloader(devOtaInfo.getOtaBins());

		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				boolean binReady = false;
				if (downFileRes) { // 已经下载后，本次不重新下载
					LOGGER.info("down bin already succ!");
					binReady = true;
				} else {
					binReady = binDownloader.downBin();
				}

				if (binReady) {
					downFileRes = true;
					LOGGER.info("down bin succ!");
					// The kind of the first part decides whether packaging is needed. For protocol
					// 4 the downloaded part is expanded by genAbFile into a new list that replaces
					// the bins. A null or empty result counts as a failure.
					OtaBin firstBin = devOtaInfo.getOtaBins().get(0);
					//如果是QUAB更新，还需要生产整包
					if (firstBin.getOtaProtocol() == 4) {
						List<OtaBin> lsQuAb = otaProcessBiz.genAbFile(firstBin);
						if (null == lsQuAb || lsQuAb.isEmpty()) {
							binReady = false;
						} else {
							devOtaInfo.setOtaBins(lsQuAb);
							LOGGER.info("genAbFile bin succ!");
							binReady = true;
						}
					}
				}

				if (binReady) {
					backupData();
				} else {
					// downFileRes is not reset here. If the download itself worked and only
					// genAbFile failed, the user's retry repeats just the packaging step.
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							otaProcessView.downFailRetry();
						}
					});
					otaRunning = false;
					LOGGER.error("down bin fail");
				}
			}
		});
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
		// Replaces devOtaInfo with a fresh one, so any parts added earlier are dropped; call
		// addBinInfo only after this.
		this.device = sharkeyDeviceModel.findDevByMac(deviceAddress);
		this.devOtaInfo = new DevOtaInfo(device);

	}

	public void backToMain() {
		if(!otaRunning){
			otaProcessView.backToMain();
		}
	}

	public void setNewVer(String newVersion) {
		this.newVersion = newVersion;
	}

	/**
	 * 上传ota进行到的状态
	 */
	private boolean upOtaStatusToSer(int status) {
		return devOtaInfoModelInit().upOtaStatusToSer(device, status);
	}

	/**
	 * 更新ota状态
	 */
	public void upOtaStatus() {
		LOGGER.info("upOtaStatus...");
		// When the server does not need the result, nothing is saved or reported and the transfer
		// starts at once.
		if (!devOtaInfo.careOatRes()) { // 服务器不关心OTA升级结果
			loadBinToDev();
		} else {
			postExeUiThread.post(new Runnable() {
				@Override
				public void run() {
					otaRunning = true;
					otaProcessView.upProcessMsg(R.string.ota_up_ota_status);
					otaProcessView.showOTAingPic();
				}
			});

			threadExecutor.submitExec(new Runnable() {
						@Override
						public void run() {
							// On the worker thread it saves local status 1 and then reports status
							// 3 to the server. A failed report stops the chain with otaRunning
							// cleared and a retry prompt.
							if (devOtaInfo.careOatRes()) { // 服务器关心OTA升级结果，塞入数据库未处理标签
								LOGGER.debug("upOtaStatus to db");
								otaProcessBiz.saveOtaStatus(deviceAddress, 1);
								LOGGER.debug("upOtaStatus to ser");
								if (upOtaStatusToSer(3)) { // 向服务器更新下载升级文件成功
									LOGGER.debug("upOtaStatus to ser succ");
									// If a failed update is already recorded in the database, the
									// device's OTA flag is not set and the transfer goes ahead
									// directly.
									if (dbOtaFailed) {
										// 已OTA升级失败,不去查询手环的OTA状态
										loadBinToDev();
										return;
									}
									//类型38的设备需设置设备端OTA标签
									if (38 == device.getType()) {
										// Only type 38 devices have their OTA flag set to false
										// before the transfer; if the device rejects it, the user
										// is offered a retry.
										if (setOtaFlagOfUpDev(false)) { // 向设备更新下载升级文件成功
											loadBinToDev();
										} else {
											LOGGER.error("upOtaStatus to device fail");
											otaRunning = false;
											postExeUiThread.post(new Runnable() {
												@Override
												public void run() {
													otaProcessView.upOtaStatusRetry();
												}
											});
										}
									} else {

										loadBinToDev();
									}
								} else {
									LOGGER.error("upOtaStatus to serv fail");
									otaRunning = false;
									postExeUiThread.post(new Runnable() {
										@Override
										public void run() {
											otaProcessView.upOtaStatusRetry();
										}
									});
								}
							} else {
								LOGGER.info("upOtaStatus do nothing, start loadbin");
								loadBinToDev();
							}
						}
					});
		}
	}


	/**
	 * 设备已经被OTA升级失败
	 * @return 是否ota升级失败
	 */
	private boolean otaFail() {
		// dbOtaFailed only moves from false to true here and is never cleared in this class, so
		// once a failure is found it stays set.
		if (OtaUtils.otaFailDb(deviceDb.findBySn((device.getSn())))) {
			dbOtaFailed = true;
		}
		return dbOtaFailed;
	}

	public void backupData() {
		// A device with a recorded failed update skips the data backup and goes straight to status
		// reporting.
		if (otaFail()) {
			upOtaStatus();
		} else {
			if (devOtaInfo.supportSaveData()) { // 不需要备份个人数据到设备
				upOtaStatus();
			} else {
				postExeUiThread.post(new Runnable() {
					@Override
					public void run() {
						otaRunning = true;
						otaProcessView.upProcessMsg(R.string.ota_bin_down_succ_back_data);
						otaProcessView.showOTAingPic();
					}
				});
				threadExecutor.submitExec(new Runnable() {
							@Override
							public void run() {
								// When the backup fails, the user sees the error-and-back-to-main
								// path if the link has dropped, or a backup retry if it is still
								// connected.
								if (otaProcessBiz.backUpData(device)) {
									upOtaStatus();
								} else {
									postExeUiThread.post(new Runnable() {
										@Override
										public void run() {
											if (SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.CONNECTED) {
												otaRunning = false;
												otaProcessView.showErrorBackToMain();
											} else {
												otaRunning = false;
												otaProcessView.backUpRetry();
											}
										}
									});
								}
							}
						});

			}
		}

	}

	/**
	 * 向设备开始下载升级文件
	 */
	public void loadBinToDev() {
		// Only starts the transfer; the per-part outcome comes back later through the listener's
		// onResault.
		otaRunning = true;
		postExeUiThread.post(new Runnable() {
			@Override
			public void run() {
				otaProcessView.upProcessMsg(R.string.ota_bin_down_succ);
			}
		});
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				otaProcessBiz.loadFileToDevice(devOtaInfo, deviceAddress);
			}
		});
	}

	/**
	 * 设备重新启动
	 */
	private void reConnectDevice(final OtaBin otaBin) {

		// Each call first shows the success screen, then the worker drops the link and waits for
		// the device to come back.
		postExeUiThread.post(new Runnable() {
			@Override
			public void run() {
				otaProcessView.otaBinSucc();
			}
		});

		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				try {
					device = otaProcessBiz.findDevByMac(deviceAddress);
					// The lock is taken before registering for events and before triggering the
					// disconnect. onEventAsync needs the same lock, so a connect event that
					// arrives during the sleep waits until await releases the lock, and its signal
					// is not lost.
					lockReConn.lock();
					EventBus.getDefault().register(OTAUpdateProcessPresenter.this);
					threadExecutor.submitExec(new Runnable() {
						@Override
						public void run() {
							SharkeyDeviceModel.disconnect();
						}
					});
					try {
						int sleepMs = 5000;
						if (upStm32) {
							sleepMs = 15000;
						}
						Thread.sleep(sleepMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// 类型38的设备重连后需设置设备端OTA标签
					Callable<Boolean> connCallback = null;
					// For type 38, the connect callback sets the device's OTA flag to true. Only
					// if that works does it save success to the database and report status 2 to
					// the server.
					if (38 == device.getType()) {
						connCallback = new Callable<Boolean>() {
							@Override
							public Boolean call() throws Exception {
								boolean res = setOtaFlagOfUpDev(true);
								if (res) {
									LOGGER.info("up upDev ota flag succ!");
									threadExecutor.submitExec(new Runnable() {
										@Override
										public void run() {
											LOGGER.info("up upota SuccToDb info to db!");
											otaProcessBiz.saveSuccToDb(devOtaInfo, otaBin);
											LOGGER.info("up upota info to ser!");
											upOtaStatusToSer(2);
										}
									});
								}else  {
									LOGGER.warn("up upDev ota flag failed!");
								}
								return res;
							}
						};
					}
					otaProcessBiz.getISharkeyDeviceModel().connecSharkeyDevice(device, connCallback);

					try {
						// A timeout is not treated as an error. The outcome shown to the user is
						// decided only by the connection state checked afterwards on the UI
						// thread.
						reConnCondition.await(40, TimeUnit.SECONDS);

					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						lockReConn.unlock();
					}

					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							otaRunning = false;
							if (SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.CONNECTED) {
								otaProcessView.reConnDevFail();
							} else {
								otaProcessView.reConnDevSucc();
							}
						}
					});

				} finally {
					// Runs even if a step above throws, so this presenter is never left registered
					// on the EventBus.
					EventBus.getDefault().unregister(OTAUpdateProcessPresenter.this);
				}
			}
		});

	}

	/**
	 * 设置设备端的OTA标签
	 */
	private boolean setOtaFlagOfUpDev(boolean otaFlag) {
		CtmOtaFlagSet cmd = new CtmOtaFlagSet(otaFlag);
		// A null response counts as a failure, the same as any other result code.
		CtmOtaFlagSetResp resp = cmd.sendSync();
		String resCode = resp == null ? null : resp.getOtaSucc();
		if (StringUtils.equals(resCode, "0000")) {
			return true;
		}
		LOGGER.error("setOtaFlagOfUpDev[{}] failed!", otaFlag);
		return false;
	}

	/**
	 * 监听蓝牙状态改变事件
	 */
	public void onEventAsync(ConnStatusEvent connStatusEvent) {
		// EventBus calls this on a background thread because of the onEventAsync name. Only status
		// 1 wakes the waiting reconnect; other statuses are logged and ignored.
		LOGGER.info("RestartResListener get connStatusEvent:{}", connStatusEvent.getStatus());
		if (connStatusEvent.getStatus() == 1) {
			lockReConn.lock();
			try {
				reConnCondition.signalAll();
			} finally {
				lockReConn.unlock();
			}
		}
	}

	public void disConnNotCommon(){
		// Drops the link unless it is in PairOkState; a null state also leads to a disconnect.
		IBleConnState bleState = SharkeyDeviceModel.getBLEConnState();
		if (null == bleState) {
			SharkeyDeviceModel.disconnect();
		} else {
			if (! (bleState instanceof PairOkState)) {
				LOGGER.info("disConn DEV Not Common CONN STATUS!");
				SharkeyDeviceModel.disconnect();
			}
		}
	}

	public void regEvent() {
		otaProcessBiz.regEvent();
	}

	public void unRegEvent() {
		// Clears the device's OTA-running flag before unregistering. It relies on device being
		// non-null, which it is only if the MAC lookup found a device.
		device.setOtaRun(false);
		otaProcessBiz.unRegEvent();
	}

	private void loadToDevSuccOper(final OtaBin otaBin) {
		// Every finished part is saved to the DB when the server cares about the result (type 38
		// saves it after reconnecting instead), but the server gets status 2 only for the last part.
		if (devOtaInfo.careOatRes() && // 服务器需要OTA升级结果
				38 != device.getType()) {
			if (otaBin.isLastPart()) {  // 最后一部分向服务器更新OTA成功状态
				threadExecutor.submitExec(new Runnable() {
					@Override
					public void run() {
						LOGGER.info("up ota info to ser!");
						upOtaStatusToSer(2);
					}
				});
			}

			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					LOGGER.info("up ota SuccToDb info to db!");
					otaProcessBiz.saveSuccToDb(devOtaInfo, otaBin);
				}
			});
		}
		// Only the last part leads to a reconnect, whether or not the server needs the result.
		if (otaBin.isLastPart()) {
			reConnectDevice(otaBin);
		}
	}

	/**
	 * Process codes: 1 shows that the update started, 3 shows progress text, and 2 and 4 are
	 * failures that clear otaRunning, tell the biz layer false and offer a retry. 5 marks a part
	 * as done, and 6 sets the pedometer OTA flag. All of this runs on the UI thread.
	 */
	public class OtaListenerWdSmt32 implements IOtaBinTaskListener {

		@Override
		public void onResault(int process, String desc, OtaBin otaBin) {
			String otaPart = OtaUtils.getOtaPart(AppContextInit.getIns().getApplicationContext(), otaBin);
			// The text shown to the user is the localized part name followed by the description
			// from the biz layer.
			final String resDescOta = otaPart + desc;

			postExeUiThread.post(new Runnable() {
				@Override
				public void run() {
					switch (process) {
						case 1:
							otaProcessView.upProcessMsg(R.string.ota_update_start);

							break;
						case 2:
							otaRunning = false;
							otaProcessBiz.notifyOtaLoad(false);
							otaProcessView.otaBinTaskRetry(resDescOta);
							break;
						case 3:
							otaProcessView.upProcessMsg(resDescOta);

							break;
						case 4:
							otaRunning = false;
							otaProcessBiz.notifyOtaLoad(false);

							otaProcessView.otaBinTaskRetry(resDescOta);
							break;
						case 5:
							loadToDevSuccOper(otaBin);
							otaProcessBiz.notifyOtaLoad(true);

							break;
						default:
							break;

						case 6:
							changeOtaFlag();

							break;
					}
				}
			});

		}

	}

	private void changeOtaFlag() {
		// Runs only when personal data needs backing up (supportSaveData false), and records the
		// pedometer OTA flag under the device MAC.
		if (!devOtaInfo.supportSaveData()) { // 需要备份个人数据时设置计步OTA标签
			postExeUiThread.post(new Runnable() {
				@Override
				public void run() {
					new PedoModel().setOtaFlag(device.getMac());
				}
			});
		}
	}



	/**
	 * Uses the same process codes as the STM32 listener, except that code 6 falls to default and
	 * does nothing.
	 */
	public class OtaListenerDialog implements IOtaBinTaskListener{

		@Override
		public void onResault(int process, String desc, OtaBin otaBin) {
			String otaPart = OtaUtils.getOtaPart(AppContextInit.getIns().getApplicationContext(), otaBin);
			final String resDescOta = otaPart + desc;

			postExeUiThread.post(new Runnable() {
				@Override
				public void run() {
					switch (process) {
						case 1:
							otaProcessView.upProcessMsg(R.string.ota_update_start);

							break;
						case 2:
							otaRunning = false;
							otaProcessBiz.notifyOtaLoad(false);
							otaProcessView.otaBinTaskRetry(resDescOta);
							break;
						case 3:
							otaProcessView.upProcessMsg(resDescOta);
							break;
						case 4:
							otaRunning = false;
							otaProcessBiz.notifyOtaLoad(false);
							otaProcessView.otaBinTaskRetry(resDescOta);
							break;
						case 5:
							loadToDevSuccOper(otaBin);
							otaProcessBiz.notifyOtaLoad(true);
							break;
						default:
							break;
					}
				}
			});

		}
	}

	/**
	 * Uses the same codes as the STM32 listener. Case 6 runs changeOtaFlag and then falls into
	 * default, which only breaks.
	 */
	public class OtaListenerQu  implements IOtaBinTaskListener {

		@Override
		public void onResault(int process, String desc, OtaBin otaBin) {
			String otaPart = OtaUtils.getOtaPart(AppContextInit.getIns().getApplicationContext(), otaBin);
			final String resDescOta = otaPart + desc;

			postExeUiThread.post(new Runnable() {
				@Override
				public void run() {
					switch (process) {
						case 1:
							otaProcessView.upProcessMsg(R.string.ota_update_start);

							break;
						case 2:
							otaRunning = false;
							otaProcessBiz.notifyOtaLoad(false);
							otaProcessView.otaBinTaskRetry(resDescOta);
							break;
						case 3:
							otaProcessView.upProcessMsg(resDescOta);
							break;

						case 4:
							otaRunning = false;
							otaProcessBiz.notifyOtaLoad(false);
							otaProcessView.otaBinTaskRetry(resDescOta);
							break;
						case 5:
							loadToDevSuccOper(otaBin);
							otaProcessBiz.notifyOtaLoad(true);

							break;

						case 6:
							changeOtaFlag();

						default:
							break;
					}

				}
			});
		}
	}

}
