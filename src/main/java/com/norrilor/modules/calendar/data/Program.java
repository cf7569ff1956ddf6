/*
 * One program shown in the calendar list; only getters exist, so the values are read-only here,
 * and ProgramAdapter puts name, date and time into the row exactly as given.
 */
package com.norrilor.modules.calendar.data;

//活动
public class Program {
    private String name;
    private String date;
    private String time;

    @Override
    public String toString() {
        return "Program{" +
                "name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
