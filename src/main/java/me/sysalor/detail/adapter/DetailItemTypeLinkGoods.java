/*
 * Payload of a link-goods row: DetailAdapter shows the cover url, title and price, and opens
 * platform and platformItemId on a tap.
 */
package me.sysalor.detail.adapter;

public class DetailItemTypeLinkGoods extends DetailItemType {
	public CoverImage coverImage;
	public String platform;
	public Long platformItemId;
	public String title;
	public String price;
	public String url;

	public class CoverImage {
		public Integer id;
		public Integer width;
		public Integer height;
		public String url;
	}
}
