/*
 * Pairs the schedule list and the program list of one calendar reply; only getters exist, and
 * either list may be null, which callers must check.
 */
package com.norrilor.modules.calendar.data;

import java.util.List;

//日程数据：日程和活动
public class CalendarData {
    private List<Schedule> schedule;
    private List<Program> programlist;

    @Override
    public String toString() {
        return "CalendarData{" +
                "schedule=" + schedule +
                ", programlist=" + programlist +
                '}';
    }

    public List<Schedule> getSchedule() {
        return schedule;
    }

    public List<Program> getProgramlist() {
        return programlist;
    }
}
