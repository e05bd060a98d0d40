/*
 * Decides what the splash screen shows and reports it to the view. checkFirstInstall sends a first
 * launch to the guide; otherwise getAdFromServer posts an ad/list request, drops ads outside their
 * start and end dates, and shows a random remaining ad. A failed request, an empty list or a list
 * with every ad filtered out falls back to getAdFromYm. getAdFromYm asks NativeAdUtil for an ad on
 * an IO thread and shows it on the main thread, or goes to the main screen if none arrives. Both
 * requests are registered with addDisposable.
 */
package com.torvivo.busapp.activity.splash;

import android.content.Context;
import android.util.Log;

import com.iBookStar.views.NativeAdUtil;
import com.torvivo.busapp.bean.AdvertiseResponse;
import com.torvivo.commom.http.HttpManager;
import com.torvivo.commom.http.callback.SimpleCallBack;
import com.torvivo.commom.http.exception.HttpServiceException;
import com.torvivo.commom.user.MainSetting;
import com.torvivo.router.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SplashPresenter extends SplashContract.Presenter{
    private Context mContext;

    /**
     * Handles for the two requests, passed to addDisposable so they can be released with the
     * presenter.
     */
    private Disposable mGetAdvertise;
    private Disposable mGetYmAdver;

    public SplashPresenter(Context context){
        mContext = context;
    }

    @Override
    void checkFirstInstall() {
        // The view's toGuide clears this flag, so only the first launch sees the guide.
        if(MainSetting.getAppOpenFirst(mContext)){
            getView().toGuide();
        }else{
           getAdFromServer();
        }
    }

    @Override
    void getAdFromServer() {
        // The result arrives in the callback. An error falls back to getAdFromYm rather than
        // ending the splash.
        mGetAdvertise = HttpManager.post("ad/list")
                                            .params("EN_NAME", "jhx_splash_screen_page")
                                            .execute(new SimpleCallBack<AdvertiseResponse>() {
                                                @Override
                                                public void onError(HttpServiceException e) {
                                                    Log.d("SplashPresenter", e.getMessage());
                                                    getAdFromYm();
                                                }

                                                @Override
                                                public void onSuccess(AdvertiseResponse splashAdResponse) {
                                                 parseSplashAdvertise(splashAdResponse);
                                                }
                                            });
        addDisposable(mGetAdvertise);
    }

    @Override
    void getAdFromYm() {
        // Wraps the listener-based NativeAdUtil request in an Observable so the result is
        // delivered on the main thread, where the view is updated.
        mGetYmAdver =  Observable.create(new ObservableOnSubscribe<NativeAdUtil.MNativeAdItem>() {

            @Override
            public void subscribe(final ObservableEmitter<NativeAdUtil.MNativeAdItem> e) throws Exception {
                NativeAdUtil.getsInstance().requestAd("jha2017103101kp", -1, -1,
                        new NativeAdUtil.MNativeAdListener() {
                            @Override
                            public void onComplete(NativeAdUtil.MNativeAdItem mNativeAdItem) {
                                // A null item becomes an error, which the error consumer handles
                                // by going to the main screen.
                                if (mNativeAdItem != null) {
                                    e.onNext(mNativeAdItem);
                                } else {
                                    e.onError(new RuntimeException());
                                }
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NativeAdUtil.MNativeAdItem>() {
                    @Override
                    public void accept(NativeAdUtil.MNativeAdItem mNativeAdItem) throws Exception {
                        getView().showAdImg(null, mNativeAdItem);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure here ends the splash, because no further ad source is tried.
                        getView().toMain();
                    }
                });
        addDisposable(mGetYmAdver);
    }

    private void parseSplashAdvertise(AdvertiseResponse splashAdResponse){
        boolean isDeadline = false;
        boolean isInline = true;
        List<AdvertiseResponse.AdBean> adList = splashAdResponse.getAdList();
        // A null or empty list goes straight to the fallback.
        if (adList != null && adList.size() > 0) {
            Iterator<AdvertiseResponse.AdBean> iterator = adList.iterator();
            while (iterator.hasNext()){
                AdvertiseResponse.AdBean adBean = iterator.next();
                // Both checks are recomputed for each ad, and only ads that have started and not
                // ended survive. For example, an ad whose start date is tomorrow gets isInline
                // false and is removed.
                isDeadline = isDeadline(adBean);
                isInline = isInline(adBean);
                if(isDeadline || !isInline){
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // looping.
                    iterator.remove();
                }
            }

            if (adList.size() > 0) {
                Random rand = new Random(); //生成随机数
                // nextInt(size) yields 0 to size-1, so each remaining ad is equally likely. With 3
                // ads left, i is 0, 1 or 2.
                int i = rand.nextInt(adList.size()); //取得一个随机数
                getView().showAdImg(adList.get(i), null);
            } else {
                getAdFromYm();
            }
        } else {
            getAdFromYm();
        }
    }

    /**
     * 判断是否过期
     *
     * @param ad 待处理广告
     * @return
     */
    public boolean isDeadline(AdvertiseResponse.AdBean ad) {
        boolean isDeadline = false;
        long deadLine = 0;
        // A missing or empty end date means the ad never expires.
        if (ad.getEndTime() != null && !ad.getEndTime().isEmpty()) {
            deadLine = date2time(ad.getEndTime()); //获取
            long current = getCurrentDateMil();
            // Both values are midnight of their day, so an ad whose end date is today still counts
            // as valid until the date changes. An end date that fails to parse becomes 0, and the
            // ad is treated as expired.
            if (current > deadLine) { //广告是否在有效期内
                isDeadline = true;
            }
        }
        return isDeadline;
    }

    public boolean isInline(AdvertiseResponse.AdBean ad){
        long jhxDate = 0;
        // An empty start date counts as already started. A start date that fails to parse becomes
        // 0, which current never falls below, so that ad also counts as started.
        if (!StringUtils.isEmpty(ad.getStartTime())) {
            jhxDate = date2time(ad.getStartTime()); //获取
            long current = getCurrentDateMil();
            if (current < jhxDate) { //广告是否在有效期内
                return false;
            }
        }
        return true;
    }

    public long getCurrentDateMil() {
        //获取固定格式的当前日期，并转化为时间戳
        long result = 0;
        // Formatting and then parsing today's date drops the time of day, giving midnight in the
        // default time zone, the same basis date2time uses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String t = sdf.format(new Date()); //获取并格式话当前日期
        try {
            result = sdf.parse(t).getTime(); //当前日期转换为时间戳
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 日期转时间戳
     *
     * @param date
     * @return
     */
    public long date2time(String date) {
        long result = 0;
        // The format is lenient by default, and text after the day part is ignored, so a value
        // with a time still parses to that day's midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date d = simpleDateFormat.parse(date);
            result = d.getTime();
        } catch (ParseException e) {
            // Unparseable input returns 0, which isDeadline treats as past and isInline treats as
            // already started.
            e.printStackTrace();
        }
        return result;
    }
}
