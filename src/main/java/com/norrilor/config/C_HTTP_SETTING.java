/*
 * Holds the server endpoints the app requests, plus helpers that add device details as headers to
 * outgoing Apache HttpClient requests. Most URLs are HOST followed by a script path, and many end
 * in a parameter name and '=', so a caller appends an id or value directly. The header values are
 * read from the static fields of C_SYSTEM_SETTING at call time, so those fields should be filled
 * in before requests are built.
 */
package com.norrilor.config;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class C_HTTP_SETTING {

		private static final String HOST = "http://test.expo-app.example/api/";
		public static final String VOTE_URL = "http://new.expo-app.example/api/api_vote.php?voteid=";
	// 获取首页的xml
	public static final String MAIN_XML_URL = HOST + "index_new.php";

	// 获取资讯信息列表的xml
	public static final String INFO_XML_URL = HOST + "informationlist.php?";

	// 获取车展信息的xml
	public static final String CHEZHAN_XML_URL = HOST + "siteinfo.php?siteid=";

	// 获取车展列表
	public static final String CHEZHAN_LIEBIAO_XML_URL = HOST + "sitelist.php";

	// 获取车展品牌
	public static final String CHEZHAN_PINPAI_URL = HOST
			+ "autoshowbrandlist.php?siteid=";

	// 获取车展场馆列表
	public static final String CHEZHAN_CHANGGUAN_URL = HOST
			+ "venueslist.php?siteid=";

	// 获取车展list
	public static final String CHUANGGUAN_XML_URL = HOST
			+ "exhibitorslist.php?";

	/**
	 * Ends in '?' so a caller adds its whole query string after it.
	 */
	public static final String MAP_XML_URL = HOST + "roundinglist.php?";

	// 获取定票的url
	public static final String DINGPIAO_URL = "http://test.expo-app.example/index.php?m=pay&c=pay&a=add";
	// 获取定票查询的url
	public static final String DINGPIAO_CHAXUN_URL = "http://test.expo-app.example/index.php?m=pay&c=pay&a=search";
	// 获取定票随机配置的url
	public static final String DINGPIAO_PEIZHI_URL = "http://test.expo-app.example/index.php?m=pay&c=pay&a=config";

	// 推荐应用
	public static final String APP_RECOMMAND = HOST + "recommandapp.php";

	// 推荐应用
	public static final String MORE_XML_URL = HOST + "recommandapp.php";

	// 获取品牌列表的xml
	public static final String PINPAI_LIST = HOST + "brandlist.php";

	// 图库列表
	public static final String TUKU_XML_URL = HOST + "gallerylist.php?";

	// 图库详情
	public static final String TUKU_DETAIL = HOST + "gallery.php?";

	// 单一品牌
	public static final String DANYI_PINPAI = HOST + "brandinfo.php?brandid=";

	// 广告检查
	public static final String CHACK_XML_URL = HOST + "upgrade.php";

	// 推送接口
	public static final String PUSH_XML_URL = HOST + "post.php";

	// 推送内容
	public static final String PUSH_CONTENT_URL = HOST + "pushinfo.php";

	// 推送类型1跳转内容
	public static final String PUSH_TYPE1_URL = HOST + "information.php?id=";
	// 推送类型2跳转内容
	public static final String PUSH_TYPE2_URL = HOST + "baike.php?id=";
	// 推送类型3跳转内容
	public static final String PUSH_TYPE3_URL = HOST + "gallery.php?type=1&id=";
	// 推送类型4跳转内容
	public static final String PUSH_TYPE4_URL = HOST + "gallery.php?type=2&id=";
	// 推送类型5跳转内容
	public static final String PUSH_TYPE5_URL = HOST + "gallery.php?type=3&id=";
	// 推送统计
	public static final String PUSH_TONGJI_URL = HOST + "postcount.php?id=";

	/**
	 * Same text as PUSH_TYPE1_URL; an id is appended after id=.
	 */
	public static final String INFO_CONTENT_URL = HOST + "information.php?id=";

	public static final String BAIKE_LIST_XML_URL = HOST + "baikelist.php?";

	/**
	 * Same text as PUSH_TYPE2_URL.
	 */
	public static final String BAIKE_INFO_XML_URL = HOST + "baike.php?id=";

	/**
	 * Built once when this class is initialized, so it carries whatever screen size
	 * C_SYSTEM_SETTING held at that moment; a later setSystemWH call does not change this string.
	 */
	public static final String BAIKE_SEARCH = "http://test.expo-app.example/index.php?m=content&c=api_baikelist&a=index&SCREENWIDTH="
			+ C_SYSTEM_SETTING.SCREENWIDTH
			+ "&SCREENHEIGHT="
			+ C_SYSTEM_SETTING.SCREENHEIGHT + "&";

	/**
	 * A value is appended directly after carsid= to select the list.
	 */
	public static final String CAR_MODEL_LIST = HOST
			+ "api_carmodellist_new.php?carsid=";

	// 建议
	public static final String FEED_XML_URL = HOST
			+ "ideasubmit.php?content=";

	// 媒体用户名查重
	public static final String MEITI_CHACHONG_URL = HOST
			+ "mediausernamecheck.php?username=";

	// 媒体注册须知
	public static final String MEITI_ZHECE_XUZHI = HOST
			+ "medianotes.php?siteid=";

	// 上传图片
	public static final String UPLOAD_IMG_URL = HOST
			+ "mediauploadimage.php?username=";

	// 资料库列表
	public static final String ZILIAO_LIST_XML = HOST
			+ "carmodeldatalist.php?brandid=";

	// 资料库
	public static final String ZILIAO_XML = HOST + "carmodeldata.php?siteid=";

	/**
	 * Adds the seven device headers plus ADSHOW with the caller's value. addHeader appends rather
	 * than replaces, so calling this twice on one request sends each header twice.
	 */
	public static void setHttpHeader(HttpGet hp, String adShow) {
		hp.addHeader("IMEI", C_SYSTEM_SETTING.IMEI);
		hp.addHeader("MODEL", C_SYSTEM_SETTING.MODEL);
		hp.addHeader("SOFTVERSION", C_SYSTEM_SETTING.SOFTVERSION);
		hp.addHeader("SCREENWIDTH", C_SYSTEM_SETTING.SCREENWIDTH);
		hp.addHeader("SCREENHEIGHT", C_SYSTEM_SETTING.SCREENHEIGHT);
		hp.addHeader("QUDAO", C_SYSTEM_SETTING.QUDAO);
		hp.addHeader("SYSTEMVERSION", C_SYSTEM_SETTING.SYSTEMVERSION);
		hp.addHeader("ADSHOW", adShow);
	}

	/**
	 * Same device headers as the form above, without ADSHOW.
	 */
	public static void setHttpHeader(HttpGet hp) {
		hp.addHeader("IMEI", C_SYSTEM_SETTING.IMEI);
		hp.addHeader("MODEL", C_SYSTEM_SETTING.MODEL);
		hp.addHeader("SOFTVERSION", C_SYSTEM_SETTING.SOFTVERSION);
		hp.addHeader("SCREENWIDTH", C_SYSTEM_SETTING.SCREENWIDTH);
		hp.addHeader("SCREENHEIGHT", C_SYSTEM_SETTING.SCREENHEIGHT);
		hp.addHeader("QUDAO", C_SYSTEM_SETTING.QUDAO);
		hp.addHeader("SYSTEMVERSION", C_SYSTEM_SETTING.SYSTEMVERSION);
	}

	/**
	 * POST requests get only the first five headers, so QUDAO, SYSTEMVERSION and ADSHOW are not
	 * sent.
	 */
	public static void setHttpHeader(HttpPost hp) {
		hp.addHeader("IMEI", C_SYSTEM_SETTING.IMEI);
		hp.addHeader("MODEL", C_SYSTEM_SETTING.MODEL);
		hp.addHeader("SOFTVERSION", C_SYSTEM_SETTING.SOFTVERSION);
		hp.addHeader("SCREENWIDTH", C_SYSTEM_SETTING.SCREENWIDTH);
		hp.addHeader("SCREENHEIGHT", C_SYSTEM_SETTING.SCREENHEIGHT);
	}
}
