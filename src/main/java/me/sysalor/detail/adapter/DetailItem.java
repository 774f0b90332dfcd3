/*
 * Holds one detail row: a type string taken from the four constants, and a data payload parsed
 * with fastjson into the matching DetailItemType subclass. setType must run before setData, since
 * setData branches on type; text and unknown types leave data unchanged.
 */
package me.sysalor.detail.adapter;

import com.alibaba.fastjson.JSON;

import me.sysalor.core.BaseItem;

public class DetailItem extends BaseItem {

	public static final String CONTENT_TYPE_TEXT = "text";
	public static final String CONTENT_TYPE_IMAGE = "image";
	public static final String CONTENT_TYPE_LINK_GOODS = "link_goods";
	public static final String CONTENT_TYPE_GOODS = "goods";

	public String type;

	public Object data;

	public void setType(String type) {
		this.type = type;
	}

	public void setData(String data) {
		if (type.equals(CONTENT_TYPE_IMAGE)) {
			this.data = JSON.parseObject(data, DetailItemTypeImage.class);
		} else if (type.equals(CONTENT_TYPE_LINK_GOODS)) {
			this.data = JSON.parseObject(data, DetailItemTypeLinkGoods.class);
		} else if (type.equals(CONTENT_TYPE_GOODS)) {
			this.data = JSON.parseObject(data, DetailItemTypeGoods.class);
		}
	}

}
