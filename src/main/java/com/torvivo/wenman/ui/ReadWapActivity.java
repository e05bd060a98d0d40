/*
 * Shows a reading or comic web page in a ReadWebView and supplies it with an SDK auth string from
 * the sign request when the user is logged in. onCreate picks the app channel by whether the url
 * extra contains the reading base URL, builds the toolbar from the link's parameters and wires up
 * the page callbacks. It loads without auth only when isAnonymous is true, which is the default.
 * Because onResume runs after onCreate and on every return to the screen, refreshWeb then loads
 * again without auth or signs. Once the page has asked for login through doLogin, sign results go
 * to the stored listener instead of reloading the page.
 */
package com.torvivo.wenman.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.githang.statusbar.StatusBarCompat;
import com.lotuseed.android.Lotuseed;
import com.netease.readwap.IReadWapCallback;
import com.netease.readwap.IRegisterNativeFunctionCallback;
import com.netease.readwap.ISetSDKAuthListener;
import com.netease.readwap.view.ReadWebView;
import com.torvivo.commom.onekeyshare.ShareControl;
import com.torvivo.commom.user.UserUtils;
import com.torvivo.commom.view.toolbar.CustomTitleBar;
import com.torvivo.commom.view.toolbar.MenuEvent;
import com.torvivo.commom.view.toolbar.PageLayout;
import com.torvivo.commom.view.toolbar.URLParmeter;
import com.torvivo.router.route.XbRoute;
import com.torvivo.wenman.R;
import com.torvivo.wenman.WenManConstants;
import com.torvivo.wenman.helper.WenManHelper;

import java.util.HashMap;

public class ReadWapActivity extends AppCompatActivity implements View.OnClickListener, MenuEvent {
    private String url;
    //阅读
    private boolean mIsYDH5;
    /**
     * Chosen once in onCreate and passed with every startLoad call.
     */
    private String mAppChannel;
    private String wenman_url;
    private String shareImage = null;
    private String shareUrl = null;
    private String shareTitle = null;
    private ReadWebView mReadWebView;
    private CustomTitleBar mToolbar;
    private PageLayout pageLayout;
    /**
     * Set by doLogin and never cleared. Once the page has asked for login, every later sign result
     * is handed to this listener rather than reloading the page.
     */
    private ISetSDKAuthListener mISetSDKAuthListener;
    private IReadWapCallback mReadWapCallback = new IReadWapCallback() {

        @Override
        public void doLogin(ISetSDKAuthListener iSetSDKAuthListener) {
            // When the user is not logged in, the login page opens. The stored listener receives
            // auth in onResume after returning. A logged-in user is signed right away.
            mISetSDKAuthListener = iSetSDKAuthListener;
            boolean isLogin = UserUtils.isLogin(ReadWapActivity.this);
            if (!isLogin) {
                XbRoute.getInstance().build(WenManConstants.URL_LOGIN).navigation(ReadWapActivity.this);
            } else {
                wenmanSign();
            }
        }
    };

    /**
     * Calls from the page under the registered function name are answered with whatever handle
     * returns for that name and value.
     */
    private IRegisterNativeFunctionCallback mRegisterNativeFunctionCallback = (handlerName, value, handlerCallback) -> {
        String handle = handle(handlerName, value);
        handlerCallback.onCallback(handle);
    };
    /**
     * Guards popShare. A menu click clears it and the posted runnable sets it back, so repeated
     * clicks before the runnable runs open only one share sheet.
     */
    public boolean share = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_wap);
        StatusBarCompat.setTranslucent(getWindow(), true);
        Intent intent = getIntent();
        boolean isAnonymous = intent.getBooleanExtra("isAnonymous", true);
        url = intent.getStringExtra("url");
        // The url extra is used without a check, so it must be present.
        mIsYDH5 = url.contains(WenManConstants.YD_URL);
        mAppChannel = mIsYDH5 ? WenManConstants.YD_APP_CHANNEL : WenManConstants.MH_APP_CHANNEL;
        wenman_url = url;
        Uri uri=Uri.parse(wenman_url);
        pageLayout= URLParmeter.mergePageLayout(uri, null);
        mToolbar=(CustomTitleBar)findViewById(R.id.tool_bar);

        // initLayout must follow the toolbar lookup above, because it configures mToolbar.
        initLayout();
        mReadWebView = (ReadWebView) findViewById(R.id.readwebView);
        // Callbacks are attached before any startLoad, so the first page can already request login
        // or call the native function.
        mReadWebView.setReadWapCallback(mReadWapCallback);
        mReadWebView.registerNativeFunction(WenManConstants.NATIVE_FUNCTION, mRegisterNativeFunctionCallback);

        if(isAnonymous) {
            mReadWebView.startLoad(wenman_url, mAppChannel, null);
        }
    }

    protected void initLayout() {
        initToolbar(mToolbar,pageLayout);
        mToolbar.setProgressBar((ProgressBar) findViewById(R.id.progress));
        mToolbar.setActivity(this);
        mToolbar.setLeftClickListener(this);
    }

    protected void initToolbar(CustomTitleBar toolbar, PageLayout pageLayout) {
        toolbar.setPageLayout(pageLayout);
        toolbar.setMenuEvent(this);
    }

    private String handle(String funName, String param) {
        if (funName.equals(WenManConstants.NATIVE_FUNCTION)) {
        }
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshWeb();
        // Page-view tracking is paired: it begins in onResume and ends in onPause, both keyed by
        // the class name.
        Lotuseed.onPageViewBegin(getClass().getName());
    }

    /**
     * When logged in, the page gets auth through wenmanSign. When logged out, the page reloads
     * without auth, including when the user comes back from the login page without signing in.
     */
    private void refreshWeb() {
        boolean isLogin = UserUtils.isLogin(this);
        if (isLogin) {
            wenmanSign();
        } else {
            mReadWebView.startLoad(wenman_url, mAppChannel, null);
        }
    }

    private void wenmanSign() {
        // The result goes to the page's auth listener if the page asked for login. Otherwise the
        // page is reloaded with the auth string.
        WenManHelper.wenmanSign(this, sdkAuth -> {
            if (mISetSDKAuthListener != null) {
                mISetSDKAuthListener.setSDKAuth(sdkAuth);
            } else {
                mReadWebView.startLoad(wenman_url, mAppChannel, sdkAuth);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web view's history first, and the activity handles the key only
        // when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mReadWebView.canGoBack()) {
            mReadWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        XbRoute.getInstance().build(null).navigation(this);
    }

    @Override
    public void onOptionClickEvent(int position, String text, String value) {
        if (share) {
            share = false;
            popShare();
        }

    }

    @Override
    public void refreshMenu() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        Lotuseed.onPageViewEnd(getClass().getName());
    }

    private void popShare() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The current page title serves as both the share title and the text, with the
                // current page URL as the link and no image.
                ShareControl.doOnekeyShare(ReadWapActivity.this, mReadWebView.getTitle(), mReadWebView.getTitle(), null, mReadWebView.getUrl(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Toast.makeText(ReadWapActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Toast.makeText(ReadWapActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // Reset right after the share sheet is requested, not when sharing finishes.
                share = true;
            }
        });
    }
}
