/*
 * Holds the id, icon and title of one child catalog for the header grid; the public title field is
 * the one AppTest.titles reads by reflection.
 */
package me.sysalor.catalog.adapter;

import me.sysalor.core.BaseItem;

/** One child catalog in the catalog header grid. */
public class CatalogListItem extends BaseItem {

    public Integer catalogId;
    public String icon;
    public String title;

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
