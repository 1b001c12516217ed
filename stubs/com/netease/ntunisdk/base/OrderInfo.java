/*
 * Stand-in for the SDK layer that the game talks to (com.netease.ntunisdk.base), not the maker's
 * library: an order that the game fills and the channel pays and reports on.
 */
package com.netease.ntunisdk.base;

public class OrderInfo {
    private final String orderId;
    private final float productPrice;
    private final int count;
    private int orderStatus;
    private String orderErrReason = "";
    private String signature = "";
    private String orderEtc = "";
    private boolean webPayment;
    private String qrCodeParams = "";

    public OrderInfo(String orderId, float productPrice, int count) {
        this.orderId = orderId;
        this.productPrice = productPrice;
        this.count = count;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public int getCount() {
        return count;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOrderEtc() {
        return orderEtc;
    }

    public void setOrderEtc(String orderEtc) {
        this.orderEtc = orderEtc;
    }

    public boolean isWebPayment() {
        return webPayment;
    }

    public void setWebPayment(boolean webPayment) {
        this.webPayment = webPayment;
    }

    public String getQrCodeParams() {
        return qrCodeParams;
    }

    public void setQrCodeParams(String qrCodeParams) {
        this.qrCodeParams = qrCodeParams;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", productPrice=" + productPrice + ", count=" + count
                + ", orderStatus=" + orderStatus + ", orderErrReason=" + orderErrReason
                + ", webPayment=" + webPayment + ", qrCodeParams=" + qrCodeParams + "}";
    }
}
