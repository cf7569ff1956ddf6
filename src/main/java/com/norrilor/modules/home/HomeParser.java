/*
 * Turns a JSON string into HomeData with the inherited Gson instance and stores it in the
 * inherited page data, which must be a HomePageData. Any parse or cast failure is caught and
 * logged, so the exception does not reach the caller.
 */
package com.norrilor.modules.home;

import com.norrilor.core.parser.JsonParser;
import com.norrilor.modules.home.data.HomeData;
import com.norrilor.util.LogUtil;

public class HomeParser extends JsonParser{
	private Class mClazz = HomeParser.class;
	private HomeData homeData;
	@Override
	public void parserData(String string) throws Exception {
		try {
			homeData = gson.fromJson(string, HomeData.class);
			LogUtil.info(mClazz,"homeData:"+homeData);
			((HomePageData) pagedata).setHomeData(homeData);
        } catch (Exception e) {
        	LogUtil.er(mClazz,"json parser error");
        }
	}
}
