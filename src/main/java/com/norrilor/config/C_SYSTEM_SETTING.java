/*
 * Keeps app-wide settings in static fields: device details sent as request headers, display
 * options, and the folder and file names used on the SD card. The setters overwrite the device
 * defaults when called, and creatSystemDir resolves the SD card root into DIR_SDCARD and creates
 * the folders under it. The final font sizes are computed once from FONT_DEFAULT_SIZE's starting
 * value of 14, giving 14, 16 and 18. Changing FONT_DEFAULT_SIZE later does not move them.
 */
package com.norrilor.config;

import android.util.Log;

import com.norrilor.core.util.FileUtil;

import java.io.File;

public class C_SYSTEM_SETTING {
	public static final int ADV_TIME = 3500;

	private static final String TAG = "renwy";

	/**
	 * Default until setSoftversionO receives a non-null value.
	 */
	public static String SOFTVERSION = "1.0";

	/**
	 * Kept as strings because they are sent as header and URL text; setSystemWH overwrites both.
	 */
	public static String SCREENWIDTH = "480";

	public static String SCREENHEIGHT = "800";

	/**
	 * Default until setSystemIMEI receives a non-null value.
	 */
	public static String IMEI = "111111";

	public static String MODEL = "ANDROID";

	public static String QUDAO = "anzhuo";

	/**
	 * Empty until setSystemVer receives a non-null value.
	 */
	public static String SYSTEMVERSION = "";

	// 是否退出程序
	public static boolean exitApp = true;

	// 系统是否回收
	public static boolean SYSTEM_RECYCLE = false;

	// 以下是系统设置

	// 缩略图的缩略值
	public static int SAMPLE_SIZE = 10;

	// 默认显示的字号大小
	public static int FONT_DEFAULT_SIZE = 14;
	// 小字号
	public static final int FONT_LITTLE_SIZE = FONT_DEFAULT_SIZE;
	// 中字号
	public static final int FONT_MID_SIZE = FONT_DEFAULT_SIZE + 2;
	// 大字号
	public static final int FONT_BIG_SIZE = FONT_MID_SIZE + 2;

	// 当前显示的字号
	public static int FONT_SIZE = FONT_LITTLE_SIZE;

	// 素材是否隐藏导航
	public static boolean IS_HIDE_NAV = false;

	// 百科页面使用的指示器
	public static String BAIKE_GUIDE = "baike";

	// 单一车展使用的指示器
	public static String DANYICHEZHAN_GUIDE = "danyichezhan";

	// 单一品牌使用的指示器
	public static String DANYIPINPAI_GUIDE = "danyipinpai";

	// 首页使用的指示器
	public static String SHOUYE_GUIDE = "shouye";

	// 内容页使用的指示器
	public static String KUTUCONTENT_GUIDE = "kutucontent";

	// 品牌列表页使用的指示器
	public static String PINPAILIEBIAO_GUIDE = "pinpailiebiao";

	// 以下是目录的设置

	// sd卡的路径
	public static String DIR_SDCARD = null;

	// sd卡根目录下的目录名称
	public static String DIR_ROOT = "/norrilor/";

	// sd卡根目录下面的资料库目录名称
	public static String DIR_DATUM = "/norrilor/datum/";

	// sd卡根目录下面的缓存目录名称
	public static String DIR_IMG_CACHE = "/norrilor/cache/";

	// sd卡根目录下面的缓存xml目录名称
	public static String DIR_XML_CACHE = "/norrilor/cache/";

	// sd卡根目录下面的备份目录名称
	public static String DIR_BACKUP_XML = "/norrilor/backup/";

	// sd卡根目录下面的收藏目录名称
	public static String DIR_COLLECT = "/norrilor/collect/";

	// sd卡根目录下面的资料下载目录名称
	public static String DIR_DATUM_DOWNLOAD = "/norrilor/datum";

	// sd卡根目录下面的加载图片目录名称
	public static String DIR_LOADING_IMAGE_PATH = "/norrilor/backup/";

	// sd卡根目录下面的图片目录名称
	public static String DIR_DATAIMAGE = "/norrilor/image/";

	// 无网络时候使用的临时文件
	public static String TEMP_FILE = "temp.xml";

	// 首页缓存的xml文件
	public static String MAIN_FILE = "main.xml";

	// 资讯缓存的xml文件
	public static String INFO_FILE = "info0.xml";

	// 更多缓存的xml文件
	public static String MORE_FILE = "more.xml";

	// 广告文件
	public static String CHECK_FILE = "check.xml";

	// 车展列表
	public static String CHEZHAN_LIEBIAO_FILE = "chenzhanlist.xml";

	// 单一车展内容
	public static String CHEZHAN_FILE = "zhezhan.xml";

	// 单一品牌
	public static String PINPAI_FILE = "pinpai.xml";

	// 单一场馆
	public static String CHANGGUAN_FILE = "changguan.xml";

	// 定票随机配置
	public static String DINGPIAO_PEIZHI = "dingpiao_peizhi.xml";

	// 定票列表
	public static String DINGPIAO = "dingpiao.xml";

	// 二维码图片
	public static String ERWEIMA = "menpiao.jpg";

	// 地图缓存的xml文件
	public static String MAP_FILE = "map0.xml";

	// 反馈信息
	public static String FEED_BACK_FILE = "feedback.xml";

	public static String DATA_FILE = "data.xml";

	// baokan文件
	public static String BAOKAN_FILE = "baokan.xml";

	// 缓存的百科内容
	public static String BAIKE_INFO = "baike_info_";

	// 缓存的百科列表文件名称
	public static String BAIKE_LIST = "baike_list.xml";
	
	// 缓存的百科搜索结果列表文件名称
	public static String BAIKE_SEARCH_RSULT = "baike_search_result.xml";
	public static String BAIKE_SEARCH_RSULT_TEMP = "baike_search_result_temp.xml";

	// 缓存的百科分类列表文件名称
	public static String BAIKE_CATEGORY_LIST = "baike_category_list";

	// 缓存的百科列表文件名称
	public static String BAIKE_LIST_TEMP = "baike_list_temp.xml";

	public static String BAIKE_CATEGORY_LIST_TEMP = "baike_category_list_temp.xml";

	/**
	 * Ends in an underscore with no extension, unlike the full .xml names, so text is added after
	 * it to form a file name.
	 */
	public static String CAR_MODEL_LIST = "car_mode_list_";

	// 缓存的品牌列表
	public static String PINPAI_LIST = "pinpai_list.xml";

	// 资料库文件
	public static String ZILIAO = "ziliao.xml";

	// 投票结果
	public static String VOTE_RESULT_FILE = "vote_result.xml";

	// zhuce文件
	public static String MEITI_ZHUCE_XZ = "meiti_zhuce.xml";

	// 媒体查重文件
	public static String MEITI_CHACHONG = "meiti_chachong.xml";

	// 资料列表文件
	public static String ZILIAO_LIEBIAO = "ziliao_list.xml";

	// 单一品牌文件
	public static String DAIYI_PINPAI = "danyi_pinpai_";

	/**
	 * These three names, like CAR_MODEL_LIST, end in an underscore and have no extension.
	 */
	public static String TUKU_FILE = "tuku_";

	public static String TUKU_TEMP_FILE = "tuku_temp_";

	public static String TUKU_DETAIL_FILE = "tuku_detail_";
	
	public static String APP_RECOMMAND_FILE = "apprecommand.xml";

	/**
	 * Any height above 1000 is stored as 1280, so 1920 becomes 1280 while 854 stays 854. The width
	 * is stored exactly as given.
	 */
	public static void setSystemWH(int screenWidth, int screenHeightTemp) {
		int screenHeight = screenHeightTemp;
		if (screenHeight > 1000) {
			screenHeight = 1280;
		}

		C_SYSTEM_SETTING.SCREENWIDTH = String.valueOf(screenWidth);
		C_SYSTEM_SETTING.SCREENHEIGHT = String.valueOf(screenHeight);
		Log.v(TAG, "system width=" + C_SYSTEM_SETTING.SCREENWIDTH);
		Log.v(TAG, "system height=" + C_SYSTEM_SETTING.SCREENHEIGHT);
	}

	/**
	 * A null argument leaves the previous value in place; setSystemVer and setSoftversionO follow
	 * the same rule.
	 */
	public static void setSystemIMEI(String _IMEI) {
		if (_IMEI != null) {
			IMEI = _IMEI;
		}
	}

	public static void setSystemVer(String _systemVer) {
		if (_systemVer != null) {
			SYSTEMVERSION = _systemVer;
		}
	}

	public static void setSoftversionO(String _softVersionO) {
		if (_softVersionO != null) {
			SOFTVERSION = _softVersionO;
		}
	}

	/**
	 * 创建各种文件夹（如果没有）
	 */
	public static void creatSystemDir() {
		File fileSd = FileUtil.getSdDir();
		// With no card found, DIR_SDCARD keeps its earlier value, which starts as null, and no
		// folder is created.
		if (fileSd != null) {
			DIR_SDCARD = fileSd.toString();
			// Each folder is tried on its own, and a failure is only logged, so later folders are
			// still attempted. DIR_XML_CACHE and DIR_LOADING_IMAGE_PATH share their paths with
			// DIR_IMG_CACHE and DIR_BACKUP_XML, so they are covered by those calls.
			if (!FileUtil.Dir_mk(DIR_SDCARD + DIR_ROOT)) {
				Log.v(TAG, "creat root fail");
			}
			if (!FileUtil.Dir_mk(DIR_SDCARD + DIR_IMG_CACHE)) {
				Log.v(TAG, "creat cache fail");
			}

			if (!FileUtil.Dir_mk(DIR_SDCARD + DIR_BACKUP_XML)) {
				Log.v(TAG, "creat backup xml fail");
			}

			if (!FileUtil.Dir_mk(DIR_SDCARD + DIR_DATUM_DOWNLOAD)) {
				Log.v(TAG, "creat baokan download fail");
			}

			if (!FileUtil.Dir_mk(DIR_SDCARD + DIR_COLLECT)) {
				Log.v(TAG, "creat collect fail");
			}

			if (!FileUtil.Dir_mk(DIR_SDCARD + DIR_DATAIMAGE)) {
				Log.v(TAG, "creat collect fail");
			}
		} else {
			Log.v(TAG, "not sd card!");
		}
	}
}
