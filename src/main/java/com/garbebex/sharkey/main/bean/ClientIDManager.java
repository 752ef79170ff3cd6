/*
 * Process-wide singleton holding the push client ID and a flag for whether it has been uploaded.
 * getIns builds the instance on the first call, checking again inside a lock on the class before
 * creating it.
 */
package com.garbebex.sharkey.main.bean;

/**
 * Description:推送ClientID的管理单例
 *
 */

public class ClientIDManager {
    private static ClientIDManager instance;
    private String clientID;
    private boolean isUpload;
    private ClientIDManager(){

    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public static ClientIDManager getIns(){
        if (instance==null) {
            synchronized (ClientIDManager.class){
                if (instance==null) {
                    instance = new ClientIDManager();

                }
            }
        }
        return instance;
    }
}
