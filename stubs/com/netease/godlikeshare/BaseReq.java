/*
 * Stand-in for the share app's SDK (com.netease.godlikeshare), not the maker's library: a request
 * from the share app, handed to IGLAPIEventHandler.onReq.
 */
package com.netease.godlikeshare;

public class BaseReq {
}
