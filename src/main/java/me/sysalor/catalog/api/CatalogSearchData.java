/*
 * Maps the catalog search response: a list of product details, each with its price, counters,
 * owner id and a cover whose data gives the image URL and size.
 */
package me.sysalor.catalog.api;

import java.util.List;

import me.sysalor.api.data.BaseData;

public class CatalogSearchData extends BaseData {

    public Result result;

    public class Result {

        public List<Detail> details;
        public class Detail {

            public String minPrice;
            public String commentCounter;
            public String title;
            public Cover cover;
            public String likeCounter;
            public String created;
            public Long uid;
            public Long id;

            public class Cover {

                public String type;
                public Data data;

                public class Data {

                    public String url;
                    /**
                     * Width and height are boxed and can be absent. Callers that compute a ratio
                     * check for null first.
                     */
                    public Integer height;
                    public Integer width;
                    public Long id;

                }

            }

        }

    }

}
