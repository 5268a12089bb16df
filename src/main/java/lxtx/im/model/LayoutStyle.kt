package lxtx.im.model

import android.support.annotation.IntDef

/** Layout of a ServiceContent row: ServiceDetail.NORMAL, COIN or HEAD. */
@IntDef(ServiceDetail.NORMAL, ServiceDetail.COIN, ServiceDetail.HEAD)
@Retention(AnnotationRetention.SOURCE)
annotation class LayoutStyle
