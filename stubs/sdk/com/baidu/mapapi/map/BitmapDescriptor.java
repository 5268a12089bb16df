// Stand-in for the Baidu Map SDK's BitmapDescriptor, written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Unlike the SDK's BitmapDescriptor, this one has no getBitmap or recycle.
 */
public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
