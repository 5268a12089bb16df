/*
 * Collects ExchangePayInfo entries in a list through chained add overloads. Each overload creates
 * one new entry, fills some of its fields, appends it and returns the same builder. The @StringRes
 * overloads resolve their text with ResHelper.getString at the moment add is called, while the
 * String overloads store the text as given. builder() returns the live list, not a copy, so any
 * later add still changes a list a caller already holds.
 */
package lxtx.im.model.exchange

import android.support.annotation.StringRes

import exchange.export.model.ExchangeOrder

import lxtx.im.app.R

import vector.util.ResHelper

class ExchangePayInfoBuilder {

    /**
     * Created on the first add or builder() call; it keeps insertion order and allows duplicate
     * entries.
     */
    private val data: MutableList<ExchangePayInfo> by lazy { ArrayList<ExchangePayInfo>() }


    /**
     * 内容（大标题）
     * 内容描述（小标题）
     * 操作按钮标题
     */
    fun add(contentDes: String,
            content: String,
            operationDes: String = ResHelper.getString(R.string.copy),
            layoutType: Int = 0,
            operationType: Int = 200
    ): ExchangePayInfoBuilder {
        // Fields this overload does not set, payMethod and exchangeOrder, stay as
        // ExchangePayInfo's constructor leaves them.
        val exchangePayInfo = ExchangePayInfo()
        exchangePayInfo.contentDes = contentDes
        exchangePayInfo.content = content
        exchangePayInfo.operationDes = operationDes
        exchangePayInfo.layoutType = layoutType
        exchangePayInfo.operationType = operationType
        data.add(exchangePayInfo)
        return this
    }

    /**
     * Each call returns the same mutable list instance, so edits made through it and later add
     * calls both show up in it.
     */
    fun builder(): MutableList<ExchangePayInfo> = data

    fun add(@StringRes contentDesId: Int, content: String,
            @StringRes operationDesId: Int = R.string.copy,
            layoutType: Int = 0,
            operationType: Int = 200, exchangeOrder: ExchangeOrder?=null
    ): ExchangePayInfoBuilder {
        // Both resource ids are looked up right away, and this is the only overload that sets
        // operationDes, operationType and exchangeOrder together.
        val exchangePayInfo = ExchangePayInfo()
        exchangePayInfo.contentDes = ResHelper.getString(contentDesId)
        exchangePayInfo.content = content
        exchangePayInfo.operationDes = ResHelper.getString(operationDesId)
        exchangePayInfo.layoutType = layoutType
        exchangePayInfo.operationType = operationType
        exchangePayInfo.exchangeOrder = exchangeOrder
        data.add(exchangePayInfo)
        return this
    }

    /**
     * 内容描述（大标题）
     */
    fun add(@StringRes contentDesId: Int, layoutType: Int = 3): ExchangePayInfoBuilder {
        // Only contentDes and layoutType are set, with layoutType defaulting to 3, and content
        // stays unset.
        val exchangePayInfo = ExchangePayInfo()
        exchangePayInfo.contentDes = ResHelper.getString(contentDesId)
        exchangePayInfo.layoutType = layoutType
        data.add(exchangePayInfo)
        return this
    }

    /**
     * 内容描述（大标题）
     */
    fun add(contentDes: String, layoutType: Int = 3): ExchangePayInfoBuilder {
        // Same as the overload above, but it takes text that has already been resolved.
        val exchangePayInfo = ExchangePayInfo()
        exchangePayInfo.contentDes = contentDes
        exchangePayInfo.layoutType = layoutType
        data.add(exchangePayInfo)
        return this
    }

    fun add(contentDes: String, content: String, layoutType: Int = 3,exchangeOrder: ExchangeOrder?=null): ExchangePayInfoBuilder {
        // Sets exchangeOrder but leaves operationDes and operationType unset, unlike the overload
        // taking resource ids.
        val exchangePayInfo = ExchangePayInfo()
        exchangePayInfo.contentDes = contentDes
        exchangePayInfo.content = content
        exchangePayInfo.layoutType = layoutType
        exchangePayInfo.exchangeOrder = exchangeOrder
        data.add(exchangePayInfo)
        return this
    }

    fun add(contentDes: String, content: String, payMethod: Int, layoutType: Int = 1): ExchangePayInfoBuilder {
        // Here a third positional Int is payMethod, while in the overload above it is layoutType,
        // so named arguments keep a call unambiguous.
        val exchangePayInfo = ExchangePayInfo()
        exchangePayInfo.contentDes = contentDes
        exchangePayInfo.layoutType = layoutType
        exchangePayInfo.content = content
        exchangePayInfo.payMethod = payMethod
        data.add(exchangePayInfo)
        return this
    }

    fun add(@StringRes contentDesId: Int, content: String, payMethod: Int, layoutType: Int = 1): ExchangePayInfoBuilder {
        // Resource-id variant of the payMethod overload; contentDes is resolved at call time.
        val exchangePayInfo = ExchangePayInfo()
        exchangePayInfo.contentDes = ResHelper.getString(contentDesId)
        exchangePayInfo.content = content
        exchangePayInfo.layoutType = layoutType
        exchangePayInfo.payMethod = payMethod
        data.add(exchangePayInfo)
        return this
    }

}
