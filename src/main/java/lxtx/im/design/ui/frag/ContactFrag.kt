/*
 * Shows the contacts screen as a three-page pager of friends, groups and phone contacts, with its
 * own tab strip and two nav-bar actions. setViews builds the tabs, registers a page listener and
 * then adds the pages in the same order, so each tab's tag equals its page index. Tab clicks and
 * page swipes both go through setPreTab, which keeps one tab view highlighted at a time, while
 * selectTab moves the pager. The search icon picks friend or group search from the current page,
 * and the add icon opens a popup whose entries launch screens or the camera-gated scan.
 */
package lxtx.im.design.ui.frag

import android.Manifest
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import inject.annotation.creator.Arg
import lib.chat.ui.frag.BaseVpFrag
import lib.chat.ui.viewModel.BaseViewModel
import lib.chat.view.PopupMenuWindow
import lxtx.im.app.R
import lxtx.im.design.ui.activity.FriendListSearchActivityCreator
import lxtx.im.design.ui.activity.GroupListSearchActivityCreator
import lxtx.im.design.ui.activity.chat.SelectEncryptContactsActivity
import lxtx.im.design.ui.activity.contacts.AddFriendWaysActivity
import lxtx.im.design.ui.activity.groupChat.CreateGroupChatActivity
import lxtx.im.design.ui.activity.scan.ScanActivityCreator
import lxtx.im.design.ui.frag.contacts.FriendFrag
import lxtx.im.design.ui.frag.contacts.GroupFrag
import lxtx.im.design.ui.frag.contacts.MobileContactFrag
import vaop.annotation.Permission
import vector.analytics.ActivityLogger
import vector.ext.bind.bind
import vector.ext.inflate
import vector.ext.launch
import vector.ext.ui.gone
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.layout.LayoutParamsFactory
import vector.view.pager.indicator.PageIndicator
import vector.view.pager.indicator.UnderlinePageIndicator

class ContactFrag : BaseVpFrag<BaseViewModel>() {

    /**
     * Page shown once setViews finishes; it is applied after defaultItem(), so it overrides that
     * default: 0 is friends, 1 groups, 2 phone contacts.
     */
    @Arg
    var type = 0

    /**
     * The tab view currently highlighted; null until the first tab is added.
     */
    private var preTab: View? = null

    private val tab: ViewGroup by bind(R.id.contact_layout_tab)
    private val underlinePageIndicator: UnderlinePageIndicator by bind(R.id.contact_layout_indicator)
    private val underlineView: View by bind(R.id.contact_layout_line)

    /**
     * One listener shared by all three tab views; lazy, so it is built on the first addTab call.
     */
    private val tabListener by lazy {
        View.OnClickListener { view ->
            setPreTab(view)
            // Tags are set in addTab; a view without an Int tag is only highlighted and does not
            // switch pages.
            val pos = view?.tag as? Int
            pos?.run {
                selectTab(this)

                // Page 1 is the group tab.
                if (this == 1) {
                    ActivityLogger.logEvent(requireContext(), "Contacts_group chat")
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.frag_contact

    override fun initNavBar() {
        mBaseLayout.setBackgroundColor(Res.getColor(R.color.white))
        mBaseLayout.left.setTitle(R.string.contacts_contacts, R.color.black, DensityConverter.dp(20), bold = true)
        val action = mBaseLayout.right

        action.addIcon(R.drawable.nav_bar_ic_search) {
            ActivityLogger.logEvent(requireContext(), "Contacts book_search")
            // On the group tab the search looks through the groups
            if (viewPager.currentItem == 1) GroupListSearchActivityCreator.create().start(requireContext())
            else FriendListSearchActivityCreator.create().get(requireContext())
        }

        action.addIcon(R.drawable.nav_bar_ic_add) {
            // Each entry dismisses the popup after starting its action, so the menu does not stay
            // open over the launched screen.
            PopupMenuWindow.Builder(context)
                    .setView(R.layout.layout_chat_list_pop_window)
                    .setBackgroundAlpha(0.85f)
                    .setOutsideTouchable(true)
                    .setOnViewCreatedListener(object : PopupMenuWindow.OnViewCreatedListener {
                        override fun onViewCreated(view: View?, position: Int, popup: PopupMenuWindow) {
                            view?.run {
                                this.findViewById<View>(R.id.chat_layout_add_friend).onClick {
                                    ActivityLogger.logEvent(requireContext(), "Contacts_add friends")
                                    this@ContactFrag.launch(AddFriendWaysActivity::class)
                                    popup.dismiss()
                                }
                                this.findViewById<View>(R.id.chat_layout_private_chat).onClick {
                                    this@ContactFrag.launch(SelectEncryptContactsActivity::class)
                                    popup.dismiss()

                                }
                                this.findViewById<View>(R.id.chat_layout_create_group).onClick {
                                    this@ContactFrag.launch(CreateGroupChatActivity::class)
                                    popup.dismiss()
                                }
                                this.findViewById<View>(R.id.chat_layout_scan).onClick {
                                    scan()
                                    popup.dismiss()
                                }
                            }
                        }

                    })
                    .create()
                    .showAsDropDown(action)
        }
    }

    override fun setViews() {
        super.setViews()
        underlineView.gone()
        // Tabs must exist before the listener below runs, because it looks up
        // tab.getChildAt(page).
        addTabs()
        addPageChangeListener {
            setPreTab(tab.getChildAt(it))
        }
        // Added in the same order as tab tags 0 to 2, so tapping the tab tagged 1 shows GroupFrag.
        addFragment(FriendFrag())
        addFragment(GroupFrag())
        addFragment(MobileContactFrag())
        updateTabStyle()
        setCurrentItem(defaultItem())
        selectTab(type)
    }

    /**
     * Draws a 22dp non-fading line under the selected tab instead of the hidden divider.
     */
    override fun initPageIndicator(): PageIndicator? = underlinePageIndicator.apply {
        setFades(false)
        isCorner = true
        setLineWidth(DensityConverter.dp(22))
        selectedColor = Res.getColor(R.color.color_19d5ae)
    }

    /**
     * 增加Tab条目
     */
    private fun addTabs() {
        addTab(0, R.string.contacts_friend)
        addTab(1, R.string.contacts_group)
        addTab(2, R.string.contacts_mobile)
        updateTabStyle()
    }

    /**
     * 添加Tab条目
     */
    private fun addTab(index: Int, @StringRes titleRes: Int) {
        // With no attached context nothing is inflated, and that tab is left out of the strip.
        val view = context?.run { inflate(R.layout.layout_contact_tab) }
        view?.run {
            findViewById<TextView>(R.id.contact_tab_tv)?.text = getString(titleRes)
            tag = index
            // The first tab starts highlighted to match page 0.
            if (index == 0) {
                setPreTab(this)
            }
            setOnClickListener(tabListener)
            DensityConverter.adjust(this)
            // -1 by -1 is MATCH_PARENT in both directions; weight 1 on each of the three tabs
            // gives each a third of the strip's width.
            tab.addView(this, LayoutParamsFactory.create(-1, -1).apply {
                weight = 1f
            })
        }

    }

    /**
     * Clears the old highlight before setting the new one; passing null just clears it.
     */
    private fun setPreTab(v: View?) {
        preTab?.isSelected = false
        preTab = v
        v?.isSelected = true
    }

    companion object {

        const val CONTACT = 0
        const val FRIEND = 1
        const val GROUP = 2

    }

    /**
     * The annotation ties this call to the camera permission, with request_camera as the message
     * shown for it.
     */
    @Permission(Manifest.permission.CAMERA, messageId = R.string.request_camera)
    private fun scan() {
        ScanActivityCreator.create(0).get(requireContext())
    }
}
