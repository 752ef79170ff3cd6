/*
 * Installs firmware on a BLE device one image at a time. It picks a flashing task by each image's
 * protocol number and blocks the calling thread until notifyOtaLoad reports that image's result. A
 * protocol 4 image is first split into two images, A and B, by genAbFile. The shared otaLoadRes
 * object is the handshake: loadFileToDevice clears its done flag before starting each task and
 * then waits on it, and notifyOtaLoad sets the outcome and wakes the waiter.
 * setOtaUpdateProcessPresenter must be called before protocols 1 to 3 run, because their listeners
 * are inner classes of that presenter.
 */
package com.garbebex.sharkey.mvp.biz.device.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.mvp.biz.device.DevOtaInfo;
import com.garbebex.sharkey.mvp.biz.device.IOTAUpdateProcessBiz;
import com.garbebex.sharkey.mvp.biz.device.OtaBin;
import com.garbebex.sharkey.mvp.biz.device.ota.DialogOtaBinTask;
import com.garbebex.sharkey.mvp.biz.device.ota.OtaBinTask;
import com.garbebex.sharkey.mvp.biz.device.ota.WdOtaBinTask;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.device.OTAUpdateProcessPresenter;
import com.garbebex.sharkey.mvp.presenter.syncData.SyncSharkeyDataPresenter;
import com.garbebex.sharkey.utils.HexSupport;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OTAUpdateProcessBiz implements IOTAUpdateProcessBiz {
	private static final Logger LOGGER = LoggerFactory.getLogger(OTAUpdateProcessBiz.class.getSimpleName());
	
	/**
	 * The model instance returned by getISharkeyDeviceModel, so callers share it with this class.
	 */
	private ISharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
	
	private OTAUpdateProcessPresenter presenter;
	
	/**
	 * The last Wd task registered on EventBus, kept so it can be unregistered before a new one is
	 * made or in unRegEvent.
	 */
	private WdOtaBinTask                wdOtaTask;

	private final OtaLoadRes otaLoadRes = new OtaLoadRes();

	
	private IDeviceDb deviceDb = new DeviceDbImpl();

	@Override
	public SharkeyDevice findDevByMac(String desMac) {
		return sharkeyDeviceModel.findDevByMac(desMac);
	}
	
	@Override
	public boolean backUpData(SharkeyDevice dev) {
		return SyncSharkeyDataPresenter.backUpPedoAndSleep(dev);
	}
	
	@Override
	public List<OtaBin> genAbFile(OtaBin otaBin) {
		LOGGER.info("gen A B bin...");

		File quAbBinFile = otaBin.getBinFile();
		
		long binLen = quAbBinFile.length();
		// Files shorter than 100 bytes are rejected with null before any reading or writing.
		if(binLen < 100){
			LOGGER.error("quAbBinFile to small!");
			return null;
		}
		
		InputStream binFileIn = null;
		
		FileOutputStream quAOut = null;
		FileOutputStream quBOut = null;

		try {
			binFileIn = new FileInputStream(quAbBinFile);

			byte[] buf = new byte[1024];

			// The expected layout is a 4-byte length of A, the A bytes, a 4-byte length of B, then
			// the B bytes; each length header is reversed before conversion, so it is stored in
			// the opposite byte order to the one toIntFromBytes reads.
			byte[] len = new byte[4];
			binFileIn.read(len);
			ArrayUtils.reverse(len);
			int a = HexSupport.toIntFromBytes(len);
			LOGGER.info("a len is{}" , a);

			binFileIn.skip(a);
			binFileIn.read(len);
			ArrayUtils.reverse(len);
			int b = HexSupport.toIntFromBytes(len);
			LOGGER.info("b len is{}" , b);

			// For example, a 1000-byte A and a 2000-byte B need a file of exactly 3008 bytes. Any
			// other size throws a RuntimeException, which the IOException handler below does not
			// catch, so it reaches the caller.
			if(quAbBinFile.length() != a + b + 4 + 4){
				LOGGER.error("bin len is error!");
                throw new RuntimeException("bin len is error!");
			}
			LOGGER.info("bin len is ok");

			// The stream is reopened to go back to the start, then skips A's length header so the
			// next byte is the first byte of A.
			binFileIn.close();//重新开始
            binFileIn = new FileInputStream(quAbBinFile);
			binFileIn.skip(4);
			
			LOGGER.debug("start gen Abin...");
			// Each part is written next to the source file, and any old copy is deleted first so
			// no stale bytes remain.
			File quABin = new File(quAbBinFile.getParent() + "/quA.bin");
			quABin.getParentFile().mkdirs();
			FileUtils.deleteQuietly(quABin);
			quABin.createNewFile();
			
			quAOut = new FileOutputStream(quABin);
			// Copies A in 1024-byte chunks while more than 1024 bytes remain, then copies the
			// rest. For example, a = 2500 writes two full chunks and then 452 bytes; a = 1024
			// skips the loop and takes one full read.
			while(a > 1024){
				binFileIn.read(buf);
				a = a - 1024;
				quAOut.write(buf);			
			}
			binFileIn.read(buf,0,a);
			quAOut.write(buf, 0, a);
			quAOut.close();


			// Both parts get protocol 1 and inherit the URL, info and version. Only B is marked as
			// the last part, and saveSuccToDb uses that mark to set the OTA status.
			List<OtaBin> binLs =  new ArrayList<>();
			OtaBin quOtaBinA = new OtaBin();
			quOtaBinA.setOtaProtocol(1);
			quOtaBinA.setBinUrl(otaBin.getBinUrl());
			quOtaBinA.setOtaInfo(otaBin.getOtaInfo());
			quOtaBinA.setNewVer(otaBin.getNewVer());
			quOtaBinA.setLastPart(false);
			quOtaBinA.setBinFile(quABin);

			binLs.add(quOtaBinA);


			LOGGER.debug("start gen Bbin...");
			// After A, the stream sits at B's length header, which is skipped because b was
			// already read.
			binFileIn.skip(4);
			File quBBin = new File(quAbBinFile.getParent() + "/quB.bin");
			quBBin.getParentFile().mkdirs();
			FileUtils.deleteQuietly(quBBin);
			quBBin.createNewFile();			
			
			quBOut = new FileOutputStream(quBBin);
			while(b > 1024){
				binFileIn.read(buf);
				b = b - 1024;
				quBOut.write(buf);			
			}
			binFileIn.read(buf,0,b);
			quBOut.write(buf, 0, b);
			
			OtaBin quOtaBinB = new OtaBin();
			quOtaBinB.setOtaProtocol(1);
			quOtaBinB.setBinUrl(otaBin.getBinUrl());
			quOtaBinB.setOtaInfo(otaBin.getOtaInfo());
			quOtaBinB.setNewVer(otaBin.getNewVer());
			quOtaBinB.setLastPart(true);
			quOtaBinB.setBinFile(quBBin);
			binLs.add(quOtaBinB);

			return binLs;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
    		try {
    			if(quAOut != null){
    				quAOut.close();
    			}
    			if(quBOut != null){
    				quBOut.close();    				
    			}
    			if(binFileIn != null){
    				binFileIn.close();    				
    			}
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}

		return null;
	}
	
	
	@Override
	public void loadFileToDevice(DevOtaInfo devOtaInfo, String bleMac) {
		otaLoadRes.succ = false;
		try{

			// Only the first image is checked for protocol 4. If it matches, the whole list is
			// replaced by the A and B parts and stored back into devOtaInfo. An empty list throws
			// here.
			OtaBin firstBin = devOtaInfo.getOtaBins().get(0);

			List<OtaBin> otaBins;

			if(firstBin.getOtaProtocol() == 4){//处理 旧的Ab文件
				otaBins = genAbFile(firstBin);
				if(otaBins == null){
					return;
				}
				devOtaInfo.setOtaBins(otaBins);
			}else{
				otaBins = devOtaInfo.getOtaBins();
			}

			for(OtaBin bin : otaBins){
				// Images already marked successful are skipped, so running again resumes after the
				// last completed image.
				if(bin.isOtaResSucc()){//考虑ota 断点续传的功能
					continue;
				}
				
				// done is cleared before the task starts. If the task reports before the wait
				// below, done is already true and the loop does not block.
				otaLoadRes.done = false;
				switch (bin.getOtaProtocol()) {
				case 1:
					LOGGER.info("OTAUpdateProcess qu start...");
					disConnForOta();//奇遇ota 需要断开
					new Thread(new OtaBinTask(bin, bleMac, presenter.new OtaListenerQu())).start();
					break;
				case 2:
					LOGGER.info("OTAUpdateProcess wd start...");
					new Thread(intBinTask(devOtaInfo, bleMac, bin)).start();
					break;
				case 3:
					LOGGER.info("OTAUpdateProcess dialog start...");
					disConnForOta();//Dialog 芯片 需要断开
					new Thread(new DialogOtaBinTask(bin, bleMac, presenter.new OtaListenerDialog())).start();
					break;
				default:
					LOGGER.error("unkown ota protocol:{}", bin.getOtaProtocol());
					// For an unknown protocol this method reports failure itself, so the wait
					// below returns at once and the loop stops.
					notifyOtaLoad(false);
					break;
				}

				// 阻塞等待获得结果，奇遇分段升级无法并发升级
				synchronized (otaLoadRes) {
					try {
						// The while loop keeps waiting through wakeups that come before done is
						// set. An interrupt leaves the wait without a result.
						while(!otaLoadRes.done){
							otaLoadRes.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// A failed image stops the rest, because later parts depend on earlier ones.
				if(otaLoadRes.succ == false){
					break;
				}
			}
		}finally{
			otaLoadRes.succ = false;//预防异常退出
		}

	}


	/**
	 * Monitor and flags for the handshake: succ is the outcome of the current image and done says
	 * whether that outcome has been reported.
	 */
	class OtaLoadRes{
		boolean succ;
		boolean done;
	}
	
	/**
	 * Starts the disconnect on its own thread, then sleeps a fixed 3 seconds on the calling thread
	 * without joining that thread.
	 */
	private void disConnForOta() {// 奇遇升级固件需要先断连

		new Thread(new Runnable() {

			@Override
			public void run() {
				SharkeyDeviceModel.disconnect();

			}
		}).start();

		try {
			Thread.sleep(3000);// 等待充分断连
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unregisters the previous Wd task first so only one of them receives EventBus events. Then it
	 * gives the new task the update region from devOtaInfo before registering it.
	 */
	private WdOtaBinTask intBinTask(DevOtaInfo devOtaInfo, String bleMac, OtaBin bin) {
		if (wdOtaTask != null) {
			EventBus.getDefault().unregister(wdOtaTask);
		}
		wdOtaTask = new WdOtaBinTask(bin, bleMac, presenter.new OtaListenerWdSmt32());
		wdOtaTask.setUpdateRgn(devOtaInfo.genUdateRgn());
		
		EventBus.getDefault().register(wdOtaTask);
		return wdOtaTask;
	}

	@Override
	public void regEvent() {
		
	}

	@Override
	public void unRegEvent() {
		if(wdOtaTask != null){
			EventBus.getDefault().unregister(wdOtaTask);
		}
	}

	
	@Override
	public void saveOtaStatus(String bleMac, final int status) {
		LOGGER.debug("saveOtaStatus... BIZ...");
		deviceDb.upOtaStatus(bleMac, status);
	}

	@Override
	public void notifyOtaLoad(boolean succ) {//阻塞的唤醒
		// Both flags are set under the lock, and notifyAll wakes the thread waiting in
		// loadFileToDevice.
		synchronized (otaLoadRes) {
			otaLoadRes.succ = succ;
			otaLoadRes.done = true;
			
			otaLoadRes.notifyAll();
		}
	}

	@Override
	public void setOtaUpdateProcessPresenter(OTAUpdateProcessPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public ISharkeyDeviceModel getISharkeyDeviceModel() {
	
		return sharkeyDeviceModel;
	}

	@Override
	public void saveSuccToDb(DevOtaInfo devOtaInfo, OtaBin otaBin) {
		// On devices that support the Wd protocol, a protocol 2 image updates the main firmware
		// version and any other protocol updates the BT firmware version. Other devices always
		// update the main version. The matching sync flag is set to 1.
		Device dbDev = deviceDb.findByMac(devOtaInfo.getSharkeyDevice().getMac());
		
		if(devOtaInfo.getSharkeyDevice().getFuncSupport().isWdOtaProtSupport()){
			if(otaBin.getOtaProtocol() == 2){
				dbDev.setFirmwareVer(otaBin.getNewVer());
				dbDev.setFirmwareVerSyn(1);
			}else{
				dbDev.setBtFirmwareVer(otaBin.getNewVer());
				dbDev.setBtFirmwareVerSyn(1);
			}
		}else{
			dbDev.setFirmwareVer(otaBin.getNewVer());
			dbDev.setFirmwareVerSyn(1);
		}

		// The OTA status becomes 2 only after the last part, so a split update is not marked
		// finished halfway.
		if(otaBin.isLastPart()){// 如果是最后一段
			dbDev.setOtaStatus(2);
		}
		
		deviceDb.saveOrUp(dbDev);
	}


}
