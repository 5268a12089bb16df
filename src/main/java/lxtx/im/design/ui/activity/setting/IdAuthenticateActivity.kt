/*
 * Hosts two verification forms behind two tabs, and passes the type argument on to whichever form
 * it creates. Every tab tap goes through select, which marks that tab and swaps its form into the
 * container. The screen opens on the ID card form.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import android.support.v4.app.Fragment
import android.widget.TextView
import app.im.util.NavBarUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.design.ui.frag.setting.authenticate.CnAuthenticateFragCreator
import lxtx.im.design.ui.frag.setting.authenticate.OtherAuthenticateFragCreator
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil

/**
 * Real-name verification form: a mainland ID card or another document (passport), one form
 * fragment each. The forms set RESULT_OK and finish this screen once submitted.
 */
@Creator
class IdAuthenticateActivity : BaseSimpleActivity() {
    /** What the verification is for; the exchange opens it with "MERCHANT". */
    @Arg(optional = true)
    var type: String = "COLLECT_PAY"

    override val layoutId: Int
        get() = R.layout.activity_id_authenticate

    private val tvCn: TextView by bindView(R.id.id_authenticate_tv_cn)
    private val tvOther: TextView by bindView(R.id.id_authenticate_tv_other)

    /**
     * Each form is built on first use and then kept, so switching tabs back and forth reuses the
     * same fragment and the type it was created with.
     */
    private val cnFrag by lazy { CnAuthenticateFragCreator.create(type).get() }
    private val otherFrag by lazy { OtherAuthenticateFragCreator.create(type).get() }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.authenticate_name_real)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        tvCn.setOnClick { select(true) }
        tvOther.setOnClick { select(false) }
        select(true)
    }

    private fun select(cn: Boolean) {
        // Exactly one tab is marked at any time.
        tvCn.isSelected = cn
        tvOther.isSelected = !cn
        val frag: Fragment = if (cn) cnFrag else otherFrag
        // replace removes whatever form is in the container, so only one form is ever attached.
        // commitAllowingStateLoss lets a tap that comes after the state is saved still commit, but
        // that change is not kept in the saved state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.id_authenticate_container, frag)
            .commitAllowingStateLoss()
    }
}
