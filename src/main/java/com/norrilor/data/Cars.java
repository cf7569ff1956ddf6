/*
 * Describes one car entry: its image, title and id, plus whether it has been downloaded locally
 * and when. Equality, hashing and the string form all depend only on carid, so two objects with
 * the same id are treated as the same car in collections.
 */
package com.norrilor.data;

import java.util.Date;

/**
 * 车辆详细资料对象
 * 
 * 
 */
public class Cars {
	private Image image;//车的图片
	private boolean isDownloaded;//车辆在本地是否已下载
	private Date downLoadTime;//下载时间
	private String carstitle;
	private String carid;
	
	public String getCarid() {
		return carid;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public Image getImage() {
		return image;
	}
	public void setImage(Image image) {
		this.image = image;
	}
	public boolean isDownloaded() {
		return isDownloaded;
	}
	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}
	public Date getDownLoadTime() {
		return downLoadTime;
	}
	public void setDownLoadTime(Date downLoadTime) {
		this.downLoadTime = downLoadTime;
	}
	@Override
	public boolean equals(Object o) {
		// The same instance is equal even when carid is null. Two different instances with null
		// ids are not equal.
		if (this == o) return true;
		if (!(o instanceof Cars)) return false;
		// Only the id is compared. Image, title and download state are ignored, so a re-fetched
		// copy with a different title still matches.
		String id = getCarid();
		return id != null && id.equals(((Cars)o).getCarid());
	}
	@Override
	public int hashCode() {
		// A null id hashes to 0, which stays consistent with equals because null-id instances only
		// equal themselves.
		String id = getCarid();
		return id == null ? 0 : id.hashCode();
	}
	@Override
	public String toString() {
		// Returns the raw id, which is null until setCarid is called.
		return getCarid();
	}
	public String getCarstitle() {
		return carstitle;
	}
	public void setCarstitle(String carstitle) {
		this.carstitle = carstitle;
	}
}
