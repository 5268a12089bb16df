/*
 * Binds a Live<Boolean> to a CompoundButton both ways, guarding each side with checkChanged
 * against echo updates.
 */
package live.view

import android.widget.CompoundButton
import app.live.Live

class CompoundButtonLive(live: Live<Boolean>) : BaseViewLive<Boolean, CompoundButton>(live) {

    override fun bind(v: CompoundButton) {
        v.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                checkChanged {
                    live.value = isChecked
                }
            }

        })

        live.observe {
            checkChanged {
                // Setting isChecked to a new state fires the listener above synchronously, and
                // checkChanged drops that echo.
                v.isChecked = it
            }
        }
    }

}
