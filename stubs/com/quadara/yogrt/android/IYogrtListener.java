/*
 * Stand-in for the Yogrt SDK's listener: the callbacks that PluginAyou overrides.
 */
package com.quadara.yogrt.android;

import com.quadara.yogrt.android.entity.ProductInfo;

import java.util.List;

public interface IYogrtListener {
    void onGooglePayInit(int nCode, String sMsg);

    void onPayOrderState(int nCode, String orderid, String pid, int paystate);

    void onOrderResult(int count);

    void onLogout(int nCode);

    void onLogin(int nCode, AccessToken account);

    void onCreateOrderId(int nCode, String orderId);

    void onTokenChange(AccessToken account);

    void inviteFriends(int nCode, String sMsg);

    void onShareImage(int nCode, String sMsg);

    void onShareLinkResule(int nCode, String sMsg);

    void onGetProductList(int code, List<ProductInfo> productlist);

    void onGetProductList2(int code, List<ProductInfo> productlist);
}
