/*
 * Holds the url, width and height of one PLA list item's cover image. Each subclass decides,
 * through getColumnHeight, how tall the cover is at a given column width.
 */
package me.sysalor.pla;

import me.sysalor.core.BaseItem;

/** PLA列表项: 封面图片的地址和尺寸 */
public abstract class BasePLAItem extends BaseItem {

	private String imageUrl;
	private int imageWidth;
	private int imageHeight;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/** 封面在给定列宽下的高度 */
	public abstract int getColumnHeight(int columnWidth);
}
