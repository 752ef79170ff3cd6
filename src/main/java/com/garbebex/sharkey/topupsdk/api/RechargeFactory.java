/*
 * Checks and completes the shared request parameters, then picks a city-specific recharge service
 * by city code. A null bean, context, APDU interface, deviceId, cityCode, url or mobile raises
 * NullPointerException. A null language, encryption type or nation code is filled with a default,
 * which changes the caller's bean. An unknown code is logged as an error and yields null.
 */
package com.garbebex.sharkey.topupsdk.api;

import android.content.Context;
import android.util.Log;

import com.garbebex.sharkey.topupsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.topupsdk.api.inter.IApduApi;
import com.garbebex.sharkey.topupsdk.api.inter.IRecharge;
import com.garbebex.sharkey.topupsdk.impl.beijing.recharge.BeijingRechargeService;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge.ShenzhenRecharge;
import com.garbebex.sharkey.topupsdk.impl.watchdata.recharge.AbstractRechargeService;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.SystemOsTool2;

/**
 * 充值工厂
 */

public class RechargeFactory {

    private static final String TAG = "RechargeFactory";
    /** 获取各地市的充值实例
     * @param baseParameterBean  公共通用参数
     * @param mContext  上下文
     * @param mApduApi  获取主控Apdu接口,是用来和主控交互的实现类
     * @return 各地市实例,城市未开放时为null
     * @throws NullPointerException
     */
    public static IRecharge getRecharegInstance(BaseParameterBean baseParameterBean, Context mContext, IApduApi mApduApi) {

        // Checks run in order and stop at the first failure, so a null context is reported only
        // when the bean itself is present.
        if (baseParameterBean == null) {
            throw new NullPointerException("baseParameterBean is null");
        } else {
            if (mContext == null) {
                throw new NullPointerException("Context is null");
            } else {
                if (mApduApi == null) {
                    throw new NullPointerException("IApduApi is null");
                } else {
                    if (baseParameterBean.getDeviceId() == null) {
                        throw new NullPointerException("deviceId null");
                    }
                    // BaseParameterBean starts languageType as "00", so this branch runs only when
                    // a caller set it to null explicitly.
                    if (baseParameterBean.getLanguageType() == null) {
                        baseParameterBean.setLanguageType(SystemOsTool2.getLanguageCode());
                    }
                    if (baseParameterBean.getEncryptType() == null) {
                        baseParameterBean.setEncryptType("1");
                    }
                    if (baseParameterBean.getCityCode() == null) {
                        throw new NullPointerException("city is null");
                    }


                    if(baseParameterBean.getUrl() == null) {
                        throw new NullPointerException("URL is null");
                }

                    if(baseParameterBean.getMobile() == null ) {
                        throw new NullPointerException("mobile is null");
                        }

                    // A missing nation code becomes "86". Like the other defaults here, it is
                    // written into the caller's bean and stays there for later calls.
                    if(baseParameterBean.getNationCode() == null ) {
                        baseParameterBean.setNationCode("86");
                        }


                }
            }
        }

        // Typed as the abstract base so that both city branches fit, and returned as IRecharge.
        AbstractRechargeService rechargeService = null;
        // A switch on a String uses equals(). cityCode cannot be null here because of the check
        // above; a null value would make the switch throw NullPointerException.
        switch (baseParameterBean.getCityCode()){
            case "1001":
                rechargeService = new BeijingRechargeService(baseParameterBean,mContext,mApduApi);
                break;
            case "1002":
                rechargeService = new ShenzhenRecharge(baseParameterBean,mContext,mApduApi);
                break;
            // "1004" falls through to default, so it is logged as not yet available and returns
            // null like any unknown code.
            case "1004":
            default:
                Log.e(TAG,"您输入的城市暂未开放");
                break;
        }

        return rechargeService;
    }



}
