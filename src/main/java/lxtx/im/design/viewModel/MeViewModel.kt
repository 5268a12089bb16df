/*
 * Builds the Me tab from three repos: MeRepo's liveMe fills the list, the asset list gives the
 * total, and the invite info gives the invite text. init subscribes to liveMe before initData asks
 * MeRepo to rebuild, so the rows it builds are observed. The total is kept in totalAssets and
 * assetsVisible. showAssets is the only place that turns them into liveAssetsText, whether after a
 * load, a wallet switch or a toggle of the mask.
 */
package lxtx.im.design.viewModel

import android.view.View
import app.im.util.AvatarUtil
import app.im.util.GlobalConfigUtil
import app.live.Live
import app.live.execute
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.InviteRegisterRepo
import lxtx.im.design.repo.setting.MeRepo
import lxtx.im.design.repo.wallet.MyAssetListRepo
import lxtx.im.design.ui.adapter.MeAdapter
import lxtx.im.model.User
import lxtx.im.model.setting.Me
import lxtx.im.model.setting.MeButton
import lxtx.im.model.wallet.Wallet
import vector.util.Res
import java.math.BigDecimal

/**
 * The Me tab: the profile header (name, phone, avatar, total assets, invite card) and the rows
 * built by MeRepo; a tap on a row posts its key (MeRepo constants) to liveClick.
 */
class MeViewModel : BaseListViewModel<Me, MeAdapter>() {

    private val repo = MeRepo()
    private val inviteRepo = InviteRegisterRepo()
    private val assetRepo = MyAssetListRepo()

    val liveClick = Live<String>()

    val liveName = Live<String>()
    val livePhone = Live<String>()
    val liveAvatar = Live<String>()

    /** The caption over the total, naming what it counts. */
    val liveAssets = Live<String>()

    /** The total in fiat, or a mask while the user hides it. */
    val liveAssetsText = Live<String>()

    /** Visibility of the assets block; shown only where the wallet is offered. */
    val liveTotalAmountVisible = Live<Int>()

    val liveInviteButton = Live<String>()
    val liveInviteTitle = Live<String>()
    val liveInviteContent = Live<String>()

    private var totalAssets = BigDecimal.ZERO

    private var assetsVisible = true

    override fun init() {
        super.init()
        repo.liveMe.observe { setData(it) }
        initData()
    }

    override fun onItemClick(v: View?, position: Int) {
        val item = getItem(position)
        // Only MeButton rows post their related key; taps on other rows are ignored.
        if (item is MeButton) liveClick.value = item.related
    }

    fun refreshUserInfo() {
        val user = User.get()
        liveName.value = user.name
        // With country code 86 and number 12345 the phone shows as +86 12345; with an empty code
        // it shows the number alone.
        livePhone.value = if (user.countryCode.isEmpty()) user.telephone else "+${user.countryCode} ${user.telephone}"
        // postValue lets the avatar callback deliver from any thread.
        AvatarUtil.loadAvatar(user.account) { liveAvatar.postValue(it) }
    }

    /**
     * Rebuilds the rows and reloads the assets and the invite card.
     */
    fun initData() {
        repo.initMeData()
        refreshConfig()
        loadAssets()
        loadInvite()
    }

    /**
     * Applies the global config: the assets block follows the wallet switch.
     */
    fun refreshConfig() {
        liveTotalAmountVisible.value = if (GlobalConfigUtil.isShowWallet()) View.VISIBLE else View.GONE
    }

    /**
     * Shows or masks the total; a wallet change also reloads it.
     */
    fun refreshVisibility(visible: Boolean, wallet: Wallet? = null) {
        assetsVisible = visible
        // The wallet is only a trigger here; its contents are not read.
        if (wallet != null) loadAssets()
        showAssets()
    }

    private fun loadAssets() {
        liveAssets.value = Res.getString2(R.string.me_total_assets)
        // With the wallet hidden no request is made, and the total stays the last one loaded,
        // which is zero at first.
        if (!GlobalConfigUtil.isShowWallet()) {
            showAssets()
            return
        }
        // A failed request keeps the previous total; for amounts 1.5, 2 and one unreadable value
        // the total becomes 3.5.
        assetRepo.assetList().execute(onError = {}) { coins ->
            // The total is the sum of every coin's fiat value; unreadable values count as 0.
            totalAssets = coins.fold(BigDecimal.ZERO) { sum, coin ->
                sum.add(coin.currencyAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO)
            }
            showAssets()
        }
    }

    private fun showAssets() {
        // toPlainString keeps very large or very small totals out of exponent form, so 1E+3 shows
        // as 1000.
        liveAssetsText.value = if (assetsVisible) Res.getString2(R.string.wallet_amount, totalAssets.toPlainString())
        else ASSETS_MASK
    }

    private fun loadInvite() {
        liveInviteTitle.value = Res.getString2(R.string.invite_register)
        liveInviteButton.value = Res.getString2(R.string.me_invite_button)
        inviteRepo.inviteInfo().execute(onError = {}) {
            // The invite text is set only after the request succeeds; on failure it stays unset.
            liveInviteContent.value = Res.getString2(R.string.invite_register_invite, it.code)
        }
    }

    companion object {
        private const val ASSETS_MASK = "****"
    }
}
