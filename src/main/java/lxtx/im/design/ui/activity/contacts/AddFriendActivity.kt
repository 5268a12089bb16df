/*
 * Shows a contact's avatar, name and phone number, then sends a friend request with a verification
 * message. The button label is bound to the view model's liveMessage. On each tap, the contact may
 * first have its account cleared in the local database. The request then runs through the view
 * model, and the activity returns to MainActivity when the result arrives. The accepted flag
 * carries state between taps.
 */
package lxtx.im.design.ui.activity.contacts

import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import app.live.bindText
import app.live.execute
import app.live.observe
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.viewModel.contacts.AddFriendViewModel
import lxtx.im.model.Contacts
import lxtx.im.model.User
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.startActivity2
import vector.ext.ui.click
import vector.network.image.CircleShaper
import vector.network.image.NImageView

@Creator
class AddFriendActivity : BaseActivity<AddFriendViewModel>() {

    /**
     * Required creator argument. Its account field is overwritten with an empty string before the
     * request when needDelete applies.
     */
    @Arg
    lateinit var info: Contacts

    /**
     * Optional and true by default. When false, the local contact is never rewritten.
     */
    @Arg(optional = true)
    var needDelete = true

    private val ivPortrait by bindView<NImageView>(R.id.add_iv_portrait)
    private val tvName by bindView<TextView>(R.id.add_tv_name)
    private val tvPhone by bindView<TextView>(R.id.add_tv_phone)
    private val etVerification by bindView<EditText>(R.id.add_et_verification)
    private val btnAdd by bindView<TextView>(R.id.btn_add)
    private val ivInput by bindView<ImageView>(R.id.add_iv_edit)

    /**
     * Set to true only after an accepted result. It stops later taps from clearing the contact
     * again.
     */
    private var accepted = false

    override val narBarState: NavBarState? get() = NavBarState.FLOATING

    override val layoutId: Int get() = R.layout.activity_confirm_add

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar().mid.setText(text = getText(R.string.contacts_friend_request))
        navBar().backgroundAlpha = 0

    }

    override fun setViews() {
        // The default greeting is the i_am string plus the current user's name. It serves as both
        // the hint and the fallback message.
        val text = getText(R.string.i_am).toString() +  User.get().name

        val e = ivPortrait.placeholder(R.drawable.ic_default_user_head_portrait).shaper(CircleShaper())
        e.thumbnail(info.userAvatarUrl).init()
        tvName.text = info.name
        tvPhone.text = info.telephone

        bindText(btnAdd, viewModel().liveMessage)

        // A count above 1 (for example 2) replaces the button text with the add-again string. A
        // count of 0 or 1 keeps the current liveMessage.
        if(info.frequently>1){
            // 不是第一次添加好友
            viewModel().liveMessage.set(getString(R.string.contacts_add_again))

        }

        etVerification.hint = text
        // The edit icon fills only an empty field with the greeting and moves the cursor to its
        // end. Existing text stays untouched.
        ivInput.click {
            val e = etVerification.text
            if (e.isEmpty()) {
                etVerification.text = Editable.Factory.getInstance().newEditable(text)
                etVerification.setSelection(text.length)
            }
        }

        btnAdd.click {
            // 申请加好友

            if (needDelete and !accepted) {
                // 清空账号后更新本地联系人
                Db.instance.withDao {
                    // This runs on a tap only while needDelete is true and no accepted result has
                    // arrived yet.
                    info.account = ""
                    saveContact(info)
                }
            }

            // An untouched field sends the hint greeting, so the request never carries an empty
            // message.
            var verification = etVerification.text.toString()
            if (verification.isEmpty()) {
                verification = etVerification.hint.toString()

            }

            // Whether or not the result is accepted, the observer navigates to MainActivity. Only
            // an accepted result sets the flag.
            viewModel().addFriend(info, verification).withLoading(this).observe {
                if (it.isAccepted) {
                    accepted = true

                }
                // 返回主页
                this.startActivity2(MainActivity::class)
            }.execute(this)
        }
    }
}
