/*
 * Turns game results into display rows for a grouped list and formats game-related text. dataType
 * walks a page of LotteryResultsList rows, gives each a dataType code, and builds a new list with
 * empty marker rows (dataType 1, 2, 6 or 7) placed between result rows. Banker mode, or a first
 * page holding one row, goes to figureTypeOnBankerMode instead. Both paths call
 * figureOutChildDataType so each row's detail children get types derived from the row's code, and
 * both copy dataType into renderType, which changeGroupRenderType later switches between a
 * collapsed and an expanded value. The rows passed in, and lastItem, are changed in place.
 */
package app.im.util

import lxtx.im.app.R
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList
import vector.ext.Strings
import vector.util.Res

object GameUtil {

    private const val SECONDS_PER_MINUTE = 60
    private const val SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60
    private const val SECONDS_PER_DAY = SECONDS_PER_HOUR * 24
    private const val SECONDS_PER_WEEK = SECONDS_PER_DAY * 7
    private const val ZERO = "0"

    /**
     * Looks the key up in a map of localized strings for "-1" through "9"; any other key gives
     * null. The map and its strings are rebuilt on every call.
     */
    fun numberToNiu(index: String): String? {
        val array =
            mapOf(
                "-1" to Res.getString2(R.string.game_no_cow),
                "0" to Res.getString2(R.string.game_double_cow),
                "1" to Res.getString2(R.string.game_cow_one),
                "2" to Res.getString2(R.string.game_cow_two),
                "3" to Res.getString2(R.string.game_cow_three),
                "4" to Res.getString2(R.string.game_cow_four),
                "5" to Res.getString2(R.string.game_cow_five),
                "6" to Res.getString2(R.string.game_cow_six),
                "7" to Res.getString2(R.string.game_cow_seven),
                "8" to Res.getString2(R.string.game_cow_eight),
                "9" to Res.getString2(R.string.game_cow_nine),
            )
        return array[index]
    }

    /**
     * Truncates to whole seconds, splits them into hours, minutes and seconds, and joins each
     * non-zero part, formatted with its resource pattern, using single spaces. Example: 3,725,000
     * gives 3725 s, so hour 1, minute 2, second 5 and three parts; 3,600,000 gives only the hour
     * part. Anything under 1000, including 0 and negative values, gives an empty string because no
     * part is above zero. Hours are not wrapped into days.
     */
    fun calTime(milliseconds: Int): String {
        var duration: String = ""
        val totalSeconds = milliseconds / 1000
        val hour = totalSeconds / SECONDS_PER_HOUR
        val minute = (totalSeconds - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE
        val second = totalSeconds - hour * SECONDS_PER_HOUR - minute * SECONDS_PER_MINUTE
        if (hour > 0) {
            var formatHour = Res.getString2(R.string.chat_game_format_hour)
            duration = String.format(formatHour, hour)
        }
        if (minute > 0) {
            // The space is added only when a part already exists, so the result never starts or
            // ends with a space.
            if (Strings.isNotEmpty(duration)) {
                duration += " "
            }
            var formatMinute = Res.getString2(R.string.chat_game_format_minute)
            formatMinute = String.format(formatMinute, minute)
            duration += formatMinute
        }
        if (second > 0) {
            if (Strings.isNotEmpty(duration)) {
                duration += " "
            }
            var formatSecond = Res.getString2(R.string.chat_game_format_second)
            formatSecond = String.format(formatSecond, second)
            duration += formatSecond
        }
        return duration
    }

    /**
     * Returns a new list of display rows, while the rows in list and lastItem get new dataType and
     * renderType values, and code 0 rows may lose their children and roleType. A row's code is set
     * in up to three passes: the first-row rules, the default for later rows (4 for win or tie, 9
     * otherwise), then the next-row and previous-row overrides. Markers go after their row, except
     * those put at index 0.
     */
    fun dataType(
        gameRole: String,
        lastItem: LotteryResultsList?,
        list: MutableList<LotteryResultsList>,
        isBankerMode: Boolean,
    ): MutableList<LotteryResultsList> {
        if (isBankerMode) {
            return figureTypeOnBankerMode(gameRole, lastItem, list)
        }
        // With no lastItem and a single row, the banker path runs with startBanker true, so that
        // row becomes 0 and is split into a code 2 copy.
        if (null == lastItem && list.size == 1) {
            return figureTypeOnBankerMode(gameRole, lastItem, list)
        }
        val newList = ArrayList<LotteryResultsList>()
        // Each match overwrites this, so only the last win followed by a non-win gets a marker 7;
        // -1 means none is inserted.
        var insertIndex = -1
        list.forEachIndexed { i, current ->
            if (i == 0) { // First one, figure out play group header: 打闲，打庄闲
                if (null == lastItem) {
                    if (current.isWin || current.roleType == "1") {
                        // A win or roleType "1" row becomes 0 only when a second row exists and
                        // did not win; rows [win, lose] give 0, while [win, win] gives 3.
                        if (list.size > 1 && !list[1].isWin) {
                            current.dataType = 0 // 打闲
                        } else {
                            current.dataType = 3 // 打庄
                        }
                    } else if (current.isEqual) {
                        current.dataType = 3 // 打庄
                    } else {
                        current.dataType = 8 // 打庄，闲
                    }
                } else {
                    // Current neither won nor tied. If lastItem won, marker 7 goes to the front;
                    // otherwise lastItem's 11 becomes 8 and any other code becomes 9.
                    if (!current.isWin && !current.isEqual) { // 打庄，闲
                        if (lastItem.isWin) {
                            val flagItem = LotteryResultsList()
                            flagItem.dataType = 7
                            newList.add(0, flagItem)
                            current.dataType = 8
                        } else {
                            lastItem.dataType =
                                if (lastItem.dataType == 11) 8 else 9
                            current.dataType = 9
                        }
                    } else if (lastItem.isWin || current.isEqual) { // 打庄，打和
                        lastItem.dataType = 4
                        current.dataType = 4

                        val flagItem = LotteryResultsList()
                        flagItem.dataType = 6
                        newList.add(0, flagItem)
                    }
                    // Kept in step because changeGroupRenderType switches on renderType.
                    lastItem.renderType = lastItem.dataType
                }
            } else {
                if (current.isWin || current.isEqual) {
                    current.dataType = 4
                } else {
                    current.dataType = 9
                }
            }

            // The last row gets 5 for a win or tie, 10 for a loss, or 11 for a loss right after a
            // win; [lose, win, lose] ends with 11.
            if (i == list.size - 1) {
                // Last one, figure out play group items type
                if (current.isWin || current.isEqual) {
                    current.dataType = 5
                } else {
                    current.dataType = 10
                    if (i != 0 && list[i - 1].isWin) {
                        current.dataType = 11
                    }
                }
            } else {
                // The +1 works because current is appended at newList.size and no marker follows a
                // code 5 row.
                if (list[i + 1].isWin.not() && current.isWin) {
                    if (current.dataType != 0) {
                        current.dataType = 5
                        insertIndex = newList.size + 1
                    }
                }
                // A loss right after a win becomes 8, overriding the 9 set above.
                if (i != 0 && current.isWin.not() && list[i - 1].isWin) {
                    current.dataType = 8
                }
            }
            current.renderType = current.dataType
            newList.add(current)

            // lastItem is retyped on every iteration; the result is the same each time because
            // only its code matters.
            figureOutChildDataType(current)
            if (null != lastItem) {
                figureOutChildDataType(lastItem)
            }
            if (current.dataType == 3 || current.dataType == 4) {
                val flagItem = LotteryResultsList()
                flagItem.dataType = 6
                newList.add(flagItem)
            }
            if (current.dataType == 0) {
                // The children move to a new code 2 row placed after current. The copy holds a new
                // list of the same child objects, current keeps a reference to that list, and
                // retyping the copy overwrites the child types just set for current with 0, and 1
                // for the last.
                if (current.joinMultiple()) {
                    val copyItem = LotteryResultsList()
                    copyItem.finalAmount = current.finalAmount
                    copyItem.dataType = 2
                    if (null != current.detailList) {
                        copyItem.children = current.detailList!!.toMutableList()
                        copyItem.detailList = copyItem.children
                    }
                    copyItem.roleType = current.roleType

                    current.children = ArrayList()
                    current.roleType = "-1"
                    current.detailList = copyItem.children

                    figureOutChildDataType(copyItem)
                    newList.add(copyItem)
                }

                // Every code 0 row is closed by marker 1, placed after any copy.
                val flagItem = LotteryResultsList()
                flagItem.dataType = 1
                newList.add(flagItem)
            }
        }

        // Rows after the marked one are only appended, so the stored index still points right
        // after it.
        if (insertIndex != -1) {
            // insertIndex already holds the position right after the marked winning row.
            val index = insertIndex
            val flagItem = LotteryResultsList()
            flagItem.dataType = 7
            newList.add(index, flagItem)
        }
        return newList
    }

    /**
     * With lastItem given, every row but the last becomes 9, the last 10, and lastItem is then set
     * to 9. Without it, each row is appended before its markers, which is why skipCurrent stops
     * the second add.
     */
    fun figureTypeOnBankerMode(
        gameRole: String,
        lastItem: LotteryResultsList?,
        list: List<LotteryResultsList>,
    ): MutableList<LotteryResultsList> {
        val startBanker = null == lastItem && list.size == 1
        // Cleared by the first row that reaches the last branch, so only that row can get 8 or 11;
        // later ones get 9 or 10.
        var lastWin = true

        val newList: MutableList<LotteryResultsList> = ArrayList()
        list.forEachIndexed { i, current ->
            var skipCurrent = false
            if (null == lastItem) {
                newList.add(current)
                skipCurrent = true
                // && binds tighter than ||, so this reads (roleType "1" and among the first two
                // rows) or startBanker.
                if (current.roleType == "1" && i <= 1 || startBanker) {
                    // gameRole "2" gives 3 and marker 6; otherwise 0 and marker 1, and only
                    // startBanker splits off a code 2 copy, which here also carries winAmount.
                    if (gameRole == "2" && !startBanker) {
                        current.dataType = 3 // 打庄
                        val flagItem = LotteryResultsList()
                        flagItem.dataType = 6
                        newList.add(flagItem)
                    } else {
                        current.dataType = 0 // 打闲
                        if (startBanker) {
                            val copyItem = LotteryResultsList()
                            copyItem.finalAmount = current.finalAmount
                            copyItem.winAmount = current.winAmount
                            copyItem.dataType = 2
                            if (null != current.detailList) {
                                copyItem.children = current.detailList!!.toMutableList()
                                copyItem.detailList = copyItem.children
                            }
                            copyItem.roleType = current.roleType

                            current.children = ArrayList()
                            current.roleType = "-1"
                            current.detailList = copyItem.children

                            figureOutChildDataType(copyItem)
                            newList.add(copyItem)
                        }
                        val flagItem = LotteryResultsList()
                        flagItem.dataType = 1
                        newList.add(flagItem)
                    }
                } else if (current.roleType == "2" && i <= 1) {
                    // A roleType "2" row among the first two becomes 5, followed by marker 7.
                    current.dataType = 5
                    val flagItem = LotteryResultsList()
                    flagItem.dataType = 7
                    newList.add(flagItem)
                } else {
                    if (lastWin && i == list.size - 1) {
                        current.dataType = 11
                    } else if (lastWin) {
                        current.dataType = 8
                    } else if (i < list.size - 1) {
                        current.dataType = 9
                    } else {
                        current.dataType = 10
                    }
                    lastWin = false
                }
            } else {
                if (i < list.size - 1) {
                    current.dataType = 9
                } else {
                    current.dataType = 10
                }
            }
            figureOutChildDataType(current)
            if (!skipCurrent) newList.add(current)
            current.renderType = current.dataType
        }

        if (null != lastItem) {
            lastItem.dataType = 9
            lastItem.renderType = 9
            figureOutChildDataType(lastItem)
        }
        return newList
    }

    /**
     * Sets every detail child to the row's child type, then gives the last child the closing type
     * and setLastChild(true): 2 gives 0/1, 3 and 4 give 2/2, 5 gives 2/3, 8 and 9 give 4/4, 10 and
     * 11 give 4/5, and any other code, including 0, gives 0/0. A null or empty detailList changes
     * nothing.
     */
    fun figureOutChildDataType(group: LotteryResultsList) {
        var finalItemType = 0
        var lastItemType = 0
        when (group.dataType) {
            2 -> {
                finalItemType = 0
                lastItemType = 1
            }

            3, 4 -> { // 打庄，打和
                finalItemType = 2
                lastItemType = 2
            }

            5 -> { // Winner
                finalItemType = 2
                lastItemType = 3
            }

            8, 9 -> { // 打庄，闲
                finalItemType = 4
                lastItemType = 4
            }

            10, 11 -> { // Loser
                finalItemType = 4
                lastItemType = 5
            }
        }

        var last: LotteryResultsDetailList? = null
        group.detailList?.forEach { item ->
            last = item
            item.dataType = finalItemType
        }
        last?.dataType = lastItemType
        last?.setLastChild(true)
    }

    /**
     * Expanded rows show their own dataType; collapsed rows show the pair's base code: 8 for 8/11,
     * 9 for 9/10, 4 for 4/5. A dataType 11 row renders 8 when collapsed, and since 8 falls in the
     * same case, the next call can switch it back to 11. Other codes, such as 0 or 3, are left
     * unchanged.
     */
    fun changeGroupRenderType(groupItem: LotteryResultsList) {
        when (groupItem.renderType) {
            8, 11 -> {
                groupItem.renderType = if (groupItem.expanded) groupItem.dataType else 8
            }
            9, 10 -> {
                groupItem.renderType = if (groupItem.expanded) groupItem.dataType else 9
            }
            4, 5 -> {
                groupItem.renderType = if (groupItem.expanded) groupItem.dataType else 4
            }
        }
    }

}
