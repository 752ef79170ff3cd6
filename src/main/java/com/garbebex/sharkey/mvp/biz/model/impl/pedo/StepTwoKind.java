/*
 * Splits one reading into walking and running steps, computes a separate distance and calorie
 * figure for each with a running step 1.5 times as long, and writes the sums into the inherited
 * totals. Callers set the walk and run counts and times, then call calcDistanceAndKCal, which
 * overwrites the base step count, step time, distance and kcal.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.pedo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快跑慢走
 *
 */
public class StepTwoKind extends StepBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(StepTwoKind.class.getSimpleName());

    /**
     * 慢走步数
     */
    private int walkStepNum;
    /**
     * 慢走计步时长(s)
     */
    private int walkStepTime;
    /**
     * 慢走计步距离
     */
    private float walkStepDistance;

    private float walkStepDistanceM;
    /**
     * 慢走计步消耗热量
     */
    private int walkStepKCal;

    /**
     * 快跑步数
     */
    private int runStepNum;
    /**
     * 快跑计步时长(s)
     */
    private int runStepTime;
    /**
     * 快跑计步距离
     */
    private float runStepDistance;

    private float runStepDistanceM;
    /**
     * 快跑计步消耗热量
     */
    private int runStepKCal;

    public StepTwoKind(){
        super();
    }


    /**
     * 获取慢走步数
     *
     * @return 慢走步数
     */
    public int getWalkStepNum() {
        return walkStepNum;
    }

    /**
     * 设置慢走步数
     *
     * @param walkStepNum 慢走步数
     */
    public void setWalkStepNum(int walkStepNum) {
        this.walkStepNum = walkStepNum;
    }

    /**
     * 获取慢走计步时长(s)
     *
     * @return 慢走计步时长(s)
     */
    public int getWalkStepTime() {
        return walkStepTime;
    }

    /**
     * 设置慢走计步时长(s)
     *
     * @param walkStepTime 慢走计步时长(s)
     */
    public void setWalkStepTime(int walkStepTime) {
        this.walkStepTime = walkStepTime;
    }

    /**
     * 获取慢走计步消耗热量
     *
     * @return 慢走计步消耗热量
     */
    public int getWalkStepKCal() {
        return walkStepKCal;
    }

    /**
     * 获取快跑步数
     *
     * @return 快跑步数
     */
    public int getRunStepNum() {
        return runStepNum;
    }

    /**
     * 设置快跑步数
     *
     * @param runStepNum 快跑步数
     */
    public void setRunStepNum(int runStepNum) {
        this.runStepNum = runStepNum;
    }

    /**
     * 获取快跑计步时长(s)
     *
     * @return 快跑计步时长(s)
     */
    public int getRunStepTime() {
        return runStepTime;
    }

    /**
     * 设置快跑计步时长(s)
     *
     * @param runStepTime 快跑计步时长(s)
     */
    public void setRunStepTime(int runStepTime) {
        this.runStepTime = runStepTime;
    }

    /**
     * 获取快跑计步消耗热量
     *
     * @return 快跑计步消耗热量
     */
    public int getRunStepKCal() {
        return runStepKCal;
    }

    public float getWalkStepDistance() {
        return walkStepDistance;
    }

    public float getRunStepDistance() {
        return runStepDistance;
    }

    @Override
    public void calcDistanceAndKCal() {
        // The base totals are rebuilt from the two parts, so values set directly on the base are
        // replaced on each call.
        setStepNumAll(walkStepNum+runStepNum);
        setStepTime(walkStepTime+runStepTime);

        if(userWeight==0&&userHeight==0){
            walkStepDistance = 0;
            runStepDistance = 0;
            walkStepKCal =0;
            runStepKCal = 0;
        }else{
            if(userHeight == 0){
                walkStepDistance = 0;
                runStepDistance = 0;
            } else {
                // With height 170 the walking step is 47.6 and the running step 71.4: 1000 walking
                // steps give 714 m, stored as 0.7 km, and 1000 running steps give 1071 m, stored
                // as 1.1 km.
                float stepLen = getCommonStepLen();
                walkStepDistanceM = calcDistanceM(stepLen,walkStepNum);//m
                walkStepDistance = calcDistanceKm(walkStepDistanceM);

                runStepDistanceM = calcDistanceM(RUN_WALK_STEP_RATIO*stepLen,runStepNum);//m
                runStepDistance = calcDistanceKm(runStepDistanceM);
            }

            // Calories use the unrounded metres; with weight 60 the 714 m and 1071 m above give
            // (int)33.29 = 33 and (int)49.93 = 49. With height 0 the metre fields keep their
            // earlier values, 0 on a new instance.
            if(userWeight==0){
                walkStepKCal = 0;
                runStepKCal = 0;
            }else{
                float waksStepKCal = calcKcal(walkStepDistanceM/1000);
                // This local shadows the runStepKCal field, so the next lines reach the field
                // through this.
                float runStepKCal = calcKcal(runStepDistanceM/1000);
                this.walkStepKCal = (int) waksStepKCal;
                this.runStepKCal = (int) runStepKCal;

            }

        }
        // The total sums the two already rounded kilometre values, 0.7 + 1.1 = 1.8 here, which can
        // differ from rounding the summed metres; the base stepDistanceM is not set by this
        // method.
        setStepDistance(Math.round((walkStepDistance+runStepDistance)*10)/10f);
        setkCalStep(walkStepKCal+runStepKCal);

    }

    public void setWalkStepDistance(float walkStepDistance) {
        this.walkStepDistance = walkStepDistance;
    }

    public void setWalkStepKCal(int walkStepKCal) {
        this.walkStepKCal = walkStepKCal;
    }

    public void setRunStepDistance(float runStepDistance) {
        this.runStepDistance = runStepDistance;
    }

    public void setRunStepKCal(int runStepKCal) {
        this.runStepKCal = runStepKCal;
    }
}
