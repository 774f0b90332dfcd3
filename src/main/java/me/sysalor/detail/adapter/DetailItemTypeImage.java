/*
 * Payload of an image row; DetailAdapter displays only its url.
 */
package me.sysalor.detail.adapter;

public class DetailItemTypeImage extends DetailItemType {
	public Integer id;
	public Integer width = 0;
	public Integer height = 0;
	public String url;
	public String description;
}
