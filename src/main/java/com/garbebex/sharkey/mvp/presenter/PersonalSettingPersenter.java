/*
 * Backs a personal settings screen. It reads the stored sports info, nickname and head picture
 * through the business layer and hands them to the view. Edits go up in two steps: the nickname
 * upload runs on a worker from the inherited threadExecutor, and only a "0000" reply starts the
 * sports-info upload. Each value is saved locally only after its own upload succeeds. Every view
 * callback that follows a network call is posted through the inherited postExeUiThread, so the
 * view is only touched on the UI thread.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.mvp.biz.IPersonalSettingBiz;
import com.garbebex.sharkey.mvp.biz.impl.PersonSettingBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.view.IPersonalSettingView;
import com.garbebex.sharkey.network.bean.account.req.UserInfoSetReq;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.account.resp.UserInfoSetResp;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersonalSettingPersenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(PersonalSettingPersenter.class.getSimpleName());

    /* userView */
    private IPersonalSettingView iPersonalSettingView;

    /* userBiz */
    private IPersonalSettingBiz iPersonalSettingBiz;




    /**
     * Injects the business layer directly instead of building a PersonSettingBiz.
     */
    public PersonalSettingPersenter(IPersonalSettingView view, IPersonalSettingBiz iPersonalSettingBiz) {
        // Neither constructor checks for null, so a null view or business object only fails when a
        // method first uses it.
        this.iPersonalSettingView = view;
        this.iPersonalSettingBiz = iPersonalSettingBiz;
    }

    public PersonalSettingPersenter(IPersonalSettingView iPersonalSettingView) {
        this.iPersonalSettingView = iPersonalSettingView;
        // Without an injected business object, a new PersonSettingBiz is built, and every later
        // call in this presenter goes through it.
        this.iPersonalSettingBiz = new PersonSettingBiz();
    }


    /**
     * 获取身高那些信息然后填充到view上
     */
    public void getUserSportsInfoFromDb(){
        // The user id comes from the static UserModelImpl, so the lookup always targets the
        // currently held user.
        String userId = UserModelImpl.getUserId();
        UserSportsInfo userSportsInfo = iPersonalSettingBiz.getUserSportsInfoFromDb(userId);
        if(userSportsInfo !=null){
            String userSex=userSportsInfo.getUserSex();
            String userAge=userSportsInfo.getUserAge();
            String userHeight=userSportsInfo.getUserHeight();
            String userWeight=userSportsInfo.getUserWeight();
            // The four stored strings go to the view as they are, with no parsing, so a null field
            // reaches setEditText as null.
            iPersonalSettingView.setEditText(userSex,userAge,userHeight,userWeight);
        }else{
            // When there is no stored record, the view falls back to its own defaults instead of
            // receiving four nulls.
            iPersonalSettingView.setEditTextDefualt();
        }
    }


    /**
     * 从数据库或者SP里面拿到昵称的
     */
    public String getNickNameFromDbOrSp(){
    // Runs on the calling thread. Which store is checked first is up to the business layer.
    return iPersonalSettingBiz.getNickNameFromDbOrSp();
    }


    /**
     * 上传昵称给服务器
     * @param nickName  昵称 计步之类的那些数据
     */
    public void uploadPersonalSettingMsg(final String nickName,final String userSex,final String userAge,final String userHeight,final String userWeight){
        // With no network nothing is sent. The user only gets a toast on the UI thread.
        if(!NetworkUtils.isNetworkAvailable()){
                // In this branch the method returns without submitting any task, so neither the
                // nickname nor the sports info is sent.
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        iPersonalSettingView.toastNetWorkError();
                    }
                });
            } else {
            // Outer task: it uploads the nickname and decides from the result code whether the
            // second task runs.
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    // The Throwable catch also covers a response with a null head or result code.
                    // Those end in uploadError rather than crashing the worker thread.
                    try {
                        NoBodyResp userInfoSetResp = iPersonalSettingBiz.uploadNickName(nickName);
                        // Only the result code in the head is read. Any body in the response is
                        // ignored.
                        String resultCode = userInfoSetResp.getHead().getResultCode();
                        // "0000" is success. The nickname is written locally before the sports
                        // upload starts, so it stays saved even if that second upload fails.
                        if(resultCode.equals("0000")){
                            LOGGER.debug("personal昵称保存成功");
                            saveNickNameInDb(nickName);
                            // This submits a separate task instead of uploading inline, so the
                            // sports upload runs after this task ends.
                            uploadSportsInfo();
                        }else if(resultCode.equals("0029")){
                            // Code "0029" marks the shared user's token as failed before the
                            // dialog appears. The nickname is not saved and the sports upload
                            // never starts.
                            UserModelImpl.getUser().setTokenFail(true);
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iPersonalSettingView.showTokenFailDialog();
                                }
                            });
                        }else if(StringUtils.equals("0045", resultCode)) {
                            // Code "0045" shows a one-button dialog with the server-update string.
                            // Nothing is saved and the sports upload is skipped.
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iPersonalSettingView.showSingleBtnDialog(R.string.net_serv_update_ing);
                                }
                            });
                        } else {
                            // Any other code is logged and reported as a plain upload error.
                            LOGGER.debug("personal昵称上传失败了"+resultCode);
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iPersonalSettingView.uploadError();
                                }
                            });

                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LOGGER.debug("personal昵称上传失败了"+e.toString());
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                iPersonalSettingView.uploadError();
                            }
                        });
                    }
                }

                /**
                 *
                 * 上传到服务器的方法
                 */
                private void uploadSportsInfo() {
                        // Second task: it uses the same final parameters the caller passed, so it
                        // sends the values from the original call.
                        threadExecutor.submitExec(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // In this step any code other than "0000" ends in uploadError.
                                    // Codes "0029" and "0045" get no separate handling here.
                                    NoBodyResp userInfoSetResp = iPersonalSettingBiz.uploadOtherUserInfo(userSex, userAge, userHeight, userWeight);
                                    String resultCode = userInfoSetResp.getHead().getResultCode();
                                    // The sports fields are saved locally only after the server
                                    // accepts them. Any other code leaves the local record
                                    // unchanged.
                                    if (resultCode.equals("0000")) {
                                        LOGGER.debug("personal"+"上传身高体重成功");
                                        saveSportInfo(userSex, userAge, userHeight, userWeight);
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The view closes itself only when both uploads have
                                                // returned "0000" and the sports info has been
                                                // saved.
                                                iPersonalSettingView.finishSelf();
                                            }
                                        });
                                    } else {
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LOGGER.debug("personal存身高体重什么的返回其他的返回码了"+resultCode);
                                                iPersonalSettingView.uploadError();
                                            }
                                        });

                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    LOGGER.debug("personal"+"这是真出异常了啊"+e.toString());
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            iPersonalSettingView.uploadError();
                                        }
                                    });
                                }
                            }
                        });
                    }
            });
        }
    }

    /**
     * 保存运动信息
     * @param userSex  性别
     * @param userAge  年龄
     * @param userHeight  身高
     * @param userWeight  体重
     */
    protected void saveSportInfo(String userSex, String userAge, String userHeight, String userWeight) {
        // Called on a worker thread after the sports upload succeeds. Being protected, a subclass
        // can change how the save is done.
        iPersonalSettingBiz.updateSportInfo(userSex, userAge, userHeight, userWeight);
    }



    /**
     * 保存昵称到数据库
     * @param nickName
     */
    protected void saveNickNameInDb(String nickName) {
        // Called on the worker thread right after a "0000" nickname reply, and always before the
        // sports upload is submitted.
        iPersonalSettingBiz.updateNickNameInDb(nickName);
    }


    /**
     * 上传头像到服务器
     * @param headPic  头像的位图 base64的格式
     */

    public void uploadHeadPic(final String headPic) {
        // Unlike the settings upload, no network here means the method silently does nothing, with
        // no toast to the user.
        if(NetworkUtils.isNetworkAvailable()){
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The request is made directly through UserInfoSetReq rather than through
                        // the business layer.
                        UserInfoSetResp userInfoSetResp = UserInfoSetReq.userInfoHeadPicSet(headPic);
                        if(userInfoSetResp.getHead().getResultCode().equals("0000")){
                            LOGGER.debug("上传服务器成功,保存到数据库");
                            // Only the server-returned picture URL is stored. A success without a
                            // body or user leaves the stored URL as it was.
                            if(userInfoSetResp.getBodyRes() != null && userInfoSetResp.getBodyRes().getUser() != null) {
                                String headPictureURL = userInfoSetResp.getBodyRes().getUser().getHeadPictureURL();
                                // A new UserDbImpl is created for each save. The local picture URL
                                // changes only after a successful upload.
                                new UserDbImpl().saveOrUpdateHeadPictureUrl(headPictureURL);
                            }
                        }
                    } catch (Throwable e) {
                        // Failures are only printed, and the view is never told whether the head
                        // picture upload worked.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 保存头像到本地库
     * @param headPicture  头像的位图
     */
    public void saveHeadPicInDb(String headPicture) {
        // A null result means no user row exists yet, which decides between the update and insert
        // branches below.
        User userFromDb = iPersonalSettingBiz.getHeadPortraitFromDb();
        LOGGER.debug("保存到数据库方法执行下一步判断user");
        if( userFromDb!= null){
            LOGGER.debug("user不为空保存到数据库方法执行");
            userFromDb.setHeadPicture(headPicture);
            // Only the picture field is changed on the existing row. All other stored fields are
            // kept.
            iPersonalSettingBiz.updateHeadPic(userFromDb);
        }else{
            LOGGER.debug("没有数据就插入一条数据");
            User user = new User();
            user.setHeadPicture(headPicture);
            // The new row carries only the head picture. Every other field keeps its User default.
            iPersonalSettingBiz.insertHeadPic(user);
        }
    }

    /**
     * 加载头像
     */
    public void initHeadImv() {
        // Runs on the calling thread with no network access, reading only the locally stored
        // picture.
        User userFromDb = iPersonalSettingBiz.getHeadPortraitFromDb();
        // A missing user, or a null or empty picture, leaves the view's current image in place.
        if(userFromDb != null){
            String headPicture = userFromDb.getHeadPicture();
            if(headPicture !=null && !headPicture.equals("")){
                iPersonalSettingView.setHeadPic(headPicture);
            }
        }
    }
}
