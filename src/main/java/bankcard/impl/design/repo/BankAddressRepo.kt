/*
 * Loads countries or provinces from the network, groups them by the first letter of their pinyin
 * into groups sorted by that letter, and publishes the groups through liveAddress. Both loaders
 * overwrite the same shared state, the raw address list and addressGroups. As a result, filter
 * always searches whichever list was loaded last, and before any load it returns an empty list.
 */
package bankcard.impl.design.repo

import bankcard.impl.model.BankAddressInfoGroup
import bankcard.impl.model.IBankAddressInfo
import bankcard.impl.locator.NET_BACK_CARD
import java.util.Collections
import lib.chat.ext.getFirstEnChar
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import vector.model.MapList

/**
 * desc: 获取地址信息仓库
 */
class BankAddressRepo {
    val liveAddress = Live<List<BankAddressInfoGroup>>()
    /**
     * Holds the grouping from the latest load. It is cleared and refilled on each load, so it is
     * never a merge of countries and provinces.
     */
    val addressGroups: MapList<Char, BankAddressInfoGroup> by lazy { MapList<Char, BankAddressInfoGroup>() }
    private var address: List<IBankAddressInfo>? = null

    fun allCountries(): ActionLive<List<BankAddressInfoGroup>> {
        val listUMap = NET_BACK_CARD.allCountries().map { res ->
            val mapAddress = res.list.groupByInitial()
            // The raw list is kept so that filter can search it locally without another request.
            address = res.list
            addressGroups.clear()
            addressGroups.addAll(mapAddress)
            return@map mapAddress.toList()
        }
        return liveAddress.execute(listUMap.toLive())
    }

    fun allProvinces(countryId: String?): ActionLive<List<BankAddressInfoGroup>> {
        val listUMap = NET_BACK_CARD.allProvinces(countryId).map { res ->
            val mapAddress = res.list.groupByInitial()
            address = res.list
            addressGroups.clear()
            addressGroups.addAll(mapAddress)
            return@map mapAddress.toList()
        }
        return liveAddress.execute(listUMap.toLive())
    }

    /**
     * Keeps each item whose contains accepts the trimmed key, then regroups the matches the same
     * way as a load. The key is trimmed again for every item.
     */
    fun filter(key: CharSequence): List<BankAddressInfoGroup> {
        val list = address
        if (list != null) {
            val new = arrayListOf<IBankAddressInfo>()
            for (i in list) {
                if (i.contains(key.trim())) {
                    new.add(i)
                }
            }
            return new.groupByInitial()
        }
        return arrayListOf()
    }

    // 按拼音首字母分组
    private fun List<IBankAddressInfo>.groupByInitial(): MapList<Char, BankAddressInfoGroup> {
        val groupByInitial = MapList<Char, BankAddressInfoGroup>()
        for (it in this) {
            // Items with a null pinyin are skipped. They appear in no group, either after a load
            // or after filtering.
            val pinyin = it.pinyin ?: continue
            val initial = pinyin.getFirstEnChar
            // A group is created only the first time an initial is seen. Later items with the same
            // initial are added to that existing group.
            var group = groupByInitial[initial]
            if (group == null) {
                group = BankAddressInfoGroup()
                group.initial = initial
                groupByInitial[initial] = group
            }
            group.addChild(it)
        }
        // 按首字母排序
        Collections.sort<BankAddressInfoGroup>(groupByInitial) { lhs, rhs -> lhs.initial.toInt() - rhs.initial.toInt() }
        return groupByInitial
    }
}
