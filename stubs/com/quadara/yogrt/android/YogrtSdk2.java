/*
 * Plain stand-in for the Yogrt SDK (sign-in, billing, sharing and the product list), which is not
 * rebuilt here. Sign-in is a local guest account; the store's catalogue is whatever its player
 * sets; every order answers unpaid unless a test's own call says otherwise.
 */
package com.quadara.yogrt.android;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.yogrt.android.entity.ProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YogrtSdk2 {
    private static final String TAG = "YogrtSdk2";
    private static final YogrtSdk2 sInstance = new YogrtSdk2();

    private IYogrtListener mListener;
    private final String mGuestUid = "guest-" + UUID.randomUUID();
    private AccessToken mAccessToken;
    private List<ProductInfo> mCatalogue = new ArrayList<>();
    private boolean mOrdersPaid = false;

    public static YogrtSdk2 getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public void registerListener(IYogrtListener listener) {
        mListener = listener;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    public void requestLogin() {
        mAccessToken = new AccessToken(mGuestUid, UUID.randomUUID().toString());
        mListener.onLogin(0, mAccessToken);
    }

    public void requestLogout() {
        mAccessToken = null;
        mListener.onLogout(0);
    }

    /** Set by whoever plays the store. */
    public void setProductList(List<ProductInfo> catalogue) {
        mCatalogue = catalogue;
    }

    public List<ProductInfo> getProductList() {
        return mCatalogue;
    }

    public void getProductInfos() {
        mListener.onGetProductList(0, mCatalogue);
    }

    /** Only a test's own call sets this: the stand-in store answers unpaid otherwise. */
    public void setOrdersPaid(boolean paid) {
        mOrdersPaid = paid;
    }

    public void createOrder(String callbackData, ProductInfo product) {
        Log.i(TAG, "createOrder " + product.getGoogleProductID() + " " + callbackData);
        mListener.onOrderResult(mOrdersPaid ? 0 : 1);
    }

    public void shareImage(String path) {
        boolean found = new File(path).isFile();
        mListener.onShareImage(found ? 0 : 1, found ? path : "no image at " + path);
    }

    public void inviteFriends(String appURL, String imageURL) {
        boolean empty = TextUtils.isEmpty(appURL);
        mListener.inviteFriends(empty ? 1 : 0, empty ? "no app URL" : appURL);
    }
}
