/*
 * Describes a reading view by text and character offset: set the text, scroll to an offset, and
 * read back the top line's offset and text.
 */
package com.solrano.customview;

/**
 * 阅读视图：业务类通过它显示正文、定位和读取当前位置
 */
public interface ReadViewImpl {
	/** 窗口顶行在正文中的字符偏移 */
	public int getCharOff();

	/** 窗口顶行的内容 */
	public String getMarkInfo();

	public void setData(String data);

	public void srcollToByCharOff(int charOff);
}
