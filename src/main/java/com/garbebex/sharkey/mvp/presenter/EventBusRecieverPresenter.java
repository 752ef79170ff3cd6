/*
 * Listens on EventBus for Bluetooth pairing failures and opens the matching pairing screen through
 * ISharkeyService. Handlers are onEventAsync methods, so they run on a background thread and hand
 * the screen change to postExeUiThread. A key-generation error opens the key-failure screen, a
 * pair-check error opens the pair screen without a code, and an UpRepairlEvent opens it with the
 * event's auth code.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.eventbus.ble.KeyGenErrorEvent;
import com.garbebex.sharkey.eventbus.ble.PairCheckErrorEvent;
import com.garbebex.sharkey.mvp.biz.IEventBusRecieverBiz;
import com.garbebex.sharkey.mvp.view.service.ISharkeyService;
import com.garbebex.unionpay.bt.event.UpRepairlEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 蓝牙protocol相关event监听
 */
public class EventBusRecieverPresenter extends AbsPresenter {
    private final static Logger LOGGER = LoggerFactory.getLogger(EventBusRecieverPresenter.class.getSimpleName());

    private ISharkeyService sharkeyService;
    private IEventBusRecieverBiz eventBusRecieverBiz;

    public EventBusRecieverPresenter(ISharkeyService sharkeyService, IEventBusRecieverBiz eventBusRecieverBiz) {
        // Registering in the constructor means each instance starts receiving the events below as
        // soon as it is created.
        EventBus.getDefault().register(this);
        this.sharkeyService = sharkeyService;
        this.eventBusRecieverBiz = eventBusRecieverBiz;
    }

    /**
     * 密钥生成错误，请配对
     * 后台监听
     * @param error 密钥生成错误
     */
    public void onEventAsync(KeyGenErrorEvent error) {
        LOGGER.debug("GET EVENT KeyGenErrorEvent");
        // 跳转到重新配对界面
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                sharkeyService.showGenKeyFailActivity();
            }
        });
    }

    /**
     * 配对失败，请配对
     * 后台监听
     * @param error 配对失败
     */
    public void onEventAsync(PairCheckErrorEvent error) {
        LOGGER.debug("GET EVENT pairCheckErrorEvent");
        // 跳转到重新配对界面
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                // null passes no code to the pair screen, unlike the UpRepairlEvent path.
                sharkeyService.showPairActivity(null);
            }
        });
    }

    /**
     * 返回数字码，跳到配对界面输入
     * 后台监听
     * @param error 需要重新配对
     */
    public void onEventAsync(final UpRepairlEvent error) {
        LOGGER.debug("UPRepairlEvent");
        // 跳转到重新配对界面，返回数字码给UI
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                sharkeyService.showPairActivity(error.authCode);
            }
        });
    }


}
