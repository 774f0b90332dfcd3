/*
 * Models the detail-view response: a result holding the detail with its cover and content rows,
 * plus a like flag that starts as false.
 */
package me.sysalor.detail.api;

import java.util.List;

import me.sysalor.api.data.BaseData;
import me.sysalor.api.data.ImageData;
import me.sysalor.detail.adapter.DetailItem;

public class DetailData extends BaseData {
    public Result result;

    public class Result {
        public Detail detail;
        public Boolean isLiked = false;

        public class Detail {
            public Integer id;
            public String title;
            public ImageData cover;
            public List<DetailItem> content;
        }
    }

}
