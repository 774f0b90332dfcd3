/*
 * Like response model: the status plus a like count under result.
 */
package me.sysalor.api.data;

public class LikeData extends BaseData {
    public Result result;

    public class Result {
        public Integer likeCounter;
    }
}
