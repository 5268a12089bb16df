// Stand-in for the mylhyl zxing scanner's QRDecode, written from the app's calls.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Decodes codes in pictures with ZXing core. */
public final class QRDecode {

    /** Pictures are read scaled down to at most this many pixels a side. */
    private static final int MAX_SIDE = 1600;

    private QRDecode() {
    }

    /**
     * Decodes the picture file on the calling thread and tells the listener on the main thread,
     * with a null result when the file holds no readable code.
     */
    public static void decodeQR(String picturePath, OnScannerCompletionListener listener) {
        Bitmap picture = picturePath == null ? null : load(picturePath);
        Result result = picture == null ? null : decode(picture);
        deliver(listener, result, picture);
    }

    /** The code in the bitmap, or null. */
    static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Evenly lit pictures sometimes read better with a global threshold.
            try {
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (ReaderException again) {
                // A clean code on a plain ground (a screenshot, a code shown on a screen) that the
                // finder misses is read as the whole picture's one code.
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                reader.setHints(hints);
                try {
                    return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException last) {
                    return null;
                }
            }
        } finally {
            reader.reset();
        }
    }

    static void deliver(OnScannerCompletionListener listener, Result result, Bitmap barcode) {
        if (listener == null) return;
        ParsedResult parsed = result == null ? null : ResultParser.parseResult(result);
        new Handler(Looper.getMainLooper()).post(() -> listener.onScannerCompletion(result, parsed, barcode));
    }

    private static Bitmap load(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
