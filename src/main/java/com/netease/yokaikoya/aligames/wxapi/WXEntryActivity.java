/*
 * Uses WXEntry's behaviour from the share library under this package and adds nothing.
 */
package com.netease.yokaikoya.aligames.wxapi;

import com.netease.ntsharesdk.platform.WXEntry;

public class WXEntryActivity extends WXEntry {
}
