/*
 * List item data for the choice list, with setters for its fields and a cover height scaled to a
 * column width.
 */
package me.sysalor.choice.adapter;

import me.sysalor.pla.BasePLAItem;

public class ChoicePLAItem extends BasePLAItem {
    public Long id;
    public String likeCounter;
    public String title;
    public String price;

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
    public int getColumnHeight(int columnWidth) {
        // Keeps the image's proportions: a 400×300 image in a 200 wide column gives 300*200/400 =
        // 150.
        return (int)Math.floor(getImageHeight() * columnWidth/getImageWidth());
    }
}
