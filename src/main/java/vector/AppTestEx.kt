/*
 * Test base application that fills AppEx's configuration hooks with fixed values; it is still
 * abstract, so a concrete subclass must extend it.
 */
package vector

import vector.config.AppConfig
import vector.config.ListConfig
import vector.config.NavBarConfig

/**
 * 说明：测试用的 app
 */
abstract class AppTestEx : AppEx() {

    override fun configureNavBar(): NavBarConfig {
        return NavBarConfig.build {
            height = 44
            bgColorRes = android.R.color.holo_blue_light
            titleSize = 16
        }
    }

    override fun configureApp(): AppConfig {
        return AppConfig.build {
            enableFlatBar = false
            bgRes = android.R.color.darker_gray
        }
    }

    /**
     * Same empty configuration as the AppEx default, restated here.
     */
    override fun configureList(): ListConfig {
        return ListConfig.configure {
            // nothing
        }
    }
}
