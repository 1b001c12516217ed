/*
 * Adapts a game SDK base class to the channel SDK for init, login, logout, account switching,
 * payment, role reporting and the exit dialog. Calls such as init, login, checkOrder and logout
 * pass their requests to the channel SDK singleton. Its results come back through the annotated
 * methods of the registered event receiver, which update shared properties and call the base
 * class's done callbacks. Three fields are shared between requests and callbacks: initListener,
 * the pending order, and oldUid. init must run first, because it registers the receiver and stores
 * the listener before initSdk can fire events.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUC extends SdkBase {
    private static final String TAG = "UniSDK uc_platform";
    private static final String CHANNEL = "uc_platform";
    /**
     * Read only inside init, so setDebugMode has an effect only when it is called before init.
     */
    private boolean debugMode = false;
    /**
     * Set in init before initSdk is called, because the init-success and init-failure callbacks
     * dereference it on the UI thread.
     */
    private OnFinishInitListener initListener = null;
    private static final String VER = "9.6.1.1";
    private boolean mRepeatCreate = false;
    /**
     * The order most recently handed to pay in checkOrder. The cancel and pay-exit callbacks
     * update this object, because those callbacks carry the SDK's own OrderInfo rather than this
     * one.
     */
    private com.netease.ntunisdk.base.OrderInfo order;
    /**
     * The uid of the last completed game login, used by gameLoginSuccess to detect an account
     * switch. Here "0" means no previous account, and onLogoutSucc resets it to that.
     */
    private String oldUid = "0";

    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String msg){
            UniSdkUtils.d(TAG,"onAccountSwitchRequest...");
            resetCommonProp();
            logoutDone(0);
            try {
                UCGameSdk.defaultSdk().login((Activity)myCtx, null);
            } catch (AliLackActivityException e) {
                UniSdkUtils.d(TAG,"login AliLackActivityException:"+e.getMessage());
                resetCommonProp();
                loginDone(10);
            } catch (AliNotInitException e) {
                UniSdkUtils.d(TAG,"login AliNotInitException:"+e.getMessage());
                resetCommonProp();
                loginDone(10);
            }
        }

        @Subscribe(event = 1)
        private void onInitSucc(){
            UniSdkUtils.d(TAG,"onInitSucc");
            ((Activity)myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkUC.this.initListener.finishInit(0);
                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg){
            UniSdkUtils.d(TAG,"onInitFailed:"+msg);
            ((Activity)myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkUC.this.initListener.finishInit(1);
                    SdkUC.this.hasInit = false;
                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid){
            setPropStr("UIN", "0");
            setPropStr("SESSION", sid);
            setPropInt("LOGIN_STAT", 1);
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.putOpt("func", "LoginCallback.onLoginSuccess");
                extraJson.putOpt("step", "loginDone");
                extraJson.putOpt("unisdk_code", "0");
                extraJson.putOpt("raw_code", "onLoginSucc");
            }catch (JSONException e){
                UniSdkUtils.d(TAG,"extraJson:"+e.getMessage());
            }
            // The client log is written before loginDone, so the log entry precedes whatever the
            // login callback triggers.
            SdkUC.this.saveClientLog(null, extraJson.toString());
            loginDone(0);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg){
            UniSdkUtils.d(TAG,"onLoginFailed:"+msg);
            resetCommonProp();
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.putOpt("func", "LoginCallback.onLoginFailed");
                extraJson.putOpt("step", "loginDone");
                extraJson.putOpt("unisdk_code", "10");
                extraJson.putOpt("raw_code", "onLoginFailed");
                extraJson.putOpt("raw_msg", msg);
            }catch (JSONException e){
                UniSdkUtils.d(TAG,"extraJson:"+e.getMessage());
            }
            SdkUC.this.saveClientLog(null, extraJson.toString());
            loginDone(10);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc(){
            UniSdkUtils.d(TAG,"onLogoutSucc");
            oldUid = "0";
            resetCommonProp();
            logoutDone(0);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed(){
            UniSdkUtils.d(TAG,"onLogoutFailed");
            logoutDone(1);
        }

        @Subscribe(event = 15)
        private void onExit(String code){
            UniSdkUtils.d(TAG,"onExit:"+code);
            SdkUC.this.exitDone();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg){
            UniSdkUtils.d(TAG,"onExitCanceled:"+msg);
            if (order != null) {
                order.setOrderStatus(11);
            }
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(cn.gundam.sdk.shell.open.OrderInfo info){
            UniSdkUtils.d(TAG,"uc orderId:"+info.getOrderId()+",orderInfo:"+info.toString());
        }

        @Subscribe(event = 8)
        private void onPayUserExit(cn.gundam.sdk.shell.open.OrderInfo info){
            if (null != order) {
                order.setOrderStatus(1);
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.putOpt("func", "payCallback.onFinish");
                    extraJson.putOpt("step", "checkOrderDone");
                    extraJson.putOpt("unisdk_code", "" + order.getOrderStatus());
                }catch (JSONException e){
                    UniSdkUtils.d(TAG,"extraJson:"+e.getMessage());
                }
                SdkUC.this.saveClientLog(null, extraJson.toString());
                checkOrderDone(order);
            } else {
                UniSdkUtils.e(TAG,"order null");
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.putOpt("func", "payCallback.onFinish");
                    extraJson.putOpt("step", "checkOrderDone");
                    extraJson.putOpt("unisdk_code", "3");
                    extraJson.putOpt("raw_msg", "order null");
                }catch (JSONException e){
                    UniSdkUtils.d(TAG,"extraJson:"+e.getMessage());
                }
                SdkUC.this.saveClientLog(null, extraJson.toString());
            }
        }

    };

    public SdkUC(Context context) {
        super(context);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        setPropInt("FEATURE_EXIT_VIEW", 1);
        setPropInt("FEATURE_HAS_LOGOUT", 1);
        // The receiver must be registered before initSdk, otherwise the init result events would
        // be missed.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(this.receiver);
        ParamInfo gameParams = new ParamInfo();
        int appId =getPropInt("APPID", 0);
        UniSdkUtils.d(TAG,"appId:"+appId);
        gameParams.setGameId(appId);
        gameParams.setServerId(0);
        gameParams.setEnablePayHistory(true);
        gameParams.setEnableUserChange(true);
        // Orientation values 2, 3 and 5 select landscape, and any other value selects portrait.
        // The default is 2, so landscape applies when the property is unset.
        int orientation = getPropInt("SCR_ORIENTATION", 2);
        UniSdkUtils.d(TAG,"ConstProp.SCR_ORIENTATION:"+orientation);
        if (orientation == 2 || orientation == 3 || orientation == 5) {
            gameParams.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParams.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("debugMode",debugMode);
        sdkParams.put("gameParams",gameParams);
        String pullupInfo = null;
        // The pull-up info comes from the launching intent. The data URI is preferred, and the
        // "data" extra is used when the URI string is empty. If there is no intent, null is
        // passed.
        if(((Activity)myCtx).getIntent()!=null) {
            pullupInfo = ((Activity) myCtx).getIntent().getDataString();
            if(TextUtils.isEmpty(pullupInfo)) {
                pullupInfo = ((Activity) myCtx).getIntent().getStringExtra("data");
            }
            UniSdkUtils.d(TAG, "pullupInfo:" + pullupInfo);
        }
        sdkParams.put("pullup_info",pullupInfo);
        if (getPropInt("GAME_IS_REQUEST_PERMISSION", 1) == 1){
            sdkParams.put("game_had_request_permission",true);
        }
        // If the activity is missing, init fails synchronously here. In that case no receiver
        // event arrives, so the failure is reported directly and hasInit is cleared.
        try {
            initListener = listener;
            UCGameSdk.defaultSdk().initSdk((Activity)myCtx, sdkParams);
        } catch (AliLackActivityException e) {
            UniSdkUtils.d(TAG,"initSdk:"+e.getMessage());
            listener.finishInit(1);
            hasInit = false;
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        UniSdkUtils.d(TAG,"setDebugMode:"+debugMode);
    }

    @Override
    public void login() {
        try {
            UCGameSdk.defaultSdk().login((Activity)myCtx, null);
        } catch (AliLackActivityException e) {
            UniSdkUtils.d(TAG,"login AliLackActivityException:"+e.getMessage());
            resetCommonProp();
            loginDone(10);
        } catch (AliNotInitException e) {
            UniSdkUtils.d(TAG,"login AliNotInitException:"+e.getMessage());
            resetCommonProp();
            loginDone(10);
        }
    }

    @Override
    protected void gameLoginSuccess() {
        UniSdkUtils.d(TAG, "gameLoginSuccess...");
        if(hasLogin() && !oldUid.equals("0") && !oldUid.equals(getPropStr("UIN")) && !"0".equals(getPropStr("UIN")))
        {
            UniSdkUtils.d(TAG, "switchAccount success");
            try {
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("success", true);
                sdkParams.put("sid",getPropStr("SESSION"));
                sdkParams.put("account_id",getPropStr("UIN"));
                UCGameSdk.defaultSdk().switchAccountCallback((Activity)myCtx, sdkParams);
            }catch (Exception e) {
                UniSdkUtils.d(TAG, "switchAccountCallback failed");
                e.printStackTrace();
            }
            oldUid = getPropStr("UIN");
        }
        else if(hasLogin() && !"0".equals(oldUid) && "0".equals(getPropStr("UIN")))
        {
            UniSdkUtils.d(TAG, "switchAccount failed");
            try {
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("success", false);
                sdkParams.put("sid",getPropStr("SESSION"));
                sdkParams.put("account_id",getPropStr("UIN"));
                UCGameSdk.defaultSdk().switchAccountCallback((Activity)myCtx, sdkParams);
            }catch (Exception e) {
                UniSdkUtils.d(TAG, "switchAccountCallback failed");
                e.printStackTrace();
            }
        }
        else {
            oldUid = getPropStr("UIN");
        }
    }

    @Override
    public String getLoginSession() {
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    @Override
    public String getLoginUid() {
        return hasLogin() ? getPropStr("UIN") : "";
    }

    @Override
    public Map<String, String> getJfPaylMap(com.netease.ntunisdk.base.OrderInfo info) {
        Map<String, String> params = new HashMap<>();

        String ext = getPropStr("UNISDK_EXT_INFO");

        String roleid = getUserInfo("USERINFO_UID");
        String rolename =getUserInfo("USERINFO_NAME");
        String grade = getUserInfo("USERINFO_GRADE");
        String hostId = getUserInfo("USERINFO_HOSTID");
        String payCbUrl = getPropStr("PAY_CB_URL");

        //扫码状态
        String  qrCodeParams = info.getQrCodeParams();
        // For a web payment with non-empty QR params, the role fields come from that JSON instead
        // of the user info. Keys absent from the JSON become empty strings. If the JSON fails to
        // parse, the user-info values are kept.
        if (info.isWebPayment() && (!TextUtils.isEmpty(qrCodeParams))) {
            UniSdkUtils.d(TAG, "qrCodeParams=" + qrCodeParams);
            try {
                JSONObject json = new JSONObject(qrCodeParams);
                roleid = json.optString("USERINFO_UID");
                rolename = json.optString("USERINFO_NAME");
                grade = json.optString("USERINFO_GRADE");
                hostId = json.optString("USERINFO_HOSTID");
            } catch (JSONException e) {
                e.printStackTrace();
                UniSdkUtils.d(TAG, "数据qrCodeParams json解析错误");
            }
        }
        params.put("pay_version", "3");

        // The '&' characters are stripped from every value that is sent, except hostId.
        roleid = roleid.replace("&","");
        rolename = rolename.replace("&","");
        grade = grade.replace("&","");
        params.put("roleId",roleid);
        params.put("roleName",rolename);
        params.put("grade",grade);
        if (!TextUtils.isEmpty(ext)) {
            params.put("callbackInfo",ext.replace("&",""));
        }
        // For the "L10" game id, the amount is the raw float product as text, for example 6.0f × 2
        // gives "12.0". The serverId is also added in this branch.
        if ("L10".equalsIgnoreCase(getPropStr("JF_GAMEID"))){
            params.put("amount",Float.toString(info.getProductPrice() * info.getCount()));
            params.put("serverId", hostId);
        }else{
            // format the amount with exactly two decimal places
            String amount = new BigDecimal(Float.toString(info.getProductPrice())).multiply(BigDecimal.valueOf(info.getCount())).toPlainString();
            if (amount.contains(".")) {
                String fraction = amount.substring(amount.indexOf("."));
                if (fraction.length() > 3) {
                    amount = amount.substring(0, amount.indexOf(".") + 3);
                } else if (fraction.length() < 3) {
                    amount = amount + "0";
                }
            }else{
                amount = amount + ".00";
            }
            params.put("amount", amount);
        }
        if (!TextUtils.isEmpty(payCbUrl)){
            params.put("notifyUrl", payCbUrl);
        }
        params.put("accountId",getPropStr("UIN").replace("&",""));

        params.put("signType", "MD5");
        return params;
    }

    @Override
    public void checkOrder(final com.netease.ntunisdk.base.OrderInfo orderInfo) {
        UniSdkUtils.d(TAG,"order:"+orderInfo.toString());
        SDKParams sdkParams = new SDKParams();
        String roleid = getUserInfo("USERINFO_UID");
        String rolename =getUserInfo("USERINFO_NAME");
        String grade = getUserInfo("USERINFO_GRADE");
        String ext = getPropStr("UNISDK_EXT_INFO");
        String hostId = getUserInfo("USERINFO_HOSTID");
        String payCbUrl = getPropStr("PAY_CB_URL");

        roleid = roleid.replace("&","");
        rolename = rolename.replace("&","");
        grade = grade.replace("&","");

        sdkParams.put("roleId",roleid);
        sdkParams.put("roleName",rolename);
        sdkParams.put("grade",grade);
        if (!TextUtils.isEmpty(ext)) {
            sdkParams.put("callbackInfo",ext.replace("&",""));
        }
        if ("L10".equalsIgnoreCase(getPropStr("JF_GAMEID"))){
            sdkParams.put("amount",Float.toString(orderInfo.getProductPrice() * orderInfo.getCount()));
            sdkParams.put("serverId", hostId);
        }else{
            // format the amount with exactly two decimal places
            String amount = new BigDecimal(Float.toString(orderInfo.getProductPrice())).multiply(BigDecimal.valueOf(orderInfo.getCount())).toPlainString();
            if (amount.contains(".")) {
                String fraction = amount.substring(amount.indexOf("."));
                if (fraction.length() > 3) {
                    amount = amount.substring(0, amount.indexOf(".") + 3);
                } else if (fraction.length() < 3) {
                    amount = amount + "0";
                }
            }else{
                amount = amount + ".00";
            }
            sdkParams.put("amount", amount);
        }
        // Without a callback URL the order fails locally. A toast tells the developer which
        // property to set, and pay is never called.
        if (TextUtils.isEmpty(payCbUrl)){
            UniSdkUtils.d(TAG, "没有设置回调地址");
            Toast.makeText(myCtx, "需要设置支付回调地址：SdkMgr.getInst().setPropStr(ConstProp.PAY_CB_URL, XXX)", Toast.LENGTH_SHORT).show();
            orderInfo.setOrderErrReason("没有设置回调地址");
            orderInfo.setOrderStatus(3);
            checkOrderDone(orderInfo);
        }else{
            sdkParams.put("notifyUrl", payCbUrl);
            sdkParams.put("cpOrderId", orderInfo.getOrderId().replace("&",""));
            sdkParams.put("accountId",getPropStr("UIN").replace("&",""));
            sdkParams.put("signType", "MD5");
            // The order signature is used as "sign" when present. Otherwise the order's etc field
            // is sent in its place.
            if (!TextUtils.isEmpty(orderInfo.getSignature()))
                sdkParams.put("sign",orderInfo.getSignature());
            else
                sdkParams.put("sign",orderInfo.getOrderEtc());

            try {
                // The order is stored before pay is called, so that callbacks fired during or
                // after pay can find it.
                order = orderInfo;
                UniSdkUtils.d(TAG,"sdkParams:"+sdkParams.toString());
                UCGameSdk.defaultSdk().pay((Activity)myCtx, sdkParams);
            } catch (IllegalArgumentException e) {
                UniSdkUtils.d(TAG,"checkOrder:"+e.getMessage());
                orderInfo.setOrderStatus(3);
                checkOrderDone(orderInfo);
            } catch (AliLackActivityException e) {
                UniSdkUtils.d(TAG,"checkOrder:"+e.getMessage());
                orderInfo.setOrderStatus(3);
                checkOrderDone(orderInfo);
            } catch (AliNotInitException e) {
                UniSdkUtils.d(TAG,"checkOrder:"+e.getMessage());
                orderInfo.setOrderStatus(3);
                checkOrderDone(orderInfo);
            }
        }

    }

    @Override
    public void logout() {
        UniSdkUtils.d(TAG, "logout...");
        try {
            UCGameSdk.defaultSdk().logout((Activity)myCtx, null);
        } catch (AliLackActivityException e) {
            UniSdkUtils.d(TAG,"logout exception:"+e.getMessage());
        } catch (AliNotInitException e) {
            UniSdkUtils.d(TAG,"logout exception:"+e.getMessage());
        }
    }

    @Override
    public boolean openExitView(){
        try {
            UCGameSdk.defaultSdk().exit((Activity)myCtx, null);
        }catch (Exception e){
            UniSdkUtils.d(TAG,"openExitView exception:"+e.getMessage());
            openExitViewFailed();
        }
        return true;
    }

    @Override
    public void exit() {
        // Unregistering the receiver stops further SDK events from reaching this instance after
        // the base exit runs.
        super.exit();
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(this.receiver);
        this.receiver = null;
    }

    @Override
    public void upLoadUserInfo(){
        String stage = getPropStr("USERINFO_STAGE");
        UniSdkUtils.d(TAG,"stage="+stage);

        if("USERINFO_STAGE_CREATE_ROLE".equals(stage)||"USERINFO_STAGE_ENTER_SERVER".equals(stage)||"USERINFO_STAGE_LEVEL_UP".equals(stage)) {
            SDKParams sdkParams = new SDKParams();
            String roleId = getUserInfo("USERINFO_UID");
            String roleName = getUserInfo("USERINFO_NAME");
            String roleLevel = getUserInfo("USERINFO_GRADE");
            String roleCtime = getUserInfo("USERINFO_ROLE_CTIME");
            String gameserverId = getUserInfo("USERINFO_HOSTID");
            String gameserver = getUserInfo("USERINFO_HOSTNAME");
            UniSdkUtils.d(TAG,String.format("roleId:%s,roleName:%s,roleLevel:%s,roleCTime:%s,zoneId:%s,zoneName:%s",roleId,roleName,roleLevel,roleCtime,gameserverId,gameserver));
            sdkParams.put("roleId", roleId);
            sdkParams.put("roleName", roleName);
            // Level and creation time must parse as long integers. If either one fails, nothing is
            // submitted, because the method returns before calling the SDK.
            try {
                sdkParams.put("roleLevel", Long.parseLong(roleLevel));
                sdkParams.put("roleCTime", Long.parseLong(roleCtime));
            }catch (NumberFormatException e){
                e.printStackTrace();
                UniSdkUtils.e(TAG,"USERINFO_GRADE or USERINFO_ROLE_CTIME not Integer");
                return;
            }
            sdkParams.put("zoneId", gameserverId);
            sdkParams.put("zoneName", gameserver);
            try {
                UniSdkUtils.d(TAG,"sdkParams:"+sdkParams.toString());
                UCGameSdk.defaultSdk().submitRoleData((Activity)myCtx, sdkParams);
            } catch (AliNotInitException e) {
                UniSdkUtils.d(TAG,"upLoadUserInfo exception:"+e.getMessage());
            } catch (AliLackActivityException e) {
                UniSdkUtils.d(TAG,"upLoadUserInfo exception:"+e.getMessage());
            }

        }
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        return VER;
    }

    @Override
    public String getUniSDKVersion() {
        return VER;
    }

    @Override
    public void openManager(){

    }
}
