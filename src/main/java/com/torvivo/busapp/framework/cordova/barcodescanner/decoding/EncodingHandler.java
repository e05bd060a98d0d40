/*
 * Draws a QR code as a PNG data URL by encoding the text with ZXing, painting each module black or
 * white into a pixel array, and compressing the bitmap.
 */
package com.torvivo.busapp.framework.cordova.barcodescanner.decoding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

public final class EncodingHandler {

    private EncodingHandler() {
    }

    /**
     * A QR code of data, size by size pixels with a white border of barWidth modules, as a PNG
     * data URL the page can show in an img tag.
     */
    public static String createQRCodeEx(String data, int size, int barWidth) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The margin counts modules, not pixels.
        hints.put(EncodeHintType.MARGIN, barWidth);
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major, one ARGB int per pixel: size 200 gives 40000 entries, index y*200+x.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the base64 on one line, so the data URL has no line breaks.
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
