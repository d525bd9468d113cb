/*
 * Plain holder for one chapter entry. Fields start null and are stored and read back unchanged;
 * the text file path is not checked here.
 */
package com.solrano.entity;

/**
 * 章节：章节名、正文文件路径（从 assets 根目录起）、说明
 */
public class BookChapter {
	private String name;
	private String path;
	private String info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
