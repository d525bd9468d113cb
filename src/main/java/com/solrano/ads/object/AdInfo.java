/*
 * Holds one advertised app as read from the ad list: id, title, picture and target addresses,
 * whether the address is a direct download, the download count, score, file-size text and award.
 * It is Serializable so it can travel as an Intent extra, which is how AdsAct receives it. The
 * string fields start as empty strings rather than null, so an ad with a missing tag still yields
 * non-null text.
 */
package com.solrano.ads.object;

import java.io.Serializable;

/**
 * 一条广告（一个软件）
 */
public class AdInfo implements Serializable {
	private static final long serialVersionUID = 3120954411650257193L;
	private int appid;
	private String title = "";
	private String pic = "";
	private String url = "";
	private boolean isUrlToDownload;
	private int downCount;
	private float score;
	private String fileSize = "";
	private int sorceAward;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isUrlToDownload() {
		return isUrlToDownload;
	}

	public void setUrlToDownload(boolean isUrlToDownload) {
		this.isUrlToDownload = isUrlToDownload;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public int getSorceAward() {
		return sorceAward;
	}

	public void setSorceAward(int sorceAward) {
		this.sorceAward = sorceAward;
	}
}
