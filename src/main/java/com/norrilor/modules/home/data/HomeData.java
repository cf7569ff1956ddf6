/*
 * Holds a description, three status strings (isend, start, end) and three lists. Gson-style plain
 * getters and setters store and return values as they are, with no checks. isend stays text and is
 * never turned into a boolean.
 */
package com.norrilor.modules.home.data;

import java.util.List;

public class HomeData {

    private String description;

    private String isend;

    private String start;

    private String end;

    /**
     * topic holds FocusImage items and tool holds Tool items, while activitylist and hotlist share
     * the Article type.
     */
    private List<FocusImage> topic;

    private List<Tool> tool;

    private List<Article> activitylist;

    private List<Article> hotlist;

    /**
     * Joins every field into one string; a list that was never set prints as null, and set lists
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "HomeData{" +
                "description='" + description + '\'' +
                ", isend='" + isend + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", topic=" + topic +
                ", tool=" + tool +
                ", activitylist=" + activitylist +
                ", hotlist=" + hotlist +
                '}';
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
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

    public List<FocusImage> getTopic() {
        return topic;
    }

    public void setTopic(List<FocusImage> topic) {
        this.topic = topic;
    }

    public List<Tool> getTool() {
        return tool;
    }

    public void setTool(List<Tool> tool) {
        this.tool = tool;
    }

    public List<Article> getActivitylist() {
        return activitylist;
    }

    /**
     * The setters keep the caller's list reference; they do not copy it, so later changes to that
     * list show up here.
     */
    public void setActivitylist(List<Article> activitylist) {
        this.activitylist = activitylist;
    }

    public List<Article> getHotlist() {
        return hotlist;
    }

    public void setHotlist(List<Article> hotlist) {
        this.hotlist = hotlist;
    }
}
