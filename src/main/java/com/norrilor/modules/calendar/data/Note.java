/*
 * ORMLite entity stored in the note table, one row per reminder. The int id is the primary key and
 * is supplied by the caller rather than generated, so saving a Note whose id already exists
 * replaces or conflicts with that row depending on the DAO call used. Every other column is a
 * String, including the reminder date and time, so any sorting or comparing on them is textual.
 */
package com.norrilor.modules.calendar.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 日程提醒，id = 展会id*1000+日程id
 */
@DatabaseTable(tableName = "note")
public class Note implements Serializable {
    /**
     * With id = exhibition id*1000 + schedule id, exhibition 12 with schedule 5 gives 12005; keys
     * stay distinct only while schedule ids are 0..999, and exhibition ids above 2147482 overflow
     * int.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String exhibitionId;
    @DatabaseField
    private String exhibitionName;
    @DatabaseField
    private String dayId;//日程id
    @DatabaseField
    private String exhibitionTime;//日程名
    @DatabaseField
    private String start;
    @DatabaseField
    private String end;
    @DatabaseField
    private String startTime;//展会时间
    @DatabaseField
    private String message;
    @DatabaseField
    private String date;//提醒日期 y-M-d
    /**
     * H:mm keeps single-digit hours unpadded, such as 9:05, so the text width varies.
     */
    @DatabaseField
    private String time;//提醒时间 H:mm

    @Override
    public String toString() {
        return "Note{" +
                "id=" + id +
                ", exhibitionId='" + exhibitionId + '\'' +
                ", exhibitionName='" + exhibitionName + '\'' +
                ", dayId='" + dayId + '\'' +
                ", exhibitionTime='" + exhibitionTime + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", startTime='" + startTime + '\'' +
                ", message='" + message + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    /**
     * Must be set before saving because the key is not generated; left at its default of 0, every
     * unsaved note would share one key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getExhibitionId() {
        return exhibitionId;
    }

    public void setExhibitionId(String exhibitionId) {
        this.exhibitionId = exhibitionId;
    }

    public String getExhibitionName() {
        return exhibitionName;
    }

    public void setExhibitionName(String exhibitionName) {
        this.exhibitionName = exhibitionName;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getExhibitionTime() {
        return exhibitionTime;
    }

    public void setExhibitionTime(String exhibitionTime) {
        this.exhibitionTime = exhibitionTime;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
