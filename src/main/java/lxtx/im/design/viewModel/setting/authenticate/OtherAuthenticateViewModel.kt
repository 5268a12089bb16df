/*
 * Backs a verification form whose items come from repo.other(). Tapping a select row records its
 * position in clickPosition and asks the screen, through liveChoiceSex or liveChoiceCountry, to
 * open a chooser. The chosen value then comes back through onActivityResult or invalidateSex and
 * is written into the row at clickPosition, so a tap must come before either call. submit gathers
 * each item's result and sends everything to one of two repo calls.
 */
package lxtx.im.design.viewModel.setting.authenticate

import android.content.Intent
import android.view.View
import lib.chat.model.CountryCode
import app.live.Live
import lxtx.im.app.R
import lxtx.im.model.setting.AuthenticateImage
import lxtx.im.model.setting.AuthenticateSelect
import vector.util.Res

class OtherAuthenticateViewModel : BaseAuthenticateViewModel() {
    val liveChoiceCountry = Live<Boolean?>()
    val liveChoiceSex = Live<Boolean?>()

    public override fun init() {
        super.init()
        setItems(repo.other())
    }

    override fun submit(type: String) {
        // Submission goes ahead only if the lookups for 5, 6 and 7 all return AuthenticateImage;
        // otherwise it returns without doing anything.
        val a = this.findAuthenticate(5)
        if (a is AuthenticateImage) {
            val b = this.findAuthenticate(6)
            if (b is AuthenticateImage) {
                val c = this.findAuthenticate(7)
                if (c is AuthenticateImage) {
                    val code2 = this.findAuthenticate(0)?.result
                    val sex = this.findAuthenticate(3)?.result
                    val age = this.findAuthenticate(4)?.result
                    val numberResult = this.findAuthenticate(1)?.result
                    val textResult = this.findAuthenticate(2)?.result
                    // "COLLECT_PAY" goes to authenticate and any other type goes to
                    // merchantAuthenticate, with identical arguments.
                    if ("COLLECT_PAY" == type) {
                        // A null number result stays null, but non-numeric text makes toInt throw
                        // NumberFormatException.
                        this.repo.authenticate(code2, sex, age, a, b, c, 1, numberResult?.toInt(), textResult)
                    } else {
                        this.repo.merchantAuthenticate(code2, sex, age, a, b, c, 1, numberResult?.toInt(), textResult)
                    }
                }
            }
        }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        if (v.id != R.id.authenticate_select_layout) {
            super.onAdapterViewClick(position, v)
        } else {
            // This row position is kept so the chooser's later result updates the same row.
            this.clickPosition = position
            val select = this.findItem(position) as? AuthenticateSelect
            if (select != null) {
                // typeId 1 opens the sex chooser and 2 the country chooser; any other typeId does
                // nothing.
                when (select.typeId) {
                    1 -> this.liveChoiceSex.setValue(true)
                    2 -> this.liveChoiceCountry.setValue(true)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 returns the chosen country
        if (requestCode == 2) {
            val countryCode = if (data != null) data.getParcelableExtra<CountryCode>("result") else null
            if (countryCode != null) {
                val select = this.findItem(this.clickPosition) as? AuthenticateSelect
                val name = countryCode.name
                // The row shows the country name, while its result holds the country code that
                // submit sends.
                if (name != null && select != null) {
                    select.context = name
                }
                if (select != null) {
                    select.result = countryCode.countryCode
                }
                this.notifyItemChanged(this.clickPosition)
            }
        }
    }

    fun invalidateSex(sex: Int) {
        // A clickPosition of -1 means no row was tapped, so nothing is updated.
        if (this.clickPosition != -1) {
            val select = this.findItem(this.clickPosition) as? AuthenticateSelect
            if (select != null) {
                // Only 1 shows the boy label; any other value shows girl, and result stores the
                // number as text, for example 2 becomes "2".
                select.context = if (sex == 1) Companion.boy else Companion.girl
            }
            if (select != null) {
                select.result = sex.toString()
            }
            this.notifyItemChanged(this.clickPosition)
        }
    }

    companion object {
        /**
         * lazy reads each label resource once, on first use.
         */
        private val boyDelegate = lazy<String> { Res.getString(R.string.authenticate_boy) }

        val boy: String
            get() = boyDelegate.value

        private val girlDelegate = lazy<String> { Res.getString(R.string.authenticate_girl) }

        val girl: String
            get() = girlDelegate.value
    }
}
