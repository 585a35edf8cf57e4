/*
 * Static helpers for the SDK: a cached portrait-oriented screen size, device and API-level checks,
 * toasts, coin formatting, and a per-user list of purchases kept as JSON in shared preferences.
 */
package com.quadara.yogrt.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.quadara.yogrt.android.YogrtSdk2;
import com.quadara.yogrt.android.utils.inapp.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Tools {
	private static Tools mInstance;
	
	/**
	 * Creates the instance on the first call; the helpers below are static and do not use it.
	 */
	public static Tools getInstance() {
		if (mInstance == null)
		{
			mInstance = new Tools();
		}
		
		return mInstance;
	}
	
    private static Point sDisplaySize;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static Point getDisplaySize(Context context) {
        // Computed once and cached, with x always the shorter side: a 1920x1080 landscape screen
        // gives (1080, 1920). Every caller gets the same Point object.
        if (sDisplaySize == null) {
            sDisplaySize = new Point();
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            if (display.widthPixels < display.heightPixels) {
                sDisplaySize.x = display.widthPixels;
                sDisplaySize.y = display.heightPixels;
            } else {
                sDisplaySize.x = display.heightPixels;
                sDisplaySize.y = display.widthPixels;
            }
        }
        return sDisplaySize;
    }

    public static boolean isBrokenSamsungDevice() {
        // True only for the matching manufacturer, compared case-insensitively, on API levels
        // LOLLIPOP through LOLLIPOP_MR1.
        return (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && isBetweenAndroidVersions(android.os.Build.VERSION_CODES.LOLLIPOP, android.os.Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    public static boolean isBetweenAndroidVersions(int min, int max) {
        // Both bounds are inclusive.
        return android.os.Build.VERSION.SDK_INT >= min && android.os.Build.VERSION.SDK_INT <= max;
    }
    
    public static void showToast(Context context, int resStringId) {
    	Toast.makeText(context, resStringId, Toast.LENGTH_SHORT).show();
    }
    
    public static void showToast(Context context, String strMsg) {
    	Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

    public static String getDecimalCoins(String coins) {
        // Groups thousands and prints no fraction digits, rounding half-even, so "1234567.6"
        // becomes "1,234,568". The separator follows the default locale, and a non-numeric string
        // throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("###,###");
        return df.format(Double.parseDouble(coins));
    }
    
    public static void setSPPurchase(Context context, Purchase purchase) {
		// Nothing is stored without a context and a purchase that has an order id.
		if (purchase == null || TextUtils.isEmpty(purchase.getOrderId()) || context == null) {
			return;
		}
		ArrayList<Purchase> purchases = new ArrayList<>();
		// Stored per user, in a preferences file named from a fixed prefix plus the uid of the
		// current access token.
		SharedPreferences sp = context.getSharedPreferences("google_play" + YogrtSdk2.getInstance().getAccessToken().getUid(), Context.MODE_PRIVATE);
		String purchaseJson = sp.getString("googlePlayOrder", null);
		if (purchaseJson != null) {
			Gson gs = new Gson();
			JsonParser parser =new JsonParser();
			JsonArray jsonArray = parser.parse(purchaseJson).getAsJsonArray();
			for(JsonElement json : jsonArray) {
				purchases.add(gs.fromJson(json, Purchase.class));
			}
		}
		// The stored list is read back and the new purchase is appended without checking for an
		// existing order id; the whole list is then rewritten, and apply writes it to disk
		// asynchronously.
		purchases.add(purchase);
		Log.e("tubing", "setSPPurchase: succes");
		String updatedJson = new Gson().toJson(purchases);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("googlePlayOrder", updatedJson);
		edit.apply();
	}
    

}
