/*
 * Empty common base for the parsed payload classes held in DetailItem.data.
 */
package me.sysalor.detail.adapter;

public abstract class DetailItemType {

}
