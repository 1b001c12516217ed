/*
 * Stand-in for the share app's SDK (com.netease.godlikeshare), not the maker's library: what the
 * app gives handleIntent to hear the share app's request or result.
 */
package com.netease.godlikeshare;

public interface IGLAPIEventHandler {
    void onReq(BaseReq request);

    void onResp(BaseResp response);
}
