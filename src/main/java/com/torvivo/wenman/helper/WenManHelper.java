/*
 * Fetches the SDK auth string for the current user and passes it to a WenManCallBack. The session
 * id goes into the X-SESSIONID header and, together with an empty parameter map, into the request
 * body built by RequestUtil. The service is created against a fixed base URL on every call.
 */
package com.torvivo.wenman.helper;

import android.content.Context;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.torvivo.commom.commom.RxjavaHelper;
import com.torvivo.commom.http.network.NetworkClient;
import com.torvivo.commom.http.network.RequestUtil;
import com.torvivo.commom.user.UserUtils;
import com.torvivo.wenman.api.WenManService;
import com.torvivo.wenman.callback.WenManCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class WenManHelper {

    public static void wenmanSign(Context context, WenManCallBack wenManCallBack) {
        String sessionid = UserUtils.getSessionid(context);
        Map<Object, Object> map = new HashMap<>();
        RequestBody requestBody = RequestUtil.getRequestBodyAndOpenId(context, map, sessionid);
        NetworkClient.getInstance().create(WenManService.class, "https://api.city.example/city-api/").wenmanSign(sessionid, requestBody, "YOUR_TOKEN").compose(RxjavaHelper.ioMain()).subscribe(wenManSignBean -> {
                    Logger.d("WenManHelper.accept");
                    // Only a successful response reaches the callback. A failure shows the error
                    // text in a short toast, and the callback is not invoked.
                    wenManCallBack.getSdkAuth(wenManSignBean.getBODY().getSIGN());
                }
                , throwable -> Toast.makeText(context, throwable.toString(), Toast.LENGTH_SHORT).show()
        );
    }
}
