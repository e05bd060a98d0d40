/*
 * Base activity that sets up push delivery and a translucent status bar on creation, and reports
 * page views to MobclickAgent on resume and pause. It also filters key events in dispatchKeyEvent.
 * A back press first goes to the video player. If MainActivity is not the top activity, the press
 * navigates through XbRoute. On MainActivity, a second press within two seconds finishes and exits
 * the process. Repeated non-back key-downs within one second of the last accepted one are dropped,
 * using a static timestamp that every instance shares.
 */
package com.torvivo.busapp.framework;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.igexin.sdk.PushManager;
import com.netease.youliao.newsfeeds.ui.libraries.jcvideoplayer_lib.JCVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.busapp.framework.push.PushService;
import com.torvivo.busapp.framework.push.ReceivePushIntentService;
import com.torvivo.router.page.AppManager;
import com.torvivo.router.route.XbRoute;

public class EasySWActivity extends AppCompatActivity {
    public static final String TAG = EasySWActivity.class.getSimpleName();

    /**
     * This flag is only read and written through its accessors; dispatchKeyEvent does not consult
     * it.
     */
    private boolean closeBackflag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化个推服务
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);

        //修改默认的个推Service
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), ReceivePushIntentService.class);
        //设置状态栏透明
        StatusBarCompat.setTranslucent(getWindow(),true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onSaveInstanceState(savedInstanceState);
        }
    }

    public boolean isCloseBackflag() {
        return closeBackflag;
    }

    public void setCloseBackflag(boolean closeBackflag) {
        this.closeBackflag = closeBackflag;
    }

    /**
     * Holds the time of the last press that showed the exit toast. Because it starts at 0, the
     * first back press on MainActivity always shows the toast.
     */
    private long firstTime=0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts as true, so every early return reports the event as consumed and stops further
        // dispatch.
        boolean result = true;
        int keyCode = event.getKeyCode();
        boolean isBackButton = (keyCode == KeyEvent.KEYCODE_BACK);

        //覆盖此按键会导致视频播放器不能退出界面
        if (isBackButton && JCVideoPlayer.backPress()) {
            return result;
        }

        if (isBackButton) {
            // Only non-UP back actions are handled here; the matching UP event falls through to
            // the default dispatch below.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
                if(AppManager.getInstance().getTopActivity() instanceof MainActivity == false) {
                    XbRoute.getInstance().build(null).navigation();
                    return result;
                } else {
                    long secondTime=System.currentTimeMillis();
                    // For example, a toast at t=10000 followed by a press at 11500 (1500 ms apart)
                    // exits, while a press at 12500 shows the toast again and resets firstTime.
                    if(secondTime-firstTime>2000){
                        Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                        firstTime=secondTime;
                        return result;
                    }else{
                        finish();
                        // Terminates the process right after finishing, so this branch never
                        // reaches the default dispatch.
                        System.exit(0);
                    }
                }
            }
            result = super.dispatchKeyEvent(event);
        } else {
            // Only ACTION_DOWN is throttled. UP events and accepted downs are passed to the
            // default dispatch, and a rejected down returns true without being dispatched.
            if (event.getAction() == KeyEvent.ACTION_DOWN && isFastDoubleClick()) {
                //防止快速点击操作
            } else
                result = super.dispatchKeyEvent(event);
        }

        return result;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This field is static, so the one-second window spans every activity and every caller of
     * isFastDoubleClick.
     */
    private static long lastClickTime;  // 上次点击的时间
    private static final int TIME_MAX_LIMIT = 1000;  // 时间差极限值(毫秒)

    /**
     * 判断用户快速点击(双击)的状态，默认时间差判断
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();  // 当前的系统时间(毫秒)
        long timeD = currentTime - lastClickTime;
        // lastClickTime moves only on an accepted click, so the window is measured from that
        // click. For example, with last=5000, a click at 5600 (600 ms) is rejected, while one at
        // 6100 (1100 ms) is accepted and sets last=6100. A difference of 0 or less also counts as
        // accepted.
        if (0 < timeD && timeD < TIME_MAX_LIMIT) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
