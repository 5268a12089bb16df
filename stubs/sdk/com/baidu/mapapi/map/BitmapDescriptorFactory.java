// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory, written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** Returns null for a null bitmap, so a marker without an icon draws nothing. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
