package com.torvivo.commom.task;

/**
 * Work for RxScheduler.doOnIOThread.
 */
public interface IOTask<T> {
    void doOnIOThread() throws Exception;
}
