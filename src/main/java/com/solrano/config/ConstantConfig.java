package com.solrano.config;

/**
 * 小说模块的开关
 */
public class ConstantConfig {
	/** 是否记录并恢复阅读位置 */
	public static boolean isOpenReadRecord = true;
}
