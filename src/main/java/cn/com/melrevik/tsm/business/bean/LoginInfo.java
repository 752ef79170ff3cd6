/*
 * Holds the outcome of a login as three ints: the result, the number of failed tries and the user
 * lock time, each 0 until set.
 */
package cn.com.melrevik.tsm.business.bean;

public class LoginInfo {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
    private int failureNum;

    public void setFailureNum(int failureNum) {
        this.failureNum = failureNum;
    }

    public int getFailureNum() {
        return failureNum;
    }

    private int userLockTime;

    public void setUserLockTime(int userLockTime) {
        this.userLockTime = userLockTime;
    }

    public int getUserLockTime() {
        return userLockTime;
    }
}
