/*
 * Stand-in for the share app's SDK (com.netease.godlikeshare), not the maker's library: the share
 * app's result, handed to IGLAPIEventHandler.onResp. errorCode 0 is success.
 */
package com.netease.godlikeshare;

public class BaseResp {
    public int errorCode;
    public String errorMessage;
}
