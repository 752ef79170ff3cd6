/*
 * Holds step figures: an overall step count and time plus separate walk and run counts and times,
 * all as plain ints.
 */
package com.garbebex.sharkey.mvp.biz.gson;

public class PedoJsonBean {
    
    /**
     * Set independently of walkStepNum and runStepNum; nothing here adds them together.
     */
    private int stepNumAll;
    /**
     * The time fields have no unit stated here and are ints, so every value must fit in 32 bits.
     */
    private int stepTime;
    private int walkStepNum;
    private int walkStepTime;
    private int runStepNum;
    private int runStepTime;
    
    public int getStepNumAll() {
        return stepNumAll;
    }
    public void setStepNumAll(int stepNumAll) {
        this.stepNumAll = stepNumAll;
    }
    public int getStepTime() {
        return stepTime;
    }
    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }
    public int getWalkStepNum() {
        return walkStepNum;
    }
    public void setWalkStepNum(int walkStepNum) {
        this.walkStepNum = walkStepNum;
    }
    public int getWalkStepTime() {
        return walkStepTime;
    }
    public void setWalkStepTime(int walkStepTime) {
        this.walkStepTime = walkStepTime;
    }
    public int getRunStepNum() {
        return runStepNum;
    }
    public void setRunStepNum(int runStepNum) {
        this.runStepNum = runStepNum;
    }
    public int getRunStepTime() {
        return runStepTime;
    }
    public void setRunStepTime(int runStepTime) {
        this.runStepTime = runStepTime;
    }
   
    
}
