/*
 * Schedule entry with read-only String fields; it implements Serializable, so every field must
 * stay serializable, which Strings are.
 */
package com.norrilor.modules.calendar.data;

import java.io.Serializable;

//日程
public class Schedule implements Serializable {
    private String id;
    private String name;
    /**
     * start, end, starttime and endtime are kept as unparsed Strings, so their format is whatever
     * the reply carries and no time arithmetic happens here.
     */
    private String start;
    private String end;
    private String starttime;
    private String endtime;
    private String type;//1 红色显示

    @Override
    public String toString() {
        return "Schedule{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getType() {
        return type;
    }
}
