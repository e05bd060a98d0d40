package com.torvivo.commom.task;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {

    /**
     * Runs the task on the io scheduler; a failure is only printed.
     */
    public static <T> void doOnIOThread(final IOTask<T> task) {
        Observable.just(task)
                .observeOn(Schedulers.io())
                .subscribe(t -> t.doOnIOThread(), Throwable::printStackTrace);
    }
}
