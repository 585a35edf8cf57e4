/*
 * Stand-in for the Yogrt SDK's store product (a billing service, not rebuilt here).
 */
package com.quadara.yogrt.android.entity;

public class ProductInfo {
    private final String mId;
    private final String mName;
    private final String mGoogleProductID;

    public ProductInfo(String id, String name, String googleProductID) {
        mId = id;
        mName = name;
        mGoogleProductID = googleProductID;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getGoogleProductID() {
        return mGoogleProductID;
    }
}
