/*
 * Runs a course purchase in steps: acquireBuyToken connects and checks support, and buy writes a
 * JSON developer payload and launches the purchase screen. The activity passes its
 * onActivityResult to handleActivityResult, which checks the result, and consume uses the purchase
 * up once the course is enrolled. A single set of pending fields links buy to
 * handleActivityResult, so a second buy replaces the first. Every step opens its own connection to
 * the billing service except handleActivityResult, which reuses the pending Token's service.
 */
package com.veltaren.android.controller;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.JsonUtil;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Buys courses through the in-app billing service (billing API 3). A purchase result passes only
 * when it answers the pending buy (same request code, product and developer payload) and the
 * billing service reports the same purchase data and signature among the owned purchases.
 */
@Singleton
public class PaymentController {
    /**
     * Billing API version sent with every service call.
     */
    private static final int API_VERSION = 3;
    /**
     * One-time in-app products, as opposed to subscriptions.
     */
    private static final String ITEM_TYPE = "inapp";

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    /** Not a billing service code: the purchase result did not match an owned purchase. */
    static final int RESULT_VERIFICATION_FAILED = -1;

    private final UdemyApplication udemyApplication;

    /**
     * Set only once a buy intent is obtained; cleared when a result is handled or the launch
     * fails.
     */
    private Token pendingToken;
    private int pendingRequestCode;
    private String pendingSku, pendingPayload;

    @Inject
    public PaymentController(UdemyApplication udemyApplication) {
        this.udemyApplication = udemyApplication;
    }

    /**
     * Connects to the billing service; null when it cannot sell in-app items.
     */
    public Token acquireBuyToken() throws RemoteException {
        IInAppBillingService service = IInAppBillingService.connect(udemyApplication);
        if (service.isBillingSupported(API_VERSION, udemyApplication.getPackageName(), ITEM_TYPE) != RESULT_OK) {
            return null;
        }
        return new Token(service);
    }

    /**
     * Starts the purchase screen for the course; its result comes back to the activity's
     * onActivityResult with requestCode.
     */
    public void buy(Activity activity, Token token, Course course, int requestCode)
            throws CannotStartPaymentException, JsonProcessingException {
        // The payload needs the user's id; with no user the unchecked IllegalStateException is
        // thrown before the billing service is asked.
        User user = udemyApplication.getLoggedInUser();
        if (user == null) {
            throw new IllegalStateException("No logged-in user to buy for");
        }
        // Serialized through DeveloperPayload's getters, e.g. courseId 12, userId 34 and price
        // "$9.99" become one JSON object with those three fields.
        String payload = JsonUtil.getMapper().writeValueAsString(
                new DeveloperPayload(course.getId(), user.getId(), course.getInAppPurchasePriceText()));
        try {
            Bundle buyIntentBundle = token.service.getBuyIntent(API_VERSION, activity.getPackageName(),
                    course.getGoogleSku(), ITEM_TYPE, payload);
            // A non-OK code, e.g. RESULT_ITEM_ALREADY_OWNED, travels in the exception for
            // convertErrorToHumanReadable to turn into a message.
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != RESULT_OK) {
                throw new CannotStartPaymentException(new Result(response, "Cannot start purchase"));
            }
            PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Recorded before launching so the result can be matched; if the launch throws, the
            // catch clears the token again.
            pendingToken = token;
            pendingRequestCode = requestCode;
            pendingSku = course.getGoogleSku();
            pendingPayload = payload;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            L.e(e);
            pendingToken = null;
            throw new CannotStartPaymentException(new Result(RESULT_ERROR, "Cannot start purchase: " + e.getMessage()));
        }
    }

    /**
     * Null when the result does not answer the pending buy.
     */
    public PurchaseResponse handleActivityResult(int requestCode, int resultCode, Intent data) {
        Token token = pendingToken;
        // Returns null for results of other requests, so the caller can handle those itself.
        if (token == null || requestCode != pendingRequestCode) {
            return null;
        }
        // Cleared before any check, so each result is handled at most once.
        pendingToken = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new PurchaseResponse(new Result(RESULT_USER_CANCELED, "Purchase canceled"), null, null);
        }
        // A missing code counts as RESULT_ERROR.
        int response = data.getIntExtra("RESPONSE_CODE", RESULT_ERROR);
        if (response != RESULT_OK) {
            return new PurchaseResponse(new Result(response, "Purchase failed"), null, null);
        }
        try {
            Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
                    data.getStringExtra("INAPP_DATA_SIGNATURE"));
            // The result must name this buy's product and payload. It must then appear among the
            // owned purchases with the same JSON and signature, and the owned entry, which carries
            // the parsed payload, is returned.
            if (purchase.getSku().equals(pendingSku) && purchase.developerPayload.equals(pendingPayload)) {
                for (PurchaseResponse owned : getOwnedPurchases(token.service)) {
                    if (owned.getPurchase().getOriginalJson().equals(purchase.getOriginalJson())
                            && owned.getPurchase().getSignature().equals(purchase.getSignature())) {
                        return owned;
                    }
                }
            }
        } catch (Exception e) {
            // Bad JSON, missing extras or a failed service query all end in the verification
            // failure below.
            L.e(e);
        }
        // Reached on a product or payload mismatch, when no owned purchase matches, or after an
        // exception.
        return new PurchaseResponse(new Result(RESULT_VERIFICATION_FAILED, "Purchase not verified"), null, null);
    }

    /**
     * The purchases the billing service holds for this app, each as a successful response.
     */
    public List<PurchaseResponse> getOwnedPurchases() throws RemoteException, JSONException, IOException {
        return getOwnedPurchases(IInAppBillingService.connect(udemyApplication));
    }

    private List<PurchaseResponse> getOwnedPurchases(IInAppBillingService service)
            throws RemoteException, JSONException, IOException {
        Bundle ownedItems = service.getPurchases(API_VERSION, udemyApplication.getPackageName(), ITEM_TYPE, null);
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response != RESULT_OK) {
            throw new IOException("Owned purchases not available, response " + response);
        }
        // The two lists are parallel: data entry i pairs with signature entry i.
        List<String> data = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<PurchaseResponse> owned = new ArrayList<PurchaseResponse>();
        for (int i = 0; i < data.size(); i++) {
            Purchase purchase = new Purchase(data.get(i), signatures.get(i));
            // A payload that is not a DeveloperPayload JSON object throws out of this method as an
            // IOException.
            owned.add(new PurchaseResponse(new Result(RESULT_OK, "Purchase owned"), purchase,
                    JsonUtil.getMapper().readValue(purchase.developerPayload, DeveloperPayload.class)));
        }
        return owned;
    }

    /**
     * Uses up the purchase once the course is enrolled, so it is no longer owned.
     */
    public void consume(String purchaseToken, String sku) throws RemoteException {
        // A failed consume is only logged; the caller is not told.
        int response = IInAppBillingService.connect(udemyApplication)
                .consumePurchase(API_VERSION, udemyApplication.getPackageName(), purchaseToken);
        if (response != RESULT_OK) {
            L.e("Consuming %s failed with response %d", sku, response);
        }
    }

    /**
     * Blank when the user needs no message (a success or a cancel).
     */
    public String convertErrorToHumanReadable(Result result) {
        // RESULT_ERROR and any code not listed fall to the default message.
        switch (result.getResponse()) {
            case RESULT_OK:
            case RESULT_USER_CANCELED:
                return "";
            case RESULT_BILLING_UNAVAILABLE:
                return "Purchases are not available on this device.";
            case RESULT_ITEM_UNAVAILABLE:
                return "This course is not available for purchase on this device.";
            case RESULT_ITEM_ALREADY_OWNED:
                return "You have already bought this course. Restore your purchases in Settings to enroll.";
            case RESULT_VERIFICATION_FAILED:
                return "The purchase could not be verified.";
            default:
                return "The purchase could not be completed.";
        }
    }

    /**
     * Wraps a service connection that passed the support check; only this package can create one.
     */
    public static class Token {
        private final IInAppBillingService service;

        Token(IInAppBillingService service) {
            this.service = service;
        }
    }

    public static class Result {
        private final int response;
        private final String message;

        Result(int response, String message) {
            this.response = response;
            this.message = message;
        }

        public int getResponse() {
            return response;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class Purchase {
        /**
         * Parsed from the purchase JSON's productId, purchaseToken and developerPayload fields; a
         * missing field makes the constructor throw JSONException.
         */
        private final String originalJson, signature, sku, token, developerPayload;

        Purchase(String originalJson, String signature) throws JSONException {
            JSONObject json = new JSONObject(originalJson);
            this.originalJson = originalJson;
            this.signature = signature;
            sku = json.getString("productId");
            token = json.getString("purchaseToken");
            developerPayload = json.getString("developerPayload");
        }

        public String getToken() {
            return token;
        }

        public String getSku() {
            return sku;
        }

        public String getOriginalJson() {
            return originalJson;
        }

        public String getSignature() {
            return signature;
        }
    }

    /**
     * Jackson builds it through the public no-argument constructor when reading owned purchases
     * and writes it through the getters in buy.
     */
    public static class DeveloperPayload {
        private long courseId, userId;
        private String price;

        public DeveloperPayload() {
        }

        DeveloperPayload(long courseId, long userId, String price) {
            this.courseId = courseId;
            this.userId = userId;
            this.price = price;
        }

        public long getCourseId() {
            return courseId;
        }

        public long getUserId() {
            return userId;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class PurchaseResponse {
        private final Result result;
        private final Purchase purchase;
        private final DeveloperPayload developerPayload;

        PurchaseResponse(Result result, Purchase purchase, DeveloperPayload developerPayload) {
            this.result = result;
            this.purchase = purchase;
            this.developerPayload = developerPayload;
        }

        /**
         * Only getOwnedPurchases builds responses with RESULT_OK and a purchase, so a success
         * always comes from the owned list.
         */
        public boolean isSuccessful() {
            return result.getResponse() == RESULT_OK && purchase != null;
        }

        public Result getResult() {
            return result;
        }

        public Purchase getPurchase() {
            return purchase;
        }

        public DeveloperPayload getDeveloperPayload() {
            return developerPayload;
        }
    }

    /**
     * Carries the Result so the caller can pass it to convertErrorToHumanReadable.
     */
    public static class CannotStartPaymentException extends Exception {
        private final Result result;

        CannotStartPaymentException(Result result) {
            super(result.getMessage());
            this.result = result;
        }

        public Result getResult() {
            return result;
        }
    }
}
