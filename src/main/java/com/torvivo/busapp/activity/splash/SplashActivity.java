/*
 * Shows the launch splash screen, which is either a first-launch guide or an ad with a countdown
 * before the home screen. On resume it starts a 3000 ms fallback timer and asks SplashPresenter to
 * check for a first install. The presenter answers through toGuide, showAdImg or toMain. Showing
 * an ad sets hasShowAd so the timer no longer navigates; the countdown ending, the skip button or
 * an ad tap then leaves the screen. toGuide and toMain route through XbRoute and finish this
 * activity once the route arrives.
 */
package com.torvivo.busapp.activity.splash;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iBookStar.views.NativeAdUtil;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;
import com.torvivo.busapp.R;
import com.torvivo.busapp.bean.AdvertiseResponse;
import com.torvivo.busapp.view.CountDownView;
import com.torvivo.commom.task.IOTask;
import com.torvivo.commom.task.RxScheduler;
import com.torvivo.commom.user.MainSetting;
import com.torvivo.router.callback.NavigationCallbackImp;
import com.torvivo.router.model.URLModel;
import com.torvivo.router.route.XbRoute;

import java.net.MalformedURLException;

import qiu.niorgai.StatusBarCompat;

public class SplashActivity extends AppCompatActivity implements SplashContract.View,
        View.OnClickListener, View.OnTouchListener {
    private SimpleDraweeView mAdvertise;
    private CountDownView mCountDown;
    private SplashPresenter mPresenter;
    /**
     * True when the shown ad came from NativeAdUtil rather than the server; onClick uses it to
     * pick which extra key carries the tap target.
     */
    private boolean showYm;
    private Handler mHandler;
    /**
     * Last touch position, written by onTouch.
     */
    private Point iTouchPoint=new Point();
    /**
     * Set by showAdImg; the fallback runnable checks it so an ad on screen is not cut short by the
     * 3000 ms timer.
     */
    private boolean hasShowAd;
/**
 * Pending fallback task, kept so onResume, onDestroy, toGuide and toMain can cancel it.
 */
private Runnable runnable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarCompat.translucentStatusBar(this,true);
        setContentView(R.layout.activity_splash);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
       // If no ad has been shown within 3000 ms, go straight to the main screen. A new resume
       // restarts the timer.
       mHandler.removeCallbacks(runnable);
       runnable=new Runnable() {
            @Override
            public void run() {
                if(!hasShowAd){
                    toMain();
                }
            }
        };
       mHandler.postDelayed(runnable,3000);
        // Runs after the timer is posted, so a presenter reply that calls toGuide or toMain can
        // still cancel it.
        mPresenter.checkFirstInstall();

    }

    @Override
    protected void onDestroy() {
        // Cancels the fallback so it cannot call toMain after the activity is gone.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
        // Pairs with the subscribe(this) call in initView.
        mPresenter.unSubscribe();
    }

    private void initView() {
        mAdvertise = (SimpleDraweeView) findViewById(R.id.img_ad);
        mCountDown = (CountDownView)findViewById(R.id.btn_jump);
        mPresenter = new SplashPresenter(this);
        mHandler=new Handler();
        // Attaches this view before onResume calls checkFirstInstall, which reaches the view
        // through getView().
        mPresenter.subscribe(this);
        mAdvertise.setOnClickListener(this);
        mCountDown.setOnClickListener(this);
        // The countdown is started only in showAdImg, so reaching its end is the normal exit after
        // an ad.
        mCountDown.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {
            @Override
            public void onStartCount() {

            }

            @Override
            public void onFinishCount() {
                toMain();
            }
        });

    }

    @Override
    public void showAdImg(final AdvertiseResponse.AdBean adBean,final NativeAdUtil.MNativeAdItem adYm) {
        // The flag is set before the null checks, which stops the fallback timer from navigating
        // once this method is called.
        hasShowAd=true;
        mAdvertise.setVisibility(View.VISIBLE);
        mCountDown.setVisibility(View.VISIBLE);
        // A server ad takes priority. Its picGoTo link is stored as the view tag only when it is
        // non-empty, so onClick ignores taps on ads without one.
        if(adBean!=null){
            mAdvertise.setImageURI(Uri.parse(adBean.getPicUrl()));
            if(!TextUtils.isEmpty(adBean.getPicGoTo())){
                mAdvertise.setTag(adBean.getPicGoTo());
            }
            showYm = false;
            mCountDown.start();
        }else if(adYm!=null){
            mAdvertise.setImageURI(Uri.parse(adYm.getAdPic()));
            NativeAdUtil.getsInstance().show(adYm.getAdId());
            if(!TextUtils.isEmpty(adYm.getAdId())){
                mAdvertise.setTag(adYm.getAdId());
            }
            showYm = true;
            mCountDown.start();
        }
    }

    @Override
    public void toGuide() {
        // Cancels the fallback, and clears the first-open flag so later launches skip the guide
        // and go to the ad check.
        mHandler.removeCallbacks(runnable);
        MainSetting.setAppOpenFirst(this, false);
        XbRoute.getInstance()
                .build("xbapp://m.torvivo.hk/guide/guide?option=open")
                .navigation(this, new NavigationCallbackImp() {
                    @Override
                    public void onArrival(URLModel routeInfo) {
                        finish();
                    }
                });

    }

    @Override
    public void toMain() {
        // This is also reached from the fallback runnable, the countdown end and the skip button;
        // removing the runnable keeps it from firing again later.
        mHandler.removeCallbacks(runnable);
            XbRoute.getInstance()
                    .build("xbapp://m.torvivo.hk/home/home?option=open&url=layout_tab.json")
                    .navigation(this, new NavigationCallbackImp() {
                        @Override
                        public void onArrival(URLModel routeInfo) {
                            finish();
                        }
                    });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad:
              // The tag is the target set by showAdImg. It is null when the ad has no target, and
              // then the tap does nothing.
              String  goUrl = (String) v.getTag();
                if (!TextUtils.isEmpty(goUrl)) {
                    // Stopping the countdown keeps onFinishCount from starting a second
                    // navigation.
                    mCountDown.stop();
                    URLModel build = XbRoute.getInstance().build("xbapp://m.torvivo.hk/home/home?option=open&url=layout_tab.json");
                    // A server ad passes its link as GOTO_URL, while a NativeAdUtil ad passes its
                    // ad id as gotoad.
                    if (!showYm) {
                        build.withString("GOTO_URL", goUrl);
                    } else {
                        build.withString("gotoad", goUrl);
                    }
                    // Navigates without a callback and finishes at once, unlike toMain, which
                    // waits for arrival.
                    build.navigation();
                    finish();
                    // Click statistics are sent on an IO thread so the UI is not held up.
                    RxScheduler.doOnIOThread(new IOTask<Object>() {
                        @Override
                        public void doOnIOThread() throws MalformedURLException {
                            MobclickAgent.onEvent(SplashActivity.this, "ad_click", "\u95ea\u5c4f\u5e7f\u544a");
                            Lotuseed.onEvent("ad_click", "\u95ea\u5c4f\u5e7f\u544a");
                        }
                    });
                }
                break;
            case R.id.btn_jump:

                // The countdown is stopped first so its finish does not call toMain a second time.
                mCountDown.stop();
                toMain();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still reaches click handling.
        iTouchPoint.set((int)event.getX(), (int)event.getY());
        return false;
    }
}
