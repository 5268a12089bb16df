/*
 * Binds a Live<String> to an EditText both ways, with each side wrapped in checkChanged against
 * echo updates.
 */
package live.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.live.Live

class EditTextLive(live: Live<String>) : BaseViewLive<String, EditText>(live) {

    override fun bind(v: EditText) {
        v.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkChanged {
                    // Each edit pushes the full current text.
                    live.value = s.toString()
                }
            }
        })

        live.observe {
            checkChanged {
                // setText fires onTextChanged synchronously while checkChanged is active, so that
                // echo is dropped.
                v.setText(it)
            }
        }
    }
}
