/*
 * Holds one product card: its id, title, price and like-count text, plus the image data inherited
 * from BasePLAItem, which drives the card height in the grid.
 */
package me.sysalor.catalog.adapter;

import me.sysalor.pla.BasePLAItem;

public class CatalogPLAItem extends BasePLAItem{

    public Long id;
    public String title;
    public String price;
    public String likeCounter;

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


    /**
     * For example, an image 400 wide and 300 high in a 200 px column gives floor(300 * 200 / 400)
     * = 150.
     */
    @Override
    public int getColumnHeight(int columnWidth) {
        // the height of this view should be the same ratio of the image.
        return (int) Math.floor(getImageHeight() * columnWidth / getImageWidth());
    }
}
