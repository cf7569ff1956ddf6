/*
 * Parses the response text as a JSON list of ExhibitionData groups and stores it in the page data
 * object, which is cast to ExhibitionPageData. A parse error is logged and swallowed, leaving the
 * groups unset.
 */
package com.norrilor.modules.exhibition;

import com.norrilor.core.parser.JsonParser;
import com.norrilor.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Description : 车展Json解析
 */
public class ExhibitionParser extends JsonParser{
	private Class mClazz = ExhibitionParser.class;
	private List<ExhibitionData> exhibitionDataList;
	
	@Override
	public void parserData(String string) throws Exception {
		try {
			exhibitionDataList = gson.fromJson(string, new TypeToken<List<ExhibitionData>>() {}.getType());
			LogUtil.info(mClazz, "exhibitionDataList:" + exhibitionDataList);
			((ExhibitionPageData) pagedata).setExhibitionDataList(exhibitionDataList);
		} catch (Exception e) {
			LogUtil.er(mClazz, "json parser error");
		}
	}

}
