/*
 * Holds the Bluetooth speed-change state as two ints: speedMode follows the steps from no speed-up
 * through request and init to running, and fastMode chooses normal or super fast. The req methods
 * start a request, setFastRunning and resetSpeedStatus move speedMode forward or back, and getMode
 * maps fastMode to a ChangeBtSpeedCmd mode.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmd;

/**
 * 调速相关状态信息
 * 
 */
public class SpeedStatus
{
    /**
     * 当前未在加速
     */
    public static final int SPEED_NORMAL       = 0;

    /**
     * 当前正在精英轻触或者精英重触请求加速
     */
    public static final int SPEED_FAST_REQ     = 1;

    /**
     * 当前正在精英轻触或者精英重触请求加速,加速连接成功,初始化,获取产品信息等中
     */
    public static final int SPEED_FAST_INIT    = 2;

    /**
     * 当前正在精英轻触或者精英重触请求加速,加速正在进行中(已获取产品信息)
     */
    public static final int SPEED_FAST_RUNNING = 3;

    /**
     * 正常
     */
    public static final int FAST_NORMAL        = 1;

    /**
     * 精英轻触
     */
    public static final int FAST_SUPER         = 2;

    /**
     * 调速状态
     */
    private int             speedMode          = SPEED_NORMAL;

    /**
     * 加速的模式
     */
    private int             fastMode           = FAST_NORMAL;

    public int getSpeedMode()
    {
        return speedMode;
    }

    /**
     * The two constant groups overlap in value; SPEED_FAST_REQ and FAST_NORMAL are both 1, so a
     * fast-mode constant passed here is not rejected.
     */
    public void setSpeedMode(int speedMode)
    {
        this.speedMode = speedMode;
    }

    public int getFastMode()
    {
        return fastMode;
    }

    public void setFastMode(int fastMode)
    {
        this.fastMode = fastMode;
    }

    /**
     * Any value other than FAST_NORMAL maps to SUPER_FAST_SPEED.
     */
    public ChangeBtSpeedCmd.SpeedMode getMode()
    {
        // 正常加速模式对应快速，其余对应超快速
        if(getFastMode()==SpeedStatus.FAST_NORMAL){
            return ChangeBtSpeedCmd.SpeedMode.FAST_SPEED;
        }else{
            return ChangeBtSpeedCmd.SpeedMode.SUPER_FAST_SPEED;
        }

    }

    public void toNormalStatus()
    {
        speedMode = SPEED_NORMAL;
        fastMode = FAST_NORMAL;
    }

    public void reqSuperFast()
    {
        speedMode = SPEED_FAST_REQ;
        fastMode = FAST_SUPER;
    }

    public void reqFast()
    {
        speedMode = SPEED_FAST_REQ;
        fastMode = FAST_NORMAL;
    }

    /**
     * Changes only speedMode, so the mode chosen by reqFast or reqSuperFast is kept.
     */
    public void setFastRunning()
    {
        speedMode = SPEED_FAST_RUNNING;
    }

    /**
     * 重置加速状态，请求或初始化中的状态变为初始化状态，其余变为未加速状态
     * 
     */
    public void resetSpeedStatus()
    {
        // Example: REQ or INIT becomes INIT, and RUNNING or NORMAL becomes NORMAL; fastMode is not
        // touched.
        if (getSpeedMode() == SpeedStatus.SPEED_FAST_REQ
                || getSpeedMode() == SpeedStatus.SPEED_FAST_INIT)
        {
            setSpeedMode(SpeedStatus.SPEED_FAST_INIT);
        }
        else
        {
            setSpeedMode(SpeedStatus.SPEED_NORMAL);
        }
    }
}
