/*
 * Payload of a goods row, parsed from JSON by DetailItem.setData. DetailAdapter uses title, price,
 * platform and platformItemId for the info area, and detail.images for the viewer: the first
 * image's width and height size it, and every url goes to the image viewer.
 */
package me.sysalor.detail.adapter;

import java.util.List;

public class DetailItemTypeGoods extends DetailItemType {
	public CoverImage cover;
	public GoodsDetail detail;

	public Long id;
	public String catalog;
	public String platform;
	public Long platformItemId;
	public String title;
	public Long sid;
	public String price;
	public int currency;
	public int quantity;
	public String source;
	public String description;
	public String url;
	public Long uid;
	public int state;
	public long created;
	public long updated;

	public int commentCounter;
	public int likeCounter;

	public class CoverImage {
		public Integer id;
		public int width;
		public int height;
		public String url;
	}

	public class GoodsDetail {
		public String url;
		public List<DetailImage> images;

		public class DetailImage {
			public Integer id;
			public int width;
			public int height;
			public String url;
		}
	}
}
