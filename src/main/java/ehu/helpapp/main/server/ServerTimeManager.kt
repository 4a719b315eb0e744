/*
 * Builds the choices for picking a service day and time slot. serverDays gives date labels for
 * today and tomorrow, and serverTimeList gives matching slot lists from shop opening hours. Times
 * are handled as half-hour indexes, so 09:30 is 19.
 */
package ehu.helpapp.main.server

import ehu.helpapp.main.entry.biz.OpenShopHours

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object ServerTimeManager {

    fun serverDays(hasToday: Boolean): List<String> {
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        val tomorOrder = Date()
        // 24*60*60*1000 is 86,400,000 ms, which fits in an Int, so this is exactly one day later.
        val tomorOrder2 = Date(tomorOrder.time + 24 * 60 * 60 * 1000)
        return if (hasToday) {
            arrayListOf("${sdf.format(tomorOrder)}（今天）", "${sdf.format(tomorOrder2)}（明天）")
        } else {
            arrayListOf("${sdf.format(tomorOrder2)}（明天）")
        }
    }

    fun serverTimeList(storeShopHoursResponses: List<OpenShopHours>?): List<List<String>> {

        // With no hours given, the whole day from 00:00 to 24:00 is used.
        var shopHoursList = if (null == storeShopHoursResponses)
            arrayListOf(OpenShopHours("00:00", "24:00")) else
            storeShopHoursResponses
        val clockList = ArrayList<Int>()

        for (item in shopHoursList) {
            var clockBegin = priseTimeToInt(item.startTime)
            val clockEnd = priseTimeToInt(item.endTime)

            clockList.add(clockBegin)
            // Start indexes keep being added while at least an hour and a half remains, so
            // 09:00–12:00 (18 to 24) yields 18 through 22, and the last slot ends at closing.
            while (clockEnd - clockBegin > 2 && clockBegin < 46) {
                clockBegin += 1
                clockList.add(clockBegin)
            }
        }
        clockList.sort()
        val todayList = ArrayList<String>()
        for (i in 0 until clockList.size) {
            todayList.add(priseIntToTime(clockList[i]))
        }
        val tomorrowList = ArrayList<String>()
        val current = Calendar.getInstance()
        // The current time becomes a half-hour index, so 14:45 gives 28+1=29.
        val currentTime = current.get(Calendar.HOUR_OF_DAY) * 2 + current.get(Calendar.MINUTE) / 30
        for (i in 0 until clockList.size) {
            // The comparison is strict, so the slot that holds the current time is left out; at
            // 29, the first slot kept starts at 15:00.
            if (currentTime < clockList[i]) {
                tomorrowList.add(todayList[i])
            }
        }
        val result = ArrayList<List<String>>()
        // The list of later slots comes first only when it has entries, and the full list always
        // comes last.
        if (!tomorrowList.isEmpty()) {
            result.add(tomorrowList)
        }
        result.add(todayList)
        return result
    }

    private fun priseTimeToInt(time: String): Int {
        // Reads "HH:MM", and only the first minute digit picks the half, so "09:30" gives 19 and
        // "24:00" gives 48.
        return time.substring(0, 2).toInt() * 2 + if (time.substring(3, 4) == "0") 0 else 1
    }

    /**
     * Turns an index into a one-hour label, so 19 gives "09:30~10:30".
     */
    private fun priseIntToTime(time: Int): String {
        var clock = time / 2
        var minute = time % 2 * 30
        return "${if (clock < 10) "0" else ""}$clock:${
        if (minute == 0) {
            "00"
        } else {
            "$minute"
        }}" + "~${(++clock).let {
            if (it > 9) "" else "0"
        }}$clock:${if (minute == 0) "00" else "$minute"}"
    }

}
