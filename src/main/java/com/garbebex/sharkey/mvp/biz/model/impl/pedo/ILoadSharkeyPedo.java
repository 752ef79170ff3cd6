/*
 * Contract for pedometer data: load from the band into the database with a status constant,
 * download from the server, upload unsynced records.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.pedo;

public interface ILoadSharkeyPedo {

    int LOAD_FAIL = 1;
    int LOAD_SUCC = 0;
    int LOAD_RUNNING = 2;

    /**
     * 加载手环计步数据,保存到数据库
     * @return 加载结果, 返回值取相应的常量
     */
    int loadPedoData();

    /**
     * 从服务器上下载计步数据，并保存到数据库
     */
    boolean downloadFromSer();

    /**
     * 把数据库中还未同步的记步数据上传到服务器
     */
    void upToSer();
}
