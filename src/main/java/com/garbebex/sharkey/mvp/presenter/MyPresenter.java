/*
 * Backs the personal screen. initTraffic decides whether the card package entry is shown by
 * parsing app info from the connected device. The other methods load, store and upload the user's
 * head picture and read the nickname through the biz layer. Head picture uploads run on the
 * background executor and save the returned URL only on a success result code.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.mvp.biz.IMyBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.view.IMyView;
import com.garbebex.sharkey.network.bean.account.req.UserInfoSetReq;
import com.garbebex.sharkey.network.bean.account.resp.UserInfoSetResp;
import com.garbebex.sharkey.utils.NetworkUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(MyPresenter.class.getSimpleName());

    private IMyView iMyView;
    private IMyBiz iMyBiz;

    public MyPresenter(IMyView iMyView, IMyBiz iMyBiz) {
        this.iMyBiz = iMyBiz;
        this.iMyView = iMyView;
    }

    /**
     * 进来默认卡包隐藏
     */
    public void initTraffic() {
        // The entry is hidden first, so it stays hidden on every early return or failed check
        // below.
        iMyView.setMyCardPackageVisible(false);

        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();

        // Without a device or its serial number there is nothing to check.
        if (sharkeyDevice == null || sharkeyDevice.getSn() == null) {
            LOGGER.error("sharkeyDevice==null?" + (sharkeyDevice == null));
            return;
        }

        char[] appInfoChars = null;
        // Devices where isUpDevice is false carry their own app info; for the others it is looked
        // up in SeInfoStore by the device MAC.
        if (!sharkeyDevice.isUpDevice()) {
            LOGGER.info("非银联设备");
            appInfoChars = checkTrafficAndBank(sharkeyDevice.getAppinfo());
        } else {
            LOGGER.info("银联设备");
            SeInfoStore seStore = SeInfoStore.getInstance();
            appInfoChars = checkTrafficAndBank(seStore.getAppInfo(sharkeyDevice.getMac()));
        }

        if (appInfoChars == null) {
            LOGGER.error("不支持空发卡");
        } else {
            LOGGER.error("支持空发卡");
            // The value is compared with the character '2', so the entry shows only when the
            // second hex pair of the app info is "32".
            if (appInfoChars.length > 1 && appInfoChars[1] == '2') {
                LOGGER.debug("appInfoChars[1]=" + appInfoChars[1]);
                iMyView.setMyCardPackageVisible(true);
            }
        }
    }

    /*
     * 解析appInfo前4位十六进制字符,第2个字节为卡空发标志,2 支持空发卡
     */
    private char[] checkTrafficAndBank(String appInfo) {
        // Turns the first four hex characters into two chars, one per hex pair. For example,
        // "0132AB" gives values 0x01 and 0x32 ('2'). Null or shorter input returns null.
        char[] appInfoChars = null;
        LOGGER.debug("appInfo=" + appInfo);
        if (appInfo != null && appInfo.length() >= 4) {
            appInfoChars = new char[2];
            appInfoChars[0] = (char) Integer.parseInt(appInfo.substring(0, 2), 16);
            appInfoChars[1] = (char) Integer.parseInt(appInfo.substring(2, 4), 16);    //空发标识
        }
        return appInfoChars;
    }

    public void initHeadImv() {
        User user = iMyBiz.getHeadPortraitFromDb();
        if (user != null) {
            String headPicture = user.getHeadPicture();
            // A null or empty stored path leaves the view's current picture untouched.
            if (headPicture != null && !headPicture.equals("")) {
                iMyView.setHeadPic(headPicture);
            }
        }
    }

    public void uploadHeadPic(final String headPic) {
        // Without a network nothing is sent. The request runs on the background executor and gives
        // no feedback to the view.
        if (NetworkUtils.isNetworkAvailable()) {
            //提交头像上传请求
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    UserInfoSetResp respBody;
                    try {
                        respBody = UserInfoSetReq.userInfoHeadPicSet(headPic);
                        // Only result code "0000" counts as success, and the URL is stored only
                        // when the response carries a user. Any other code or a thrown error ends
                        // the task after at most a stack trace.
                        if (respBody.getHead().getResultCode().equals("0000")) {
                            LOGGER.debug("上传服务器成功,保存到数据库");
                            //将URL存入用户数据库
                            if (respBody.getBodyRes() != null && respBody.getBodyRes().getUser() != null) {
                                String headPictureURL = respBody.getBodyRes().getUser().getHeadPictureURL();
                                new UserDbImpl().saveOrUpdateHeadPictureUrl(headPictureURL);
                            }
                            return;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }
    }

    public void saveHeadPicInDb(String filepath) {
        //先判断数据库中是否有该用户,如果有用户就更新头像,如果没有就插入
        User user = iMyBiz.getHeadPortraitFromDb();
        LOGGER.debug("保存到数据库方法执行下一步判断user");
        if (user != null) {
            LOGGER.debug("user不为空保存到数据库方法执行");
            user.setHeadPicture(filepath);
            iMyBiz.updateHeadPic(user);
        } else {
            LOGGER.debug("没有数据就插入一条数据" + filepath);
            user = new User();
            user.setHeadPicture(filepath);
            iMyBiz.insertHeadPic(user);
        }
    }

    public String getNickName() {
        String nickname = iMyBiz.getNickName();
        return nickname;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
