/*
 * Model for one page of item listings, parsed by both the catalog fragment and the search
 * fragment. Under result sit the item details and an isEnd flag that turns off further paging.
 * Each detail carries an id, a title, and minPrice and the counters as strings, plus a user and a
 * cover. The cover's data gives the image url and a width and height that the fragments treat as
 * possibly missing.
 */
package me.sysalor.api.data;

import java.util.List;

public class PLAData extends BaseData {
    public Result result;

    public class Result {
        public List<Detail> details;
        public boolean isEnd;

        public class Detail {
            public String commentCounter;
            public Cover cover;
            public String created;
            public String createdDate;
            public Long id;
            public String likeCounter;
            public String minPrice;
            public String title;
            public String type;
            public String url;
            public User user;

            public class Cover {
                public Data data;
                public String type;

                public class Data {
                    public Integer height;
                    public Long id;
                    public String url;
                    public Integer width;
                }
            }

            public class User {
                public String avatar;
                public Long id;
                public String username;
            }
        }
    }
}
