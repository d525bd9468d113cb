package com.solrano.ads.config;

/**
 * 广告服务器的地址。所有地址都由一个设置得来：系统属性 ads.server，默认本机的广告服务。
 */
public class UrlConfig {
	/** 广告服务器 */
	public static String Server = System.getProperty("ads.server",
			"http://127.0.0.1:8765");
	/** 初始化：是否显示广告、是否检测积分 */
	public static String InitUrl = Server + "/init";
	/** 广告列表，按页 */
	public static String AdListUrl = Server + "/ads";
	/** 软件详情 */
	public static String AdDetailUrl = Server + "/detail";
	/** 下载计数，计数后转到广告地址 */
	public static String DownLoadCount = Server + "/count";
}
