/*
 * Lists integer codes for content and page kinds, one constant per kind, so other code can tag
 * items and branch on their type by number. The codes run from 1 to 28 without gaps, with the
 * survey code 100 set apart from them. A new kind needs a value not already used, because code
 * that compares these numbers cannot tell two kinds with the same value apart.
 */
package com.norrilor.config;

public class C_SYSTEM_TYPE {
	// 请求资讯内容
	public static final int C_ZIXUN_NEIRONG = 2;
	
	// 请求调查内容
	public static final int C_DIAOCHA = 100;

	// 酷车列表
	public static final int C_KUCHE_LIEBIAO = 3;
	// 酷车内容
	public static final int C_KUCHE_NEIRONG = 4;

	// 车模列表
	public static final int C_CHEMO_LIEBIAO = 5;
	// 车模内容
	public static final int C_CHEMO_NEIRONG = 6;

	// 壁纸
	public static final int C_BIZHI_LIEBIAO = 7;
	// 壁纸内容
	public static final int C_BIZHI_NEIRONG = 8;

	// 单一车展
	public static final int C_DANYI_CHEZHAN = 9;

	// 车展列表
	public static final int C_CHEZHAN_LIEBIAO = 10;

	// 百科
	public static final int C_BAIKE = 11;

	// 百科内容
	public static final int C_BAIKE_NEIRONG = 12;

	// 品牌列表
	public static final int C_PINPAI_LIEBIAO = 13;

	// 单一品牌
	public static final int C_DANYI_PINPAI = 14;

	// 连接
	public static final int C_HTTP_LINK = 15;

	// 默认封面图片
	public static final int C_FENGMIAN_TUPIAN = 16;

	// 收藏
	public static final int C_SHOUCANG = 17;

	// logo
	public static final int C_LOGO_TUPIAN = 18;

	// 定制资讯列表
	public static final int C_DYCZ_ZIXUN_LIEBIAO = 19;

	// 定制酷车列表
	public static final int C_DYCZ_KUCHE_LIEBIAO = 20;

	// 定制厂商列表
	public static final int C_DYCZ_CHENO_LIEBIAO = 21;

	// 定制资料
	public static final int C_DYCZ_ZILIAO = 22;

	// 定制日程提醒
	public static final int C_DYCZ_RICHENG_TIXING = 23;

	// 定制周边
	public static final int C_DYCZ_ZHOUBIAN = 24;

	// 定制媒体注册
	public static final int C_DYCZ_MEITI_ZHUCHE = 25;

	// 标题广告
	public static final int C_GUANGGAO = 26;

	// 定票
	public static final int C_DINGPIAO = 27;

	// 视频
	public static final int C_SHIPIN = 28;

	// 资讯分类
	public static final int C_ZIXUN_FENLEI = 1;

}
