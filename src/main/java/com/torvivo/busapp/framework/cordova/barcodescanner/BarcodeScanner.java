package com.torvivo.busapp.framework.cordova.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.torvivo.busapp.framework.cordova.EasySWCordovaPlugin;
import com.torvivo.busapp.framework.cordova.FailedResponse;
import com.torvivo.busapp.framework.cordova.barcodescanner.decoding.EncodingHandler;
import com.torvivo.busapp.framework.cordova.system.view.camera.DisplayUtil;
import com.torvivo.commom.utils.IntentUtils;
import com.torvivo.commom.view.other.ApplyPermissionDialog;

import org.apache.cordova.CallbackContext;

/**
 * This calls out to the ZXing barcode reader and returns the result.
 */
public class BarcodeScanner extends EasySWCordovaPlugin {
    public static final String ACT_SCAN = "scanQRCode";
    public static final String ACT_ENCODE = "encodeQRCode";
    public static final String ACT_EXENCODE = "exencodeQRCode";
    private static final String SCAN_INTENT = "com.phonegap.plugins.barcodescanner.SCAN";
    public static final int REQUEST_CODE = 16;

    CallbackContext callbackContext;

    @Override
    public void pluginInitialize() {
        registerMethod(ACT_SCAN, "scanQRCode");
        registerMethod(ACT_ENCODE, "encodeQRCode");
        registerMethod(ACT_EXENCODE, "exencodeQRCode");
    }

    public String encodeQRCode(String data, int size) throws WriterException {
        return EncodingHandler.createQRCodeEx(data, size <= 0 ? 330 : size, 0);
    }

    public String exencodeQRCode(String data, int size, int barWidth) throws WriterException {
        return EncodingHandler.createQRCodeEx(data, size <= 0 ? 330 : size, barWidth);
    }

    public void scanQRCode(final CallbackContext callbackContext) {
        if (DisplayUtil.cameraIsCanUse()) {
            this.callbackContext = callbackContext;
            Intent intentScan = new Intent(SCAN_INTENT);
            intentScan.addCategory(Intent.CATEGORY_DEFAULT);
            // restrict the scan intent to this app's own scanner
            intentScan.setPackage(this.cordova.getActivity().getApplicationContext().getPackageName());

            this.cordova.startActivityForResult(this, intentScan, REQUEST_CODE);
        } else {
            final ApplyPermissionDialog dialog = new ApplyPermissionDialog(cordova.getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setOnCancelListenner(new ApplyPermissionDialog.OnCancelListenner() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });

            dialog.setOnSettingListenner(new ApplyPermissionDialog.OnSettingListenner() {
                @Override
                public void onSettingClick() {
                    new IntentUtils(cordova.getActivity()).jumpPermissionPage();

                    dialog.dismiss();
                }
            });

            dialog.show();

            // 在这儿回调
            callbackContext.error(JSON.toJSONString(FailedResponse.USER_CANCEL_ERROR));
        }
    }

    /**
     * Called when the barcode scanner intent completes.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param intent      An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE && this.callbackContext != null) {
            if (resultCode == Activity.RESULT_OK) {
                String code = intent.getStringExtra("result");
                this.callbackContext.success(code);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.callbackContext.error(JSON.toJSONString(FailedResponse.USER_CANCEL_ERROR));
            } else {
                FailedResponse failedResponse = new FailedResponse("SCAN_FAILURE", "扫码失败");
                this.callbackContext.error(JSON.toJSONString(failedResponse));
            }
        }
    }
}
