/*
 * Parses the schedule response into one CalendarData with Gson and stores it in the
 * CalendarPageData assigned as pagedata.
 */
package com.norrilor.modules.calendar;

import com.norrilor.core.parser.JsonParser;
import com.norrilor.modules.calendar.data.CalendarData;
import com.norrilor.util.LogUtil;

public class CalendarParser extends JsonParser {
    private Class mClazz = CalendarParser.class;
    private CalendarData calendarData;

    @Override
    public void parserData(String string) throws Exception {

        try {
            // If Gson returns null, the toString call throws and is caught. The page data is then
            // left unset, and CalendarActivity skips building its views.
            calendarData= gson.fromJson(string, CalendarData.class);
            LogUtil.er(mClazz, "calendarData:" + calendarData.toString());


            ((CalendarPageData) pagedata).setCalendarData(calendarData);
        } catch (Exception e) {
            LogUtil.er(mClazz, "json parser error");
        }
    }
}
