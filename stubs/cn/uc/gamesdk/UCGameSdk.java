/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk.UCGameSdk), a sign-in and billing service that can't
 * be had here; not the real SDK. It keeps the registered receivers and answers each call with the
 * platform's events, delivered to their @Subscribe(event = N) methods. Its cashier always closes
 * unpaid: it never reports a payment. A test can post the platform's own events with post().
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final String[] PAY_REQUIRED = {"amount", "cpOrderId", "notifyUrl", "accountId", "sign"};
    private static final UCGameSdk SDK = new UCGameSdk();
    private final CopyOnWriteArrayList<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean inited;
    private boolean loggedIn;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.addIfAbsent(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Event 1, or event 2 when the game parameters carry no game id above 0. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        live(activity);
        ParamInfo game = (ParamInfo) params.get("gameParams");
        int gameId = game == null ? 0 : game.getGameId();
        Log.d(TAG, "initSdk gameId=" + gameId + ", orientation=" + (game == null ? null : game.getOrientation())
                + ", params=" + params);
        inited = gameId > 0;
        if (inited) {
            post(1, null);
        } else {
            post(2, "no game id: " + gameId);
        }
    }

    /** Event 4 with a new session id. */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity, "login", params);
        loggedIn = true;
        post(4, UUID.randomUUID().toString());
    }

    /** Event 13 when logged in, else 14. */
    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity, "logout", params);
        boolean was = loggedIn;
        loggedIn = false;
        post(was ? 13 : 14, null);
    }

    /** Event 7 with a new order, then event 8: the cashier closed unpaid. */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity, "pay", params);
        for (String key : PAY_REQUIRED) {
            Object value = params.get(key);
            if (value == null || value.toString().isEmpty()) {
                throw new IllegalArgumentException("pay: " + key + " is missing");
            }
        }
        OrderInfo order = new OrderInfo(UUID.randomUUID().toString(), params.get("amount").toString());
        post(7, order);
        post(8, order);
    }

    /** Event 15: the player confirmed the exit dialog. */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity, "exit", params);
        post(15, "exit confirmed");
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity, "submitRoleData", params);
    }

    public void switchAccountCallback(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity, "switchAccountCallback", params);
    }

    /** Delivers event N, with its argument where the method takes one, to every registered receiver. */
    public void post(int event, Object arg) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterCount() == 1) {
                        method.invoke(receiver, arg);
                    } else {
                        method.invoke(receiver);
                    }
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void ready(Activity activity, String call, SDKParams params) throws AliLackActivityException, AliNotInitException {
        live(activity);
        if (!inited) {
            throw new AliNotInitException(call + ": not initialized");
        }
        Log.d(TAG, call + " " + params);
    }

    private static void live(Activity activity) throws AliLackActivityException {
        if (activity == null || activity.isFinishing()) {
            throw new AliLackActivityException("no live activity");
        }
    }
}
