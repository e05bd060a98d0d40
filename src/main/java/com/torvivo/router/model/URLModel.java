/*
 * Carries one route request: resolved route type and class info, module name and URL, intent
 * flags, transition animations, jump type, back-stack choice and an extras Bundle. Callers chain
 * the with* methods to fill the Bundle and set flags, then call a navigation overload. Every
 * overload ends in XbRoute's navigation, receiving this model, a context, a request code and an
 * optional callback. The constructor sets flags and both animations to -1 to mark them unset.
 */
package com.torvivo.router.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.torvivo.router.callback.NavigationCallback;
import com.torvivo.router.route.XbRoute;

import java.io.Serializable;

public class URLModel implements Serializable {
    private URLRouteType routeType;
    private RouteClassInfo routeClassInfo;
    private String moduleName;
    private String moduleUrl;
    private int mFlags;
    /**
     * Created in the constructor and never replaced, so getExtras never returns null and the with*
     * methods can put into it directly.
     */
    private Bundle mBundle;
    private int enterAnim;
    private int exitAnim;
    private JumpType jumpType;
    private boolean addBackStack;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public void setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public void setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
    }

    public URLRouteType getRouteType() {
        return routeType;
    }

    public void setRouteType(URLRouteType routeType) {
        this.routeType = routeType;
    }

    public RouteClassInfo getRouteClassInfo() {
        return routeClassInfo;
    }

    public void setRouteClassInfo(RouteClassInfo routeClassInfo) {
        this.routeClassInfo = routeClassInfo;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    /**
     * 获取设置的标识
     *
     * @return int
     */
    public int getFlags() {
        return mFlags;
    }

    /**
     * 获取目标界面的参数
     *
     * @return Bundle
     */
    public Bundle getExtras() {
        return mBundle;
    }

    public JumpType getJumpType() {
        return jumpType;
    }

    public void setJumpType(JumpType jumpType) {
        this.jumpType = jumpType;
    }

    public boolean isAddBackStack() {
        return addBackStack;
    }

    public void setAddBackStack(boolean addBackStack) {
        this.addBackStack = addBackStack;
    }

    /**
     * PageManager.openPage compares both animation fields to -1 and overrides the transition only
     * when neither is -1.
     */
    public URLModel() {
        mFlags = -1;
        enterAnim = -1;
        exitAnim = -1;
        mBundle = new Bundle();
    }

    /**
     * Same as the constructor: a fresh model with an empty Bundle and -1 for flags and animations.
     */
    public static URLModel newEmptyInstant() {
        return new URLModel();
    }

    /**
     * 设置启动标识
     */
    public URLModel withFlags(int flags) {
        // Replaces any earlier value instead of combining, so two calls keep only the second; OR
        // the flags together before a single call.
        mFlags = flags;
        return this;
    }

    // 添加基础数据类型的参数
    public URLModel withString(String key, String value) {
        // Every with* method writes into the same Bundle and returns this, so calls chain; putting
        // a key twice keeps the later value.
        mBundle.putString(key, value);
        return this;
    }

    public URLModel withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public URLModel withShort(String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public URLModel withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public URLModel withLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public URLModel withDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public URLModel withByte(String key, byte value) {
        mBundle.putByte(key, value);
        return this;
    }

    public URLModel withChar(String key, char value) {
        mBundle.putChar(key, value);
        return this;
    }

    public URLModel withFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public URLModel withCharSequence(String key, CharSequence value) {
        mBundle.putCharSequence(key, value);
        return this;
    }

    public URLModel withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public URLModel withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public URLModel withBundle(String key, Bundle bundle) {
        mBundle.putBundle(key, bundle);
        return this;
    }

    public void navigation() {
        navigation(null);
    }

    public void navigation(Context context) {
        navigation(context, -1);
    }

    public void navigation(Context context, NavigationCallback callback) {
        navigation(context, -1, callback);
    }

    /**
     * -1 is below the 0 threshold that PageManager.openPage uses to choose startActivityForResult
     * over startActivity.
     */
    public void navigation(Context context, int requestCode) {
        navigation(context, requestCode, null);
    }

    public void navigation(Context context, int requestCode, NavigationCallback callback) {
        // Each shorter overload fills its defaults here: a null context, request code -1 and no
        // callback.
        XbRoute.getInstance().navigation(context, this, requestCode, callback);
    }

}
