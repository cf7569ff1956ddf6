/*
 * Maps full names of Chinese province-level regions to two-digit codes. init must be called before
 * checkProvince; until then the map is empty and every lookup returns null.
 */
package com.norrilor.util;

import java.util.HashMap;
import java.util.Map;

public class ProvinceUtil {
/**
 * This map is static and shared by all callers. Only init fills it, and calling init again just
 * overwrites the same entries.
 */
private static Map<String, String> province = new HashMap<String, String>();
	
	public static void init(){
		province.put("北京市" ,"11");
		province.put("天津市" ,"12");
		province.put("河北省" ,"13");
		province.put("山西省" ,"14");
		province.put("内蒙古自治区" ,"15");
		province.put("辽宁省" ,"21");
		province.put("吉林省" ,"22");
		province.put("黑龙江省" ,"23");
		province.put("上海市" ,"31");
		province.put("江苏省" ,"32");
		province.put("浙江省" ,"33");
		province.put("安徽省" ,"34");
		province.put("福建省" ,"35");
		province.put("江西省" ,"36");
		province.put("山东省" ,"37");
		province.put("河南省" ,"41");
		province.put("湖北省" ,"42");
		province.put("湖南省" ,"43");
		province.put("广东省" ,"44");
		province.put("广西壮族自治区" ,"45");
		province.put("海南省" ,"46");
		province.put("重庆市" ,"50");
		province.put("四川省" ,"51");
		province.put("贵州省" ,"52");
		province.put("云南省" ,"53");
		province.put("西藏自治区" ,"54");
		province.put("陕西省" ,"61");
		province.put("甘肃省" ,"62");
		province.put("青海省" ,"63");
		province.put("宁夏回族自治区" ,"64");
		province.put("新疆维吾尔自治区" ,"65");
		province.put("香港特别行政区" ,"81");
		province.put("澳门特别行政区" ,"82");
		province.put("台湾省" ,"71");

	}
	
	
	/**
	 * The lookup needs the exact full name. For example, "广东省" gives "44", but "广东" gives null.
	 */
	public static String checkProvince(String s){
		String res = null;
		if(province.containsKey(s)){
			res = province.get(s);
		}
		return res;
	}
}
