/*
 * Describes a folder of images: its path, cover image, display name and image count.
 */
package com.tortenor.property.widgets.gallery;

public class ImageFolder {
	/**
	 * 文件夹的路径
	 */
	private String dirPath;
	private String coverPath;
	/**
	 * 文件夹的名称
	 */
	private String name;

	/**
	 * 图片的数量
	 */
	private int count;

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
		// The name is taken from the last slash onward and keeps the slash, so "/sdcard/DCIM"
		// gives "/DCIM".
		int lastIndexOf = this.dirPath.lastIndexOf("/");
		this.name = this.dirPath.substring(lastIndexOf);
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
