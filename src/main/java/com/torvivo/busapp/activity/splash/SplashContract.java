/*
 * Splits the splash screen into a view and a presenter. The presenter keeps the view given to
 * subscribe and collects its requests so unSubscribe can dispose them together. Subclasses
 * implement the install check and the two ad sources, then drive the view's callbacks.
 */
package com.torvivo.busapp.activity.splash;

import com.iBookStar.views.NativeAdUtil;
import com.torvivo.busapp.bean.AdvertiseResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public interface SplashContract {

    interface View {
        void showAdImg(AdvertiseResponse.AdBean adBean, NativeAdUtil.MNativeAdItem adYm);

        void toGuide();

        void toMain();
    }

    abstract class Presenter {
        private View mView;
        private final CompositeDisposable mDisposables = new CompositeDisposable();

        public void subscribe(View view) {
            // getView returns null until this is called and keeps the old view after unSubscribe.
            mView = view;
        }

        /** Disposes every request added with addDisposable. */
        public void unSubscribe() {
            // clear, unlike dispose, leaves the container usable for requests added after a later
            // subscribe.
            mDisposables.clear();
        }

        public View getView() {
            return mView;
        }

        protected void addDisposable(Disposable disposable) {
            mDisposables.add(disposable);
        }

        abstract void checkFirstInstall();

        abstract void getAdFromServer();

        abstract void getAdFromYm();
    }
}
