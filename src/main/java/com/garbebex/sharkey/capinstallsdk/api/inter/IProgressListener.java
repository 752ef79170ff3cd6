package com.garbebex.sharkey.capinstallsdk.api.inter;

/**
 * 进度回调接口
 * 
 */
public interface IProgressListener {
    /**
     * 进度回调，回调总进度与已执行进度
     * 
     * @param currentTurn
     *            已执行完的步骤
     * @param totalTurn
     *            需要执行的总步骤
     */
    void onProgress(int currentTurn, int totalTurn);
}
