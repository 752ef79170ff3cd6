/*
 * A Runnable whose run method performs no work.
 */
package com.garbebex.sharkey.main.task;

public class SharkeyProductInfoTask implements Runnable {

    @Override
    public void run() {
    }

}
