/*
 * Holds the CalendarData that CalendarParser fills and CalendarActivity reads. init adds nothing.
 */
package com.norrilor.modules.calendar;

import com.norrilor.core.pagedata.PageData;
import com.norrilor.modules.calendar.data.CalendarData;

public class CalendarPageData extends PageData {

    private CalendarData calendarData;

    @Override
    protected void init() {

    }

    @Override
    public String toString() {
        return "CalendarPageData{" +
                "calendarData=" + calendarData +
                '}';
    }

    public CalendarData getCalendarData() {
        return calendarData;
    }

    public void setCalendarData(CalendarData calendarData) {
        this.calendarData = calendarData;
    }
}
