/*
 * Defines the twenty-four hours of a day as pairs of a period label and a two-digit hour in that
 * period, each tied to its two-digit 24-hour value, and converts a chosen label and hour into that
 * value. Each constant carries a label read from string resources, an hour string from "00" to
 * "11" and a result string. The companion's lookup compares the given pair against the constants
 * in declaration order and returns the first matching result. Callers must pass exactly the
 * strings the constants hold, since matching is plain string equality.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * The three fields are private, so only the enum and its companion read them. The label arguments
 * are evaluated when the enum class is first initialized, which reads DeviceInfo.context at that
 * moment. The label text then stays as fetched for the life of the class.
 */
enum class TimeCycleEnum(private val time: String, private val timeCycle: String, private val timeResult: String) {

    /**
     * Morning constants use the same hour string for timeCycle and timeResult, so "00" through
     * "11" map to themselves.
     */
    TYPE_MORNING_ZERO(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ), "00", "00"
    ),
    TYPE_MORNING_ONE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "01",
        "01"
    ),
    TYPE_MORNING_TWO(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "02",
        "02"
    ),
    TYPE_MORNING_THREE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "03",
        "03"
    ),
    TYPE_MORNING_FOUR(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "04",
        "04"
    ),
    TYPE_MORNING_FIVE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "05",
        "05"
    ),
    TYPE_MORNING_SIX(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "06",
        "06"
    ),
    TYPE_MORNING_SEVEN(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "07",
        "07"
    ),
    TYPE_MORNING_EIGHT(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "08",
        "08"
    ),
    TYPE_MORNING_NINE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "09",
        "09"
    ),
    TYPE_MORNING_TEN(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "10",
        "10"
    ),

    TYPE_MORNING_ELEVEN(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_morning
        ),
        "11",
        "11"
    ),

    /**
     * Afternoon constants add twelve to the hour, so timeCycle "00" gives timeResult "12", and so
     * on up to "11" giving "23".
     */
    TYPE_AFTERNOON_ZERO(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "00",
        "12"
    ),
    TYPE_AFTERNOON_ONE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "01",
        "13"
    ),
    TYPE_AFTERNOON_TWO(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "02",
        "14"
    ),
    TYPE_AFTERNOON_THREE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "03",
        "15"
    ),
    TYPE_AFTERNOON_FOUR(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "04",
        "16"
    ),
    TYPE_AFTERNOON_FIVE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "05",
        "17"
    ),
    TYPE_AFTERNOON_SIX(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "06",
        "18"
    ),
    TYPE_AFTERNOON_SEVEN(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "07",
        "19"
    ),
    TYPE_AFTERNOON_EIGHT(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "08",
        "20"
    ),
    TYPE_AFTERNOON_NINE(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "09",
        "21"
    ),
    TYPE_AFTERNOON_TEN(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "10",
        "22"
    ),

    /**
     * This is the last constant, and its semicolon ends the entry list so the companion object can
     * follow.
     */
    TYPE_AFTERNOON_ELEVEN(
        ResourceUtils.getString(
            DeviceInfo.context,
            R.string.str_afternoon
        ),
        "11",
        "23"
    );


    /**
     * Holds the lookup from a label and hour pair to the 24-hour string, reading the constants'
     * private fields directly.
     */
    companion object TimeCycleLookup {
        /** Maps a period label and its hour to the stored hour value; "" when nothing matches. */
        fun findTimeResult(time: String, timeCycle: String): String {
            // Branches are checked top to bottom and the first full match wins. Morning branches
            // come first, so if str_morning and str_afternoon resolved to the same text, every
            // such pair would return the morning value. For example, the afternoon label with "03"
            // skips the twelve morning branches because their label differs. It then fails the
            // first three afternoon branches on the hour and returns "15".
            return when {
                // Both parts must match exactly, so an hour written "3" instead of "03", or a
                // label with extra spaces, matches no branch.
                time == TYPE_MORNING_ZERO.time && timeCycle == TYPE_MORNING_ZERO.timeCycle -> {
                    TYPE_MORNING_ZERO.timeResult
                }
                time == TYPE_MORNING_ONE.time && timeCycle == TYPE_MORNING_ONE.timeCycle -> {
                    TYPE_MORNING_ONE.timeResult
                }
                time == TYPE_MORNING_TWO.time && timeCycle == TYPE_MORNING_TWO.timeCycle -> {
                    TYPE_MORNING_TWO.timeResult
                }
                time == TYPE_MORNING_THREE.time && timeCycle == TYPE_MORNING_THREE.timeCycle -> {
                    TYPE_MORNING_THREE.timeResult
                }
                time == TYPE_MORNING_FOUR.time && timeCycle == TYPE_MORNING_FOUR.timeCycle -> {
                    TYPE_MORNING_FOUR.timeResult
                }
                time == TYPE_MORNING_FIVE.time && timeCycle == TYPE_MORNING_FIVE.timeCycle -> {
                    TYPE_MORNING_FIVE.timeResult
                }
                time == TYPE_MORNING_SIX.time && timeCycle == TYPE_MORNING_SIX.timeCycle -> {
                    TYPE_MORNING_SIX.timeResult
                }
                time == TYPE_MORNING_SEVEN.time && timeCycle == TYPE_MORNING_SEVEN.timeCycle -> {
                    TYPE_MORNING_SEVEN.timeResult
                }
                time == TYPE_MORNING_EIGHT.time && timeCycle == TYPE_MORNING_EIGHT.timeCycle -> {
                    TYPE_MORNING_EIGHT.timeResult
                }
                time == TYPE_MORNING_NINE.time && timeCycle == TYPE_MORNING_NINE.timeCycle -> {
                    TYPE_MORNING_NINE.timeResult
                }
                time == TYPE_MORNING_TEN.time && timeCycle == TYPE_MORNING_TEN.timeCycle -> {
                    TYPE_MORNING_TEN.timeResult
                }
                time == TYPE_MORNING_ELEVEN.time && timeCycle == TYPE_MORNING_ELEVEN.timeCycle -> {
                    TYPE_MORNING_ELEVEN.timeResult
                }

                // From here on the label must equal the afternoon text, and the hour is compared
                // the same way as in the morning branches.
                time == TYPE_AFTERNOON_ZERO.time && timeCycle == TYPE_AFTERNOON_ZERO.timeCycle -> {
                    TYPE_AFTERNOON_ZERO.timeResult
                }
                time == TYPE_AFTERNOON_ONE.time && timeCycle == TYPE_AFTERNOON_ONE.timeCycle -> {
                    TYPE_AFTERNOON_ONE.timeResult
                }
                time == TYPE_AFTERNOON_TWO.time && timeCycle == TYPE_AFTERNOON_TWO.timeCycle -> {
                    TYPE_AFTERNOON_TWO.timeResult
                }
                time == TYPE_AFTERNOON_THREE.time && timeCycle == TYPE_AFTERNOON_THREE.timeCycle -> {
                    TYPE_AFTERNOON_THREE.timeResult
                }
                time == TYPE_AFTERNOON_FOUR.time && timeCycle == TYPE_AFTERNOON_FOUR.timeCycle -> {
                    TYPE_AFTERNOON_FOUR.timeResult
                }
                time == TYPE_AFTERNOON_FIVE.time && timeCycle == TYPE_AFTERNOON_FIVE.timeCycle -> {
                    TYPE_AFTERNOON_FIVE.timeResult
                }
                time == TYPE_AFTERNOON_SIX.time && timeCycle == TYPE_AFTERNOON_SIX.timeCycle -> {
                    TYPE_AFTERNOON_SIX.timeResult
                }
                time == TYPE_AFTERNOON_SEVEN.time && timeCycle == TYPE_AFTERNOON_SEVEN.timeCycle -> {
                    TYPE_AFTERNOON_SEVEN.timeResult
                }
                time == TYPE_AFTERNOON_EIGHT.time && timeCycle == TYPE_AFTERNOON_EIGHT.timeCycle -> {
                    TYPE_AFTERNOON_EIGHT.timeResult
                }
                time == TYPE_AFTERNOON_NINE.time && timeCycle == TYPE_AFTERNOON_NINE.timeCycle -> {
                    TYPE_AFTERNOON_NINE.timeResult
                }
                time == TYPE_AFTERNOON_TEN.time && timeCycle == TYPE_AFTERNOON_TEN.timeCycle -> {
                    TYPE_AFTERNOON_TEN.timeResult
                }
                // When no branch matches, the when falls through to its else and returns the empty
                // string, which callers have to treat as no result rather than as an hour.
                time == TYPE_AFTERNOON_ELEVEN.time && timeCycle == TYPE_AFTERNOON_ELEVEN.timeCycle -> {
                    TYPE_AFTERNOON_ELEVEN.timeResult
                }
                else -> ""
            }
        }
    }
}
