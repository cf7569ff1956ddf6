/*
 * Turns a JSON array of ads into a List<Ad> with Gson and stores it in the AdPageData that the
 * caller assigned as pagedata.
 */
package com.norrilor.modules.ad;

import com.norrilor.core.parser.JsonParser;
import com.norrilor.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AdParser extends JsonParser {
    private Class mClazz = AdParser.class;

    @Override
    public void parserData(String string) throws Exception {
        // Any failure, including a bad cast of pagedata or a null list from a "null" body, is
        // logged and swallowed. The list stays null, which AdManager treats as a JSON error.
        try {
            //注意这个地方获取到的是一个list的json数据，不构成一个独立的对象，
            //gson不能直接的解析，需要使用TypeToken
            List<Ad> adList = gson.fromJson(string, new TypeToken<List<Ad>>() {
            }.getType());
            LogUtil.info(mClazz, "adList:" + adList.toString());

            ((AdPageData) pagedata).setAdList(adList);
        } catch (Exception e) {
            LogUtil.er(mClazz, "json parser error");
        }
    }
}
