/*
 * Image response model: the status plus one image's id, url, width, height and a type.
 */
package me.sysalor.api.data;

public class ImageData extends BaseData {
    public Data data;
    public String type;

    public class Data {
        public Integer height;
        public Integer id;
        public String url;
        public Integer width;
    }
}
