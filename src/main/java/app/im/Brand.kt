package app.im

import android.os.Build

/**
 * The device's brand as the system reports it, e.g. "OPPO" or "HUAWEI".
 */
fun getBrand(): String = Build.BRAND
