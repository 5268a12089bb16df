/*
 * Defines a Room table of string key/value rows. The companion constants are the contentKey values
 * that tell cached entries apart, and the unique index allows at most one row per key.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

@Entity(indices = [Index(value = ["contentKey"], unique = true)],
    tableName = "table_cache_data") class CacheDataTable {
  companion object {
    const val FRIEND_INFO = "friendInfo"
    const val FRIEND_INFO_SHOW = "friendInfoShow"
    const val GROUP_INFO = "groupInfo"
    const val WALLET_DATA  ="wallet"
    const val EXCHANGE_DATA = "exchange"
    const val RECHARGE_CODE = "recharge_code"
    const val GATHER_CODE = "cather_code"
    const val GROUP_YX =  "groupYX"
    const val GROUP_LINK_DATA = "groupLink"
    const val ASSETS = "assets"

    const val FIRST_USE_EXCHANGE="first_use_exchange"

    const val VIRTUAL_COINS = "virtual_coins"
  }

  /**
   * Left at 0, Room treats the key as unset and assigns a new id on insert.
   */
  @PrimaryKey(autoGenerate = true) var id: Int = 0
  var contentKey = ""
  var content = ""


}
