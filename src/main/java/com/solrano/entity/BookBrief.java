/*
 * Plain holder for one book on the shelf. Every field starts null until its setter runs, and each
 * getter returns the value last stored, with no checks.
 */
package com.solrano.entity;

/**
 * 书架上的一本书：书名、简介、图标（assets 中的路径）、书目录（assets 中的文件夹）
 */
public class BookBrief {
	private String name;
	private String info;
	private String icon;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
