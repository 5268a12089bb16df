package exchange.impl.map

import exchange.impl.interceptor.AreaCodeInterceptor
import im.map.interceptor.GMTInterceptor

/** Decides the exchange's map type without a fix: by the account's country code. */
class ConfigMapBlock : GMTInterceptor by AreaCodeInterceptor()
