/*
 * Loads country calling codes and groups them by the first pinyin letter of each name.
 * getCountryCode sends the stored version for the current language. A returned list is tagged with
 * that language and saved, and when no list comes back the database rows are used. The sorted
 * groups are kept in countryGroups and delivered through liveCountries, and filter reads the
 * countries that this fetch set.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import lib.chat.model.CountryCode
import lib.chat.net.NET
import lib.chat.sp.SpApp
import app.live.ActionLive
import app.live.Live
import app.im.CountryApi
import app.im.db.DbCommon
import lxtx.im.model.CountryCodeGroup
import app.im.util.CharacterParser
import vector.model.MapList
import java.util.Collections
import io.reactivex.Observable

class CountryCodeRepo {

    private lateinit var countries:List<CountryCode>

    val liveCountries = Live<List<CountryCodeGroup>>()

    val countryGroups by lazy { MapList<Char, CountryCodeGroup>() }

    val version :String
        get() = DbCommon.use {
            queryCountryCodeVersion(language)
        } ?: "0"

    private val language :String
        get() = SpApp.language

    private val dbCountries: List<CountryCode>
        get() = DbCommon.use { queryCountryCode(language) }

    /**
     * 拉取国家代码列表
     */
    fun getCountryCode() :ActionLive<List<CountryCodeGroup>> {
        // Because of defer, version is read when the request is subscribed, not when
        // getCountryCode is called.
        val observable = Observable.defer { NET.create(CountryApi::class)
            .getCountryCode(version) }
            .map {
                countries = it.list?.map { code-> code.apply { this.language = this@CountryCodeRepo.language } }
                        ?.also { DbCommon.use { insertCountryCode(it) } }
                        ?: dbCountries

                if (this::countries.isInitialized) {
                    countryGroups.clear()
                    countryGroups.addAll(group(countries))
                }
                // Copies the groups, so later clears of countryGroups do not change a list that
                // was already emitted.
                return@map countryGroups.toList()
            }

        return liveCountries.execute(observable.toLive())
    }

    private fun group(list: List<CountryCode>): MapList<Char, CountryCodeGroup> {
        val groups = MapList<Char, CountryCodeGroup>()

        list.forEach {
            // Countries with no name are left out of every group.
            val name = it.name ?: return@forEach
            val firstChar = CharacterParser.getFirstPinYinChar(name)
            var group = groups[firstChar]
            if (group==null) {
                group = CountryCodeGroup().also {
                    it.title = firstChar.toString()
                }
                groups[firstChar] = group
            }
            group.addChild(it)
        }

        // Orders groups by the letter of their title: 'A' minus 'C' gives -2, so A comes first.
        Collections.sort(groups) { lhs, rhs -> lhs.title[0] - rhs.title[0] }
        return groups
    }

    /**
     * 筛选国家或地区信息
     */
    fun filter(key:CharSequence):List<CountryCodeGroup>{
        // Matches the trimmed key against either the name or the phone code, then regroups only
        // the matches.
        val filter =
            countries.filter { it.name?.contains(key.trim()) ?: false || it.phoneCode.contains(key.trim()) }
        return  group(filter)
    }


    /**
     * 根据定位获取国家信息
     */
    fun getCurrentCountryCode(longitude: String? = null, latitude: String? = null):ELive<CountryCode> {
        return NET.create(CountryApi::class).getCurrentCountryCode(longitude, latitude).toLive()
    }
}
