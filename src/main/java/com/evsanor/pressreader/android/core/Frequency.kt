/*
 * Maps each frequency constant to a localized period label through Android string resources, and
 * maps an integer back to a constant by position. The numbers in parentheses run 0 to 11 in
 * declaration order, so fromIndex(3) gives Monthly.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import com.bdfm.bdmag.android.R

enum class Frequency(value: Int)
{
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    fun toString(context: Context): String {
        val name = when (this) {
            Daily -> R.string.period_daily
            Weekly -> R.string.period_weekly
            BiWeekly -> R.string.period_biweekly
            Monthly -> R.string.period_monthly
            // Months and OneOff share one label, so the text alone cannot tell them apart.
            Months, OneOff -> R.string.period_once
            BiMonthly -> R.string.period_bimonthly
            Quarterly -> R.string.period_quarterly
            HalfYearly -> R.string.period_half_quarterly
            Yearly -> R.string.period_yearly
            BiYearly -> R.string.period_biyearly
            Irregular-> R.string.period_irregular
        }
        return context.getString(name)
    }

    companion object {

        /**
         * Looks up by ordinal, so any index below 0 or above 11 gives null rather than throwing.
         */
        fun fromIndex(i: Int): Frequency? = values().getOrNull(i)
    }
}
