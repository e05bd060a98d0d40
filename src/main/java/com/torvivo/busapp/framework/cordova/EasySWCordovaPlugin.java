package com.torvivo.busapp.framework.cordova;

import com.alibaba.fastjson.JSON;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's Cordova plugins. An action registered with registerMethod calls the plugin's
 * public method of that name with the page's JSON arguments in order. A CallbackContext parameter
 * gets the call's context and the method answers through it; otherwise the returned value is sent
 * as success and a throw as an error (a FailedResponse). Methods run on the UI thread.
 */
public class EasySWCordovaPlugin extends CordovaPlugin {
    private final Map<String, String> mMethods = new HashMap<>();

    protected void registerMethod(String action, String methodName) {
        mMethods.put(action, methodName);
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        String name = mMethods.get(action);
        for (final Method method : getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // the page calls from the bridge's thread; the methods show dialogs and start activities
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invoke(method, args, callbackContext);
                    }
                });
                return true;
            }
        }
        return false;
    }

    private void invoke(Method method, JSONArray args, CallbackContext callbackContext) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        boolean answersItself = false;
        for (int i = 0, arg = 0; i < types.length; i++) {
            if (types[i] == CallbackContext.class) {
                values[i] = callbackContext;
                answersItself = true;
            } else if (types[i] == int.class) {
                values[i] = args.optInt(arg++);
            } else if (types[i] == String.class) {
                values[i] = args.isNull(arg) ? null : args.optString(arg);
                arg++;
            } else {
                values[i] = args.opt(arg++);
            }
        }
        try {
            Object result = method.invoke(this, values);
            if (!answersItself) {
                callbackContext.success(result == null || result instanceof String ? (String) result : JSON.toJSONString(result));
            }
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            callbackContext.error(JSON.toJSONString(new FailedResponse(cause.getClass().getSimpleName(), cause.getMessage())));
        }
    }
}
