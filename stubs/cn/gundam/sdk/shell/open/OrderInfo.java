/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: the platform's order that
 * UCGameSdk makes for a pay call and sends with events 7 and 8.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final String orderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", orderAmount=" + orderAmount + "}";
    }
}
