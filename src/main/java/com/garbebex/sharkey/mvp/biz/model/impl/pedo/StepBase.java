/*
 * Holds one step reading and derives its distance and kilocalories from the current user's height
 * and weight, which the constructor loads from the user sports info table. calcDistanceAndKCal
 * blends a walking and a running step length, turns the step count into metres and rounded
 * kilometres, and feeds the unrounded metres to the calorie formula; a zero height or weight
 * zeroes the matching result. Static helpers expose the same step length, distance, calorie and
 * time formulas for callers that have no instance.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.pedo;

import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 计步基类
 *
 */
public class StepBase {
    /**
     * 日志输出
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(StepBase.class.getSimpleName());

    /**
     * 默认无计步值
     */
    public static final int NO_STEP = -1000;
    /**
     * 默认无计总步数
     */
    public static final int NO_ALL_STEP = -1000;
    /**
     * 步长系数
     */
    protected static final float STEP_RATIO = 0.1F;
    /**
     * 慢走速度，6km/h
     */
    protected static final float WALK_SPEED = 6F;
    /**
     * 快跑速度，9km/h
     */
    protected static final float RUN_SPEED = 9F;
    /**
     * 快跑步长比为慢走的1.5倍
     */
    protected static final float RUN_WALK_STEP_RATIO = 1.5F;

    /**
     * 默认步长权重
     */
    protected static final float DEFAULT_STEP_LEN_WEIGHT = 2.8F;

    /**
     * Share of walking in the blended step length: 0.8 of the plain length plus 0.2 of the 1.5
     * times running length gives 1.1 times the common step length.
     */
    protected static final float DEFAULT_WALK_WEIGHT = 0.8F;

    protected static final float DEFAULT_KCAL_WEIGHT = 0.75F;

    /**
     * 步数
     */
    private int stepNumAll;
    /**
     * 计步时间
     */
    private Date stepDate;
    /**
     * 计步时长(s)
     */
    private int stepTime;
    /**
     * 计步距离
     */
    private float stepDistance;

    /**
     * Unrounded distance in metres from the last calcDistanceAndKCal; the calorie figure is
     * computed from this, not from the rounded kilometres.
     */
    private float stepDistanceM;
    /**
     * 计步消耗的热量
     */
    private int kCalStep;

    protected int userHeight;

    protected int userWeight;

    protected int userAim;

    /**
     * True only when both height and weight ended up nonzero.
     */
    private boolean sportInfoSet;

    public int getStepNumAll() {
        return stepNumAll;
    }

    public void setStepNumAll(int stepNumAll) {
        this.stepNumAll = stepNumAll;
    }

    public Date getStepDate() {
        return stepDate;
    }

    public void setStepDate(Date stepDate) {
        this.stepDate = stepDate;
    }

    public int getStepTime() {
        return stepTime;
    }

    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    public float getStepDistance() {
        return stepDistance;
    }

    public void setStepDistance(float stepDistance) {
        this.stepDistance = stepDistance;
    }

    public int getkCalStep() {
        return kCalStep;
    }

    public void setkCalStep(int kCalStep) {
        this.kCalStep = kCalStep;
    }

    public StepBase(){
        initUserSportInfo();
    }

    /**
     * Blank height or weight becomes 0 and a blank target becomes 10000; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException, which also escapes the constructor. With no
     * record the three fields keep their values, 0 on a new instance, so sportInfoSet ends false.
     */
    public void initUserSportInfo(){
        UserSportsInfo xSportsInfo = new UserSportsInfoDbImpl().getUserSportsInfo(UserModelImpl.getUserId());
        if (xSportsInfo == null) {
            LOGGER.error("sportsInfo == null");
        } else {
            if(StringUtils.isBlank(xSportsInfo.getUserHeight())){
                this.userHeight = 0;
            } else {
                this.userHeight = Integer.parseInt(xSportsInfo.getUserHeight());
            }
            if(StringUtils.isBlank(xSportsInfo.getUserWeight())){
                this.userWeight = 0;
            } else {
                this.userWeight = Integer.parseInt(xSportsInfo.getUserWeight());
            }
            if(StringUtils.isBlank(xSportsInfo.getTargetStepNum())){
                this.userAim = Integer.parseInt("10000");
            } else {
                this.userAim = Integer.parseInt(xSportsInfo.getTargetStepNum());
            }
        }

        if(this.userHeight == 0 || this.userWeight == 0){
            sportInfoSet = false;
        } else {
            sportInfoSet = true;
        }
    }

    public int getUserAim(){
        return userAim;
    }

    /**
     * Metres to kilometres rounded to one decimal: 1234 m gives 12.34, rounded to 12, so 1.2 km.
     */
    public static float calcDistanceKm(float distance){
        return (float)Math.round(distance/1000f *10)/10;
    }
    /**
     * 计算总距离
     *
     * @param stepLen 步长(cm)
     * @param stepNum 总步数(steps)
     * @return 总距离(m)
     */
    protected static float calcDistanceM(float stepLen, int stepNum) {
        // stepNum / 2 is integer division, so an odd count drops its half before the extra single
        // step is added: 10 steps of 50 cm give 5*3*50 = 750 cm, 11 steps give (15+1)*50 = 800 cm.
        // The centimetres are divided by 100 and rounded to one decimal, so 750 cm returns 7.5 m.
        float stepDistances;
        if (stepNum % 2 == 0) {
            // 偶数个数时，左右脚数量相同
            stepDistances = (stepNum / 2 * 3 * stepLen);
        } else {
            // 奇数个数时，左右脚差一
            stepDistances = ((stepNum / 2 * 3 + 1) * stepLen);
        }
        float distance = (float) Math.round(stepDistances / 100 * 10) / 10;
        LOGGER.debug("distance is :{}", distance);
        return distance;
    }

    /**
     * 计算消耗的热量
     *
     * @param stepDistance 行走距离(km)
     * @return 消耗的热量
     */
    protected float calcKcal(float stepDistance) {
        return calcKcal(stepDistance,userWeight);
    }

    protected float getCommonStepLen(){
        return getCommonStepLen(userHeight);
    }


    /**
     * Example with height 170 and weight 60: step length 170*0.1*2.8 = 47.6, blended length
     * 47.6*1.1 = 52.36, and 10000 steps give 5000*3*52.36 = 785400 cm, so 7854 m and a
     * stepDistance of 7.9 km; kCalStep is (int)(60*7.854*1.036*0.75) = 366.
     */
    public void calcDistanceAndKCal(){
        if(userWeight==0&&userHeight==0){
            stepDistance = 0;
            kCalStep =0;
        }else{
            if(userHeight == 0){
                stepDistance = 0;
            } else {
                float stepLen = getCommonStepLen();
                LOGGER.debug("stepLen:{}",stepLen);
                float stepLenTmp = DEFAULT_WALK_WEIGHT*stepLen+stepLen*RUN_WALK_STEP_RATIO*(1-DEFAULT_WALK_WEIGHT);
                stepDistanceM=   calcDistanceM(stepLenTmp,stepNumAll);
                stepDistance = calcDistanceKm(stepDistanceM);
            }
            // With height 0 but a weight set, stepDistanceM is not recomputed, so the calories use
            // whatever it held before, 0 on a new instance.
            if(userWeight==0){
                kCalStep = 0;
            }else{
                int stepKCalTmp = (int) calcKcal(stepDistanceM/1000f);
                kCalStep = stepKCalTmp;
            }

        }

    }

    /**
     * Integer percentage of the target, not capped at 100: 2500 steps with a 10000 target give 25.
     * A zero target is replaced by 10000 and kept.
     */
    public int calcPercent(){
        if(userAim==0){
            userAim = 10000;
        }
        return getStepNumAll()*100/userAim;
    }
    /**
     * 获取日期格式化字符串
     *
     * @param fmt 指定格式
     * @return 格式化后的字符串
     */
    public String getDateFormat(String fmt) {
        return getDateFormat(stepDate, fmt);
    }

    /**
     * 获取日期格式化字符串
     *
     * @param fmt 指定格式
     * @param date 指定日期
     * @return 格式化后的字符串
     */
    private static String getDateFormat(Date date, String fmt) {
        return DateFormatUtils.format(date, fmt);
    }

    /**
     * Same blended step length as calcDistanceAndKCal for the given height, but returns metres and
     * reads no user record.
     */
    public static float calcDistance(int height, int stepNum){
        float stepLen = getCommonStepLen(height);
        float stepLenTmp = DEFAULT_WALK_WEIGHT*stepLen+stepLen*RUN_WALK_STEP_RATIO*(1-DEFAULT_WALK_WEIGHT);
        return calcDistanceM(stepLenTmp,stepNum);
    }


    public boolean isSportInfoSet() {
        return sportInfoSet;
    }

    public void setSportInfoSet(boolean sportInfoSet) {
        this.sportInfoSet = sportInfoSet;
    }

    /**
     * 计算慢走消耗的热量
     *
     * @param distance 行走距离（km）
     * @param weight 体重
     * @return 消耗的热量
     */
    public static float calcKcal(float distance, int weight) {
        float kCal;
        kCal = weight * distance * 1.036F * DEFAULT_KCAL_WEIGHT;

        return kCal;
    }

    /**
     * 计算运动时长
     *
     * @param distance 距离(km)
     * @return 运动时长
     */
    public static int calcStepTime(float distance) {
        // Divides the distance by about 6.6 and multiplies by 60, truncating toward zero: 5 km
        // gives 45.45, so 45.
        return (int) (distance / 6.6000004F * 60F);
    }

    private static float getCommonStepLen(int height){
        return height*STEP_RATIO*DEFAULT_STEP_LEN_WEIGHT;
    }
}
