/*
 * Stand-in for the Alibaba trade SDK's TradeResult (the trade services are not rebuilt here); the
 * stand-in never reports a payment, so none is made.
 */
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
