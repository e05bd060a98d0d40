/*
 * Tests the BarcodeScanner Cordova plugin through the bridge inherited from PageCallbacks. The
 * encode actions answer with a PNG data URL, which decode reads back with ZXing. Scanning starts
 * CaptureActivity when a camera is registered, and its result codes become callback answers;
 * without a camera, a permission dialog is shown and the call is cancelled. CaptureActivity is
 * also fed raw preview frames directly. Camera info is cleared before and after every test, so
 * only a test that adds a camera sees one.
 */
package com.torvivo.busapp.framework.cordova.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvivo.busapp.framework.cordova.PageCallbacks;
import com.torvivo.commom.view.other.ApplyPermissionDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest extends PageCallbacks {
    /**
     * Carrying both annotations, the method runs before and after each test.
     */
    @Before
    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Strips everything up to the comma, decodes the Base64 PNG, checks its width, and decodes the
     * ARGB pixels with the PURE_BARCODE hint, which expects an image holding only the code.
     */
    private static String decode(String dataUrl, int size) throws Exception {
        assertTrue(dataUrl.startsWith("data:image/png;base64,"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(dataUrl.substring(dataUrl.indexOf(',') + 1))));
        assertEquals(size, image.getWidth());
        int[] pixels = image.getRGB(0, 0, size, size, null, 0, size);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void encodeActionsReturnAQrImageOfTheData() throws Exception {
        // The size argument 0 still yields a 330-pixel image, as the decode check below requires.
        bridge.exec("BarcodeScanner", "encodeQRCode", "[\"bus:1路 站\", 0]", "c1");
        JSONArray answer = answer();
        assertEquals("c1", answer.get(0));
        assertTrue(answer.getBoolean(1));
        assertEquals("bus:1路 站", decode(answer.getString(2), 330));

        bridge.exec("BarcodeScanner", "exencodeQRCode", "[\"abc\", 200, 2]", "c2");
        assertEquals("abc", decode(answer().getString(2), 200));

        // Empty text makes encoding fail, which the callback reports as not ok.
        bridge.exec("BarcodeScanner", "encodeQRCode", "[\"\", 100]", "c3");
        assertFalse(answer().getBoolean(1));
    }

    @Test
    public void scanOpensTheInAppScannerAndReturnsItsResult() throws Exception {
        // Registering camera id 0 is what makes scanning start the scanner instead of showing the
        // dialog.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // RESULT_OK answers ok with the "result" extra, RESULT_CANCELED answers CANCEL, and any
        // other code answers SCAN_FAILURE. The extra is sent each time but appears in the answer
        // only when the result is OK.
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
        String[] messages = {"CODE-1", CANCEL, "{\"code\":\"SCAN_FAILURE\",\"message\":\"扫码失败\"}"};
        for (int i = 0; i < codes.length; i++) {
            bridge.exec("BarcodeScanner", "scanQRCode", "[]", "s" + i);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // The intent is resolved through the package manager, so the check holds whether it
            // names CaptureActivity explicitly or by action.
            assertEquals(CaptureActivity.class.getName(), activity.getPackageManager()
                    .resolveActivity(started.intent, 0).activityInfo.name);
            shadowOf(activity).receiveResult(started.intent, codes[i], new Intent().putExtra("result", "CODE-1"));
            JSONArray answer = answer();
            assertEquals("s" + i, answer.get(0));
            assertEquals(i == 0, answer.getBoolean(1));
            assertEquals(messages[i], answer.getString(2));
        }
    }

    @Test
    public void scanWithAnUnusableCameraShowsThePermissionDialogAndCancels() throws Exception {
        bridge.exec("BarcodeScanner", "scanQRCode", "[]", "s");
        // No camera is registered here, so the scanner must not start.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApplyPermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        JSONArray answer = answer();
        assertFalse(answer.getBoolean(1));
        assertEquals(CANCEL, answer.getString(2));
    }

    @Test
    public void scannerDecodesAQrPreviewFrame() throws Exception {
        CaptureActivity scanner = Robolectric.setupActivity(CaptureActivity.class);
        // A 640x480 frame in the 3/2-bytes-per-pixel YUV layout, which is 460800 bytes with the
        // first 307200 as luminance; all 255 makes it a blank white frame with no code, so the
        // scanner stays open.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        scanner.onPreviewFrame(frame, null);
        assertFalse(scanner.isFinishing());

        BitMatrix code = new QRCodeWriter().encode("xbapp://m.torvivo.hk/map/line?lineId=1", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Draws the 300x300 code into the luminance plane at x 170, y 90, which centres it
                // because (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90; dark modules are 0 and
                // light ones 255.
                frame[(y + 90) * 640 + x + 170] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        scanner.onPreviewFrame(frame, null);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("xbapp://m.torvivo.hk/map/line?lineId=1", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }
}
