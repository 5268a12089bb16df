package lxtx.im.model

import java.io.Serializable

/** A scanned code that asks to log in to a third-party app with this account. */
class ScanResultV2 : Serializable
