/*
 * Stand-in for the share SDK's WeChat screen (com.netease.ntsharesdk.platform.WXEntry), not the
 * maker's library: WeChat's answer can't be had here, so the screen only closes.
 */
package com.netease.ntsharesdk.platform;

import android.app.Activity;
import android.os.Bundle;

public class WXEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
