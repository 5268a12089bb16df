/*
 * Module-wide Config; NIM.initSDK sets it, and reading it earlier throws.
 */
package lib.yx

import lib.yx.config.Config

internal lateinit var config: Config
