/*
 * Holds one order id, set in the constructor and read through getOrderId.
 */
package com.quadara.yogrt.android.utils.inapp;

/**
 * A Google Play purchase, kept by its order id.
 */
public class Purchase {
    private String mOrderId;

    public Purchase(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
