/*
 * Stand-in for the Play Store in-app billing service (com.android.vending.billing
 * .IInAppBillingService, billing API 3), which PaymentController binds to. There is no store here,
 * so it answers unpaid: a purchase answers ITEM_UNAVAILABLE and nothing is owned. Only test code
 * may make it answer paid, through setPaid(true): then a purchase completes at once, is owned until
 * consumed, and its purchase screen intent carries the screen's result extras.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.UUID;

public class IInAppBillingService {
    private static final int OK = 0, ITEM_UNAVAILABLE = 4, ERROR = 6, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private static boolean paid;
    /** Owned purchases: purchase token to {product id, purchase data, signature}. */
    private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

    private final Context context;

    private IInAppBillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** For test code only. Unpaid (false) also drops every owned purchase. */
    public static synchronized void setPaid(boolean paid) {
        IInAppBillingService.paid = paid;
        if (!paid) {
            owned.clear();
        }
    }

    /** Stands in for binding the service; the stand-in is always at hand. */
    public static IInAppBillingService connect(Context context) {
        return new IInAppBillingService(context);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
        return OK;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException {
        Bundle bundle = new Bundle();
        synchronized (IInAppBillingService.class) {
            if (!paid) {
                bundle.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
                return bundle;
            }
            for (String[] purchase : owned.values()) {
                if (purchase[0].equals(sku)) {
                    bundle.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
                    return bundle;
                }
            }
            String token = UUID.randomUUID().toString();
            String data;
            try {
                data = new JSONObject().put("orderId", "local." + token).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
            } catch (JSONException e) {
                bundle.putInt("RESPONSE_CODE", ERROR);
                return bundle;
            }
            String signature = UUID.randomUUID().toString();
            owned.put(token, new String[] {sku, data, signature});
            Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(packageName)
                    .putExtra("RESPONSE_CODE", OK)
                    .putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", signature);
            bundle.putInt("RESPONSE_CODE", OK);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException {
        ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
        synchronized (IInAppBillingService.class) {
            for (String[] purchase : owned.values()) {
                skus.add(purchase[0]);
                data.add(purchase[1]);
                signatures.add(purchase[2]);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        synchronized (IInAppBillingService.class) {
            return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
        }
    }
}
