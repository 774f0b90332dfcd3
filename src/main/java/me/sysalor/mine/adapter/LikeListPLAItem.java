/*
 * Holds one like-list entry's id and display strings, and scales the base item's image size to a
 * given width so the adapter can size the cover in proportion.
 */
package me.sysalor.mine.adapter;

import me.sysalor.pla.BasePLAItem;

/** PLA item data class need to extend the class of BasePLAItem */
public class LikeListPLAItem extends BasePLAItem {

	public Long id;
	public String title;
	public String price;
	public String likeCounter;

	public LikeListPLAItem() {
		super();
	}

	public void setId(Long id) {
		this.id = id;
	}
	public void setLikeCounter(String likeCounter) {
		this.likeCounter = likeCounter;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPrice(String price) {
		this.price = price;
	}


	@Override
	public int getColumnHeight(int itemWidth) {
		// Example: a 400x600 image in a 200 wide column gives 600*200/400 = 300.
		double itemHeight = getImageHeight() * itemWidth / getImageWidth();
		return (int) Math.floor(itemHeight);
	}

}
