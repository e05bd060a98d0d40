/*
 * Tracks router-launched activities in a static stack of (URL path, activity) nodes and closes
 * them for back, home and exit navigation. Nodes are pushed by addActivity, which the callbacks
 * installed by registerActivityLifecycleCallbacks call when an activity is created with the route
 * URL extra. Those callbacks also drop an activity's node when it is destroyed. The other methods
 * work from the top of the stack, popping nodes and finishing their activities, so the stack
 * follows the back stack for routed pages only.
 */
package com.torvivo.router.page;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torvivo.router.RouteConstant;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * Keeps only the URL's path, with scheme, host and query dropped, so goBack matches pages by
     * path alone; two pages that share a path but have different queries count as the same target.
     */
    public class Node {
        String path;
        Activity activity;
        public Node(String url, Activity activity) {
            Uri uri = Uri.parse(url);
            this.path = uri.getPath();
            this.activity = activity;
        }
    }
    /**
     * Static, so the stack is shared by every caller and outlives the instance; getActivityStack
     * returns the live stack itself.
     */
    private static Stack<Node> activityStack = new Stack<>();
    public static Stack<Node> getActivityStack() {
        return activityStack;
    }
    private static AppManager instance;

    private AppManager() {

    }

    /**
     * 单例模式
     *
     * @return
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities started with no extras, or without the route URL extra, are never
                // pushed, so these router operations never finish them.
                Intent intent = activity.getIntent();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Log.e("app", bundle.getString(RouteConstant.PARSE_URL) + "");
                    String url = bundle.getString(RouteConstant.PARSE_URL);
                    if (url != null) {
                        AppManager.this.addActivity(url, activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            /**
             * 当Activity被回收时
             * @param activity
             */
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matches nodes by activity instance, so pages closed by the user or the system,
                // not only those closed through this class, leave the stack.
                for (int i = 0; i < activityStack.size(); i++) {
                    if (activity.equals(activityStack.get(i).activity)) {
                        activityStack.remove(activityStack.get(i));
                    }
                }
            }
        });
    }

    /**
     * 添加activity到栈中
     *
     * @param activity Activity
     */
    public void addActivity(String url, Activity activity) {
        Node node = new Node(url, activity);
        activityStack.push(node);
    }

    /**
     * 获取栈顶的activity
     *
     * @return Activity
     */
    public Activity getTopActivity() {
        // The most recently pushed node is the top; null when nothing is tracked.
        return activityStack.size() > 0 ? activityStack.lastElement().activity : null;
    }

    /**
     * 移除栈顶activity
     *
     * @return boolean
     */
    public boolean finishTopActivity() {
        // Pops the node before finishing, so it has already left the stack when
        // onActivityDestroyed runs; returns false only on an empty stack.
        boolean bFinish = false;
        if (size() > 0) {
            Node node = activityStack.pop();
            node.activity.finish();
            bFinish = true;
        }
        return bFinish;
    }

    /**
     * 释放所有的activity
     *
     */
    public void finishAllActivity() {
        // Finishes from bottom to top, then clears the whole stack at once instead of waiting for
        // the destroy callbacks.
        int length = activityStack.size();
        for (int i = 0; i < length; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Finishes every tracked activity, then ends the process with status 0; any exception is
     * swallowed.
     */
    public void appExit() {
        try {
            finishAllActivity();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {

        }
    }
    /**
     * 释放除栈底以外的所有activity
     */
    public void finishAllButFloor() {
            // The size is read once. With 4 nodes, finishTopActivity runs 3 times and only the
            // bottom page stays, which goHome then addresses.
            int length = activityStack.size();
            if(length>1) {
                for (int i = 0; i < length-1; i++) {
                    finishTopActivity();
                }
            }
    }


    /**
     * Pops everything above the matched node, plus the node itself when inclusive. Example: size
     * 5, match at index 1 gives 5-1-1 = 3 pops, leaving indexes 0 and 1; inclusive gives 4 pops,
     * leaving index 0. With no match nothing is closed and false is returned.
     */
    public boolean goBack(String url, boolean inclusive) {
        Uri uri = Uri.parse(url);
        Node node = findNodeByPath(uri.getPath());
        if (node == null) {
            return false;
        }
        int ix = activityStack.indexOf(node);
        int jn = size() - 1 - ix + (inclusive ? 1 : 0);
        for (int i = 0; i < jn; i++) {
            finishTopActivity();
        }
        return true;
    }

    /**
     * Stack iteration starts at index 0, the bottom, so the first match is the oldest page with
     * that path.
     */
    private Node findNodeByPath(String path) {
        for (Node node : activityStack) {
            if (node.path.equals(path)) {
                return node;
            }
        }
        return null;
    }

    /**
     * 获取栈内元素个数
     *
     * @return
     */
    public int size() {
        return activityStack.size();
    }
}
