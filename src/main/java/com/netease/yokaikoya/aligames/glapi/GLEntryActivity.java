/*
 * Receives share results delivered by intent and reports them to the SDK. Each intent goes to a
 * share API created from the SDK's APPID property, with this activity as the event handler. A
 * response with error code zero counts as a successful share; any other code counts as a failure.
 * Requests are only logged.
 */
package com.netease.yokaikoya.aligames.glapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.godlikeshare.BaseReq;
import com.netease.godlikeshare.BaseResp;
import com.netease.godlikeshare.GLAPIFactory;
import com.netease.godlikeshare.IGLAPIEventHandler;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

public class GLEntryActivity extends Activity implements IGLAPIEventHandler {

    @Override
    public void onReq(BaseReq request) {
        UniSdkUtils.d("UniSdk glsdk", "share onReq");
    }

    @Override
    public void onResp(BaseResp response) {
        UniSdkUtils.d("UniSdk glsdk", "share onResp, errorCode=" + response.errorCode + ", errorMessage=" + response.errorMessage);
        SdkBase sdk = (SdkBase)SdkMgr.getInst();
        if(response.errorCode == 0) {
            sdk.shareFinished(true);
        } else {
            sdk.shareFinished(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleCallback(getIntent());
        // The activity finishes right after handling its launch intent, so it never stays open.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleCallback(intent);
    }

    private void handleCallback(Intent intent) {
        GLAPIFactory.createGLAPI(SdkMgr.getInst().getPropStr("APPID"), this).handleIntent(intent, this);
    }
}
