// Stand-in for the mylhyl zxing scanner's OnScannerCompletionListener, written from the app's calls.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {

    /**
     * Called on the main thread. rawResult and parsedResult are null when a picture held no
     * readable code; barcode is the decoded picture, null when it could not be read.
     */
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
