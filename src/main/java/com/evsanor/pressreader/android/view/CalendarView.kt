/*
 * Renders a date-picker calendar over a set of available issue dates, either as a compact inline
 * header or as a full paged grid. setData groups the dates into a year-to-month-to-issues map and
 * into sorted chunks of up to 12 years, all held in the inner CalendarState. fillTable draws the
 * DAY, MONTH or YEAR grid for that state, enabling only cells that have issues. shiftView moves
 * the state one step, draws into the ViewSwitcher's hidden table and then flips to it. updateTitle
 * refreshes the inline text and redraws the visible table. In inline mode calendarPage stays null,
 * so the grid methods return early.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.actions.ClickDispatcher
import app.gallery.ActionClickListener
import app.gallery.StyleableIds
import app.home2.CalendarCellClickListener
import app.home2.CalendarNavButtonListener
import app.publications4.ViewClickListener
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Ids run 0 to 2 in declaration order, and the neighbour lookups below match on id plus or
     * minus one.
     */
    enum class CalendarViewType(val id:Int) {
        DAY(0),
        MONTH(1),
        YEAR(2);

        /**
         * Called on DAY, no id equals -1, so first throws NoSuchElementException; only MONTH and
         * YEAR have a previous type.
         */
        fun getPreviousViewType() : CalendarViewType {
            return values().first {
                it.id == id - 1
            }
        }

        fun getNextViewType() : CalendarViewType {
            // YEAR wraps around to DAY; DAY gives MONTH and MONTH gives YEAR.
            return if(id == YEAR.id) DAY else values().first {
                it.id == id + 1
            }
        }
    }

    var headerText: TextView? = null
    /**
     * Assigned in createPage before the first fillTable, because fillTable returns early while
     * this is null; it stays null in inline mode.
     */
    @JvmField var calendarPage: CalendarPageLayout? = null
    @JvmField var popup: PopupWindow? = null
    /**
     * Read once from styled attribute index 0, defaulting to false, and it decides which layout
     * init builds.
     */
    val inline: Boolean
    /**
     * Used for the DAY grid title and, through setFullDate, as the inline title format.
     */
    val fullMonthFormat: SimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    /**
     * Gives the short month names shown in the MONTH grid cells.
     */
    val monthFormat: SimpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())
    val dateFormat: SimpleDateFormat = SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
    /**
     * setFullDate switches this between dateFormat and fullMonthFormat, and updateTitle uses it
     * for the inline text.
     */
    var titleFormat =  dateFormat

    /**
     * Current state for view
     */
    val state: CalendarState = CalendarState()

    /**
     * In the shown code only isLoading is read, by showProgress.
     */
    var listener: CalendarSelectionListener? = null

    /* inline components for embedded calendar mode */
    @JvmField var calendarText: TextView? = null
    var subText: TextView? = null
    var inlineLayout: RelativeLayout? = null
    var textIcon: ImageView? = null

    init {
        contentDescription = resources.getString(R.string.calendar_desc)

        // The TypedArray is recycled in finally, so it is released even if reading the attribute
        // throws.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.CalendarView)
        try {
            inline = a.getBoolean(0, false)
        } finally {
            a.recycle()
        }

        // Inline mode inflates a header with a text, a subtitle and an icon; otherwise the full
        // page is built and attached right away.
        if (inline) {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_inline, this, true)
            findViewById<View>(R.id.top_border)
            calendarText = findViewById<TextView>(R.id.calendarText)
            subText = findViewById<TextView>(R.id.calendar_sub_text)
            inlineLayout = findViewById<RelativeLayout>(R.id.inlineLayout)
            val view = findViewById<ImageView>(R.id.arrowIcon)
            textIcon = findViewById<ImageView>(R.id.textIcon)
        } else {
            addView(createPage())
        }
    }

    /**
     * Builds weekday labels indexed like DateFormatSymbols.weekdays: index 0 stays empty and 1 to
     * 7 follow the Calendar constants from Sunday to Saturday. Each label is the narrow form when
     * that is shorter than the short name, otherwise the uppercase short name.
     */
    private fun getWeekDays(): Array<String> {
        val locale = Locale.getDefault()
        val symbols = DateFormatSymbols(locale)
        val now = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("EEEEE", locale)
        val weekdayFormat = SimpleDateFormat("EEEE", locale)
        val locSymbols = Hashtable<String, String>()
        val sdays: Array<String> = symbols.shortWeekdays
        val days: Array<String> = symbols.weekdays
        // days.size is 8, so sampling 8 days in a row from now is sure to cover all seven
        // weekdays, keyed by their full names.
        for (i in 0 until days.size) {
            val date = Date(now + i*24*3600000L)
            val key = weekdayFormat.format(date)
            locSymbols[key] = dateFormat.format(date).uppercase(locale)
        }

        for (i in 0 until days.size) {
            val key = days[i]
            if( !TextUtils.isEmpty( key ) ) {
                var value = if(locSymbols.containsKey(key)) locSymbols[key] else null
                // Keeps the narrow form only when it is shorter. For example, an English "M" (1
                // char) beats "Mon" (3 chars); if no narrow form was found, the uppercase short
                // name is used.
                if(value == null || value.length >= sdays[i].length) value = sdays[i].uppercase(locale)
                days[i] = value!!
            }
        }
        return days
    }

    /**
     * Shift existing calendar view
     */
    fun shiftView(viewType: CalendarViewType, direction:Int) {
        showProgress()

        val page = calendarPage ?: return
        val context = context;

        if (direction > 0) {
            /* move back */
            if(!state.canMovePrevious(viewType) ) return

            when(viewType) {
                CalendarViewType.YEAR  -> {
                    // The indexed value is discarded; only the pre-decrement of chunkIndex
                    // matters. setYearFromChunk then puts year on the last year of the earlier
                    // chunk.
                    state.yearChunks[--state.chunkIndex]
                    state.setYearFromChunk(true)
                }
                CalendarViewType.DAY    -> {
                    // Going back from January (0) moves to December (11) of the previous year with
                    // issues. That step can also cross into the previous chunk.
                    if (state.month == 0) {
                        state.previousYear()
                        state.month = 11
                    } else {
                        state.month--
                    }
                }
                // In the MONTH view one step is one year, as given by the chunk order.
                CalendarViewType.MONTH  -> state.previousYear()
            }
            page.switcher.setInAnimation(context, R.anim.slide_right_in)
            page.switcher.setOutAnimation(context, R.anim.slide_right_out)
        } else if ( direction < 0) {
            /* move forward */
            if(!state.canMoveNext(viewType) ) return

            when(viewType) {
                CalendarViewType.YEAR -> {
                    // The pre-increment selects the later chunk, and setYearFromChunk(false) takes
                    // its first year.
                    state.yearChunks[++state.chunkIndex]
                    state.setYearFromChunk(false)
                }
                CalendarViewType.DAY -> {
                    if (state.month == 11) {
                        state.nextYear()
                        state.month = 0
                    } else {
                        state.month++
                    }
                }
                CalendarViewType.MONTH -> state.nextYear()
            }
            page.switcher.setInAnimation(context, R.anim.slide_left_in)
            page.switcher.setOutAnimation(context, R.anim.slide_left_out)
        }
        // The ViewSwitcher alternates between two TableLayouts, so the hidden one is filled before
        // showNext brings it in with the chosen slide.
        val nextView = page.switcher.nextView as TableLayout
        fillTable(nextView, viewType )

        page.switcher.showNext()
    }

    /**
     * Builds a square cell for the four-column MONTH and YEAR grids. If rootLayout is 1000 px wide
     * and the 32 dp margin comes to 96 px, each cell is 904 / 4 = 226 px. Before layout the width
     * reads 0.
     */
    fun createCell(value: String, selected: Boolean, enabled: Boolean,
                           listener: OnClickListener?): TextView {
        val tv = TextView(context)
        tv.setBackgroundResource(R.drawable.calendar_date_big_bg)
        tv.isSelected = selected
        tv.isEnabled = enabled
        tv.gravity = Gravity.CENTER
        val width:Int = (calendarPage?.rootLayout?.width ?: 0) - ScreenUtils.dpToPx(32 )
        val cell = width / 4;
        tv.width = cell
        tv.height = cell
        TextViewCompat.setTextAppearance(tv, R.style.CalendarTD)
        tv.text = value
        tv.setOnClickListener(listener)
        return tv
    }

    /**
     * The page is stored before fillTable because fillTable needs calendarPage; the first table
     * shown is the DAY grid.
     */
    fun createPage(): CalendarPageLayout {
        val page = CalendarPageLayout(context)
        calendarPage = page
        val currentView = page.switcher.currentView as TableLayout
        fillTable(currentView, CalendarViewType.DAY)
        return page
    }

    fun showProgress() {
        // With no listener this does nothing; while the listener reports loading, the title is
        // swapped for the progress view until updateTitle swaps it back.
        val loading = listener?.isLoading() ?: return

        if (loading) {
            calendarPage?.let {page ->
                page.progressView.visibility = View.VISIBLE
                page.monthTitle.visibility = View.GONE
            }
        }
    }

    /**
     * Fill table cells based on calendar parameters
     */
    fun fillTable(table: TableLayout, viewType: CalendarViewType) {
        state.viewType = viewType
        val page = calendarPage ?: return

        val calendar = Calendar.getInstance()
        // The calendar starts at midnight on the 1st of the shown month with zero milliseconds, so
        // cell times can be compared exactly with issue dates.
        calendar.set(state.year,state.month,1,0,0,0)
        calendar.set(Calendar.MILLISECOND, 0)

        /* Back and forward buttons */
        page.prevButton.visibility = if ( state.canMovePrevious(viewType) ) View.VISIBLE else View.INVISIBLE
        page.nextButton.visibility = if ( state.canMoveNext(viewType) ) View.VISIBLE else View.INVISIBLE
        // The last argument marks the next button as 0 and the previous button as 1; shiftView
        // reads a positive direction as moving back.
        page.nextButton.setOnClickListener(CalendarNavButtonListener(this, viewType,0))
        page.prevButton.setOnClickListener(CalendarNavButtonListener(this, viewType,1))

        table.removeAllViews()
        page.monthTitle.setOnClickListener(ClickDispatcher(viewType, this, page))

        when(viewType) {
            /* daily days calendar */
            CalendarViewType.DAY -> {
                page.monthTitle.text = fullMonthFormat.format(calendar.getTime())

                val row = TableRow(context)
                // The header starts at the locale's first weekday and wraps from index 8 back to
                // 1, skipping the empty index 0. For example, with Monday (2) first the labels use
                // indices 2 to 7 and then 1.
                var i = calendar.firstDayOfWeek
                repeat(7) {
                    val tv = TextView(row.context)
                    tv.text = getWeekDays()[i]
                    tv.gravity = Gravity.CENTER_HORIZONTAL
                    TextViewCompat.setTextAppearance(tv, R.style.CalendarTD_WeekDay)
                    tv.isFocusable = true
                    row.addView(tv)
                    i++
                    if (i >= getWeekDays().size) i = 1
                }
                table.addView(row);


                // This backs the calendar up to the start of the week that holds the 1st. With
                // Monday (2) first and a month starting on Sunday (1), firstDay2 becomes 8 and the
                // calendar moves back 6 days to the previous Monday.
                val firstDay1 = calendar.firstDayOfWeek
                var firstDay2 = calendar.get(Calendar.DAY_OF_WEEK)
                if (firstDay1 > firstDay2) {
                    firstDay2 += 7
                }
                calendar.add(Calendar.DAY_OF_MONTH, firstDay1 - firstDay2)
                // Six rows of seven cover any month. The sixth row is hidden when it already
                // begins in the next month.
                for (cellIndx in 0..5) {
                    val row = TableRow(context)
                    row.visibility = if(cellIndx == 5 && calendar.get(Calendar.MONTH) != state.month) View.GONE else View.VISIBLE
                    row.setPadding(0, ScreenUtils.dpToPx(2), 0, 0)
                    for (cellIdx in 0..6) {
                        val handler = ViewClickListener(this)
                        val tv = TextView(context)

                        val issuesByMonth = state.issuesByYearMonth[state.year]
                        val issues = issuesByMonth?.get(state.month)

                        tv.setBackgroundResource(R.drawable.calendar_date_bg)
                        tv.gravity = Gravity.CENTER
                        // Day cells are square, sized as the page width minus 16 dp, split into
                        // seven.
                        val cell = (page.width - ScreenUtils.dpToPx(16 )) /7;
                        tv.width = cell
                        tv.height = cell
                        tv.isSelected = false
                        tv.visibility = View.VISIBLE
                        tv.text = String.format("%d", calendar.get(Calendar.DAY_OF_MONTH))
                        TextViewCompat.setTextAppearance(tv, R.style.CalendarTD)
                        tv.isEnabled = false
                        // A cell is enabled only when it lies in the shown month and an issue's
                        // time equals its midnight exactly. Its tag then carries that Date for the
                        // click handler.
                        if (calendar.get(Calendar.MONTH) == state.month && issues != null && issues.isNotEmpty()) {
                            if( issues.firstOrNull { issue ->
                                    issue.date.time == calendar.time.time
                                } != null ) {
                                tv.tag = calendar.time
                                tv.setOnClickListener(handler)
                                tv.isEnabled = true
                                TextViewCompat.setTextAppearance(tv, R.style.CalendarTD_Enabled)
                                val timeMillis = calendar.time.getTime()
                                val selection = state.selectedDate
                                // The selected date wins. Otherwise an enabled cell for today is
                                // tinted green.
                                if( selection != null && timeMillis == selection.time) {
                                    tv.isSelected = true
                                } else {
                                    val year = state.year
                                    val month = state.month
                                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                                    val thisCalendar = Calendar.getInstance()
                                    val thisYear = thisCalendar.get(Calendar.YEAR)
                                    val thisMonth = thisCalendar.get(Calendar.MONTH)
                                    val thisDay = thisCalendar.get(Calendar.DAY_OF_MONTH)
                                    if (year == thisYear && month == thisMonth && day == thisDay) {
                                        val colorActive = ContextCompat.getColor(tv.context, R.color.reader_main_green)
                                        tv.setTextColor(colorActive)
                                    }
                                }
                            }
                        }
                        row.addView(tv)
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                    }
                    table.addView(row)
                }
            }
            /* month selection calendar */
            CalendarViewType.MONTH -> {
                page.monthTitle.text = state.year.toString()
                val date = Calendar.getInstance()
                // Setting day 1 first stops a later month from rolling over. For example, 31
                // January set to February would otherwise land in March.
                date.set(Calendar.DAY_OF_MONTH, 1)
                (0..11).toList().chunked(4).forEach {
                    val row = TableRow(context)
                    it.forEach { m ->
                        date.set(Calendar.MONTH, m)
                        val dateVal = monthFormat.format(date.time)
                        val calendar = state.getSelectedCalendar()
                        // A month is highlighted when it holds the selected date. With no
                        // selection, the current month of the current year is highlighted instead.
                        val selection = (calendar != null
                                && state.year == calendar.get(Calendar.YEAR)
                                && m == calendar.get(Calendar.MONTH))
                        val now = Calendar.getInstance()
                        val existing = selection || (state.year == now.get(Calendar.YEAR)
                                && m == now.get(Calendar.MONTH)
                                && state.selectedDate == null)

                        val issues = state.issuesByYearMonth[state.year]
                        // Map.contains tests the month key, so only months with issues in the
                        // shown year are enabled.
                        row.addView(createCell(dateVal, existing,issues?.contains(m) == true,
                                CalendarCellClickListener(this, m, table, viewType, 0)))
                    }
                    table.addView(row)
                }
            }
            /* year selection calendar */
            CalendarViewType.YEAR -> {
                // Shows the current chunk of up to 12 years, titled with its first and last year.
                val list = state.currentChunk()
                page.monthTitle.text = String
                        .format(this@CalendarView.context.getString(R.string.calendar_year_chunk_title), list.first(), list.last())
                list.chunked(4).forEach {
                    val row = TableRow(context)
                    it.forEach {
                        val dateVal = it.toString()
                        val calendar = state.getSelectedCalendar()
                        // The selected year and the current year can both be highlighted.
                        val selection = (calendar != null && it == calendar.get(Calendar.YEAR))
                                || it == Calendar.getInstance().get(Calendar.YEAR)
                        row.addView(createCell(dateVal, selection, true,
                                CalendarCellClickListener(this,it,table, viewType,1)))
                    }
                    // Pads the last row to four columns with blank disabled cells. For example, a
                    // chunk of 10 years gives rows of 4, 4 and 2+2 blanks.
                    repeat(4 - it.size) {
                        row.addView(createCell("", false, false, View.OnClickListener { }))
                    }
                    table.addView(row)
                }
            }
        }
    }

    /**
     * The inline text changes only when a date is selected, and is enabled and tinted white only
     * when there are several dates. The full page then swaps progress for the title and redraws
     * the visible table in the current view type.
     */
    fun updateTitle() {
        headerText = null
        if (inline) {
            if (state.selectedDate != null) {
                calendarText?.text = titleFormat.format(state.selectedDate)
                calendarText?.isEnabled = state.hasMultipleDates
                val colorRes = if(state.hasMultipleDates) R.color.white else R.color.calendar_view_icon_disabled
                val color = ContextCompat.getColor(context, colorRes)
                textIcon?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        val page = calendarPage ?: return

        page.progressView.visibility = View.GONE
        page.monthTitle.visibility = View.VISIBLE

        val date = Calendar.getInstance()
        date.set(Calendar.MONTH, state.month)
        page.monthTitle.text = fullMonthFormat.format(date.time)
        val currentView = page.switcher.currentView as TableLayout
        // fillTable sets the title again for each view type as it redraws.
        fillTable(currentView, state.viewType)
    }

    /**
     * Enables the inline header only for two or more dates, and leaves the subtitle as it was when
     * the new one is null or empty. A null list stops before state changes. A non-empty list
     * rebuilds the issue map and the year chunks.
     */
    fun setData(date: Date?, availableIssuesDate: List<IssueDateInfo>?, subTitle: String?, force: Boolean) {
        val moreThanOne = (availableIssuesDate?.size ?: 0) > 1
        calendarText?.isEnabled = moreThanOne
        val colorRes = if(moreThanOne) R.color.white else R.color.calendar_view_icon_disabled
        val color = ContextCompat.getColor(context, colorRes)
        textIcon?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        if (inlineLayout != null) {
            setOnClickListener(ActionClickListener(moreThanOne, this))
            isClickable = moreThanOne
            isEnabled = moreThanOne
        }
        if (subTitle != null && subTitle.isNotEmpty()) {
            subText?.text = subTitle
        }

        // A null list changes no state, though the enabled flags above are already applied.
        if( availableIssuesDate == null ) return

        state.selectedDate = date
        state.hasMultipleDates = availableIssuesDate.size > 1
        if( availableIssuesDate.isNotEmpty() ) {
            /* Position on the selected or first available date */
            if( state.issuesByYearMonth.isEmpty() || (date != null && force)) {
                state.calendar.time = date ?: availableIssuesDate.first().date
                state.year = state.calendar.get(Calendar.YEAR)
                state.month = state.calendar.get(Calendar.MONTH)
            }
            // The map is rebuilt from scratch; state.calendar serves only as scratch space to
            // split each date into a year and a 0-based month.
            state.issuesByYearMonth = mutableMapOf()
            val yearList = mutableListOf<Int>()
            for (issue in availableIssuesDate) {
                state.calendar.time = issue.date
                val issueYear = state.calendar.get(Calendar.YEAR)
                val monthYear = state.calendar.get(Calendar.MONTH)
                val yearData = state.issuesByYearMonth[issueYear]
                when(yearData) {
                    null -> {
                        /* add year      */
                        state.issuesByYearMonth[issueYear] = mutableMapOf(monthYear to mutableListOf(issue))
                        // Each year is added once, when it first appears, so the list holds
                        // distinct years.
                        yearList += issueYear
                    }
                    else -> {
                        when (yearData[monthYear]) {
                            null  -> yearData[monthYear] = mutableListOf(issue)
                            else     -> {
                                yearData[monthYear]?.add(issue)
                            }
                        }
                    }
                }
            }
            yearList.sort()
            /**
             * Group years into chunks.
             */
            state.yearChunks = yearList.chunked(12)
            // chunkIndex points at the chunk holding state.year. If no chunk holds it, the earlier
            // index is kept.
            state.yearChunks.forEachIndexed { cIndx : Int, chunk ->
                if (chunk.contains(state.year))
                    state.chunkIndex = cIndx
            }
        }
    }

    /**
     * Only affects later updateTitle calls.
     */
    fun setFullDate(fullDate : Boolean) {
        titleFormat = if(fullDate) dateFormat else fullMonthFormat
    }

    /**
     * Inflates the full calendar layout into itself and keeps its views. The switcher's children
     * are cast to TableLayout wherever they are used.
     */
    class CalendarPageLayout(context: Context) : LinearLayout(context) {

        val rootLayout: View
        val progressView: View
        val prevButton: View
        val nextButton: View
        val switcher: ViewSwitcher
        val monthTitle: TextView

        init {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_view, this)
            rootLayout = findViewById(R.id.calendar_root_view)
            progressView = findViewById(R.id.initial_progress)
            prevButton = findViewById(R.id.order_but_prev)
            nextButton = findViewById(R.id.order_but_next)
            switcher = findViewById(R.id.order_calendar_switcher)
            monthTitle = findViewById(R.id.order_month)
        }
    }

    /**
     * The shown code only polls isLoading.
     */
    interface CalendarSelectionListener {
        fun onDateSelected( date: Date )
        fun isLoading() : Boolean
    }

    /**
     * Holds the browsing position and the issue data shared by fillTable, shiftView and setData.
     * month is 0-based, as in Calendar. yearChunks starts as one chunk with the current year, so
     * currentChunk works before setData runs.
     */
    inner class CalendarState {
        val calendar: Calendar = Calendar.getInstance()
        var year: Int = calendar.get(Calendar.YEAR)
        var month:Int = calendar.get(Calendar.MONTH)
        var selectedDate: Date? = null
        var hasMultipleDates = false
        var anchorYear: Int = calendar.get(Calendar.YEAR)
        var issuesByYearMonth: MutableMap<Int, MutableMap<Int, MutableList<IssueDateInfo>>> = mutableMapOf()
        var yearChunks :List<List<Int>> = mutableListOf(mutableListOf(year))
        var chunkIndex :Int = 0
        var viewType: CalendarViewType = CalendarViewType.DAY

        /**
         * Returns the shared calendar set to selectedDate, not a copy. Any later use of
         * state.calendar moves it.
         */
        fun getSelectedCalendar() : Calendar? {
            selectedDate?.let {
                calendar.time = it
                return calendar
            } ?: return null
        }

        fun currentChunk() = yearChunks[chunkIndex]

        /**
         * Steps by list position, not by +1, since chunks hold only years with issues; for
         * example, [2019, 2021] steps from 2019 to 2021. At the end of a chunk it takes the next
         * chunk's first year, so callers check canMoveNext first.
         */
        fun nextYear() : Int {
            return if (yearChunks[chunkIndex].last() == year) {
                year = yearChunks[++chunkIndex].first()
                year
            } else {
                // If year is not in the chunk, indexOf gives -1, so the chunk's first year is
                // chosen.
                year = currentChunk()[currentChunk().indexOf(year) + 1]
                year
            }
        }

        /**
         * False only at the very last year of the last chunk, so it tests the year position rather
         * than the chunk alone.
         */
        fun hasNextChunk() = !(chunkIndex == yearChunks.size - 1 && currentChunk().last() == year)

        /**
         * False only at the very first year of the first chunk.
         */
        fun hasPreviousChunk() = !(chunkIndex == 0 && currentChunk().first() == year)

        /**
         * Mirror of nextYear: at the start of a chunk it takes the previous chunk's last year, and
         * callers check canMovePrevious first.
         */
        fun previousYear() : Int {
            return if (yearChunks[chunkIndex].first() == year) {
                year = yearChunks[--chunkIndex].last()
                year
            } else {
                year = currentChunk()[currentChunk().indexOf(year) - 1]
                year
            }
        }

        /**
         * MONTH pages by year and YEAR by chunk. DAY, at the earliest year, may still go back
         * unless the current month is that year's earliest month with issues. A year without
         * issues allows the move.
         */
        fun canMovePrevious(viewType: CalendarViewType) = when(viewType) {
            CalendarViewType.MONTH  -> hasPreviousChunk()
            CalendarViewType.YEAR   -> chunkIndex != 0
            CalendarViewType.DAY -> {
                if (!hasPreviousChunk()) {
                    val month = month
                    val months = issuesByYearMonth[year]?.keys
                    months == null || month != months.minOrNull()
                } else {
                    true
                }
            }
        }

        /**
         * Mirror of canMovePrevious, using the latest year and that year's latest month with
         * issues.
         */
        fun canMoveNext(viewType: CalendarViewType) = when(viewType) {
            CalendarViewType.MONTH  -> hasNextChunk()
            CalendarViewType.YEAR   -> chunkIndex != yearChunks.size - 1
            CalendarViewType.DAY -> {
                if (!hasNextChunk()) {
                    val month = month
                    val months = issuesByYearMonth[year]?.keys
                    months == null || month != months.maxOrNull()
                } else {
                    true
                }
            }
        }

        /**
         * Moving back lands on the last year of the new chunk and moving forward on its first, so
         * the year shown stays next to the one left. anchorYear is written here.
         */
        fun setYearFromChunk( moveBack: Boolean) {
            if( moveBack ) {
                year = currentChunk().last()
                anchorYear = year
                return
            }
            year = currentChunk().first()
            anchorYear = year
        }
    }
}
