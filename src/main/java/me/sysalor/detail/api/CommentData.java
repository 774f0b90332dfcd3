/*
 * Models the comment-list response: a result with a count and a list of comments, each carrying
 * its text and author details.
 */
package me.sysalor.detail.api;

import java.util.List;

import me.sysalor.api.data.BaseData;
import me.sysalor.core.BaseItem;

public class CommentData extends BaseData {
    public Result result;

    public class Result {
        public int counter;
        public List<Comment> comments;

        public class Comment extends BaseItem {
            public Integer id;
            public String text;
            public String username;
            public String avatar;
        }
    }
}
