/*
 * Stand-in for the share app's SDK (com.netease.godlikeshare), not the maker's library. The share
 * app can't run here; its result comes as the extras "errorCode" and "errorMessage" of the intent
 * that starts the app's entry screen.
 */
package com.netease.godlikeshare;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GLAPIFactory {
    private GLAPIFactory() {
    }

    public static GLAPI createGLAPI(String appId, Context context) {
        return new GLAPI(appId);
    }

    public static final class GLAPI {
        private final String appId;

        GLAPI(String appId) {
            this.appId = appId;
        }

        /** Calls onResp with the result that the intent holds, or onReq when it holds none. */
        public void handleIntent(Intent intent, IGLAPIEventHandler handler) {
            Log.d("GLAPI", "handleIntent appId=" + appId + ", intent=" + intent);
            if (intent == null || !intent.hasExtra("errorCode")) {
                handler.onReq(new BaseReq());
                return;
            }
            BaseResp response = new BaseResp();
            response.errorCode = intent.getIntExtra("errorCode", 0);
            response.errorMessage = intent.getStringExtra("errorMessage");
            handler.onResp(response);
        }
    }
}
