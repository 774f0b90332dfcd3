/*
 * Stand-in for the Alibaba trade SDK's TaokeParams (the trade services are not rebuilt here).
 */
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
}
