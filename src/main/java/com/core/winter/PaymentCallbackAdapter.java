/*
 * Handles the HTTP response of a payment check and reports it to a WinterPaymentCheckPayCallback.
 * A success response is parsed as JSON: a non-zero or missing status code becomes onFailed, while
 * code 0 gives onSuccess with the data object. When a paymentId is set, the purchase is also sent
 * to every ListenerHub listener through onClose, using the token from WinterContext's config.
 * Transport failures go to onFailed on the main thread.
 */
package com.core.winter;

import android.text.TextUtils;

import com.core.winter.impl.WinterPaymentCheckPayCallback;
import com.google.android.exoplayer2.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentCallbackAdapter implements HttpClientHelper.ResponseCallback {

    public final WinterPaymentCheckPayCallback callback;
    public final String paymentId;

    public PaymentCallbackAdapter(WinterPaymentCheckPayCallback callback, String paymentId) {
        this.callback = callback;
        this.paymentId = paymentId;
    }

    @Override
    public void onSuccess(String response) {

        if (LogConfig.enabled) Log.i(LogConfig.logTag, String.format("%s - %s - %s", Constants.paymentTag, Constants.responseLabel, response));

        try {
            JSONObject jsonObject = new JSONObject(response);

            // A missing status object is treated as empty, so the code falls back to -1 and the
            // response is reported as a failure.
            JSONObject errorObj = jsonObject.has(Constants.statusKey) ? jsonObject.getJSONObject(Constants.statusKey) : new JSONObject();

            int code = errorObj.has(Constants.codeKey) ? errorObj.getInt(Constants.codeKey) : -1;

            // Only code 0 counts as success; for example, status {"code":3,"message":"x"} calls
            // onFailed(3, "x").
            if (code != 0) {
                if (callback != null) {
                    String msg = errorObj.has(Constants.messageKey) ? errorObj.getString(Constants.messageKey) : "";
                    callback.onFailed(code, msg);
                }
                return;
            }

            JSONObject dataObj = jsonObject.has(Constants.dataKey) ? jsonObject.getJSONObject(Constants.dataKey) : new JSONObject();

            if (!TextUtils.isEmpty(paymentId)) {
                // A missing amount is reported as 0.
                double amount = dataObj.has(Constants.amountKey) ? dataObj.getDouble(Constants.amountKey) : 0;
                String currency = Constants.currencyCode;

                final String token = WinterContext.Holder.instance.config.adjustPurchase;
                final String itemName = paymentId;

                Map<String, String> stringParams = new HashMap<>();
                // The single entry maps the amount text to the currency code, for example "1.99"
                // to Constants.currencyCode.
                stringParams.put(Double.toString(amount), currency);

                AdEventData adInfo = new AdEventData();
                adInfo.eventId = token;
                adInfo.currency = currency;
                adInfo.value = amount;
                adInfo.itemName = itemName;
                adInfo.stringParams = stringParams;

                int size = ListenerHub.listeners.size();
                for (int i = 0; i < size; i++) {
                    // Listeners get the purchase through onClose, where AdjustTracker sends the
                    // token as an Adjust event.
                    ListenerHub.listeners.get(i).onClose(adInfo);
                }
            }

            // Runs on whatever thread delivered the response, unlike onFailure below.
            callback.onSuccess(dataObj.toString());

        } catch (Exception e) {

            if (LogConfig.enabled) {
                Log.e(LogConfig.logTag, Constants.paymentTag, e);
            }

            if (callback != null) {
                callback.onFailed(-1, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(final int code, final String message) {

        if (LogConfig.enabled) Log.i(LogConfig.logTag, String.format("%s - %s - %d:%s", Constants.paymentTag, Constants.responseLabel, code, message));

        final WinterPaymentCheckPayCallback cb = this.callback;

        if (cb != null) {
            // Off the main thread, the failure is posted to WinterContext's main handler so the
            // callback always runs on the main thread.
            if (ActivityHolder.isMainThread()) {
                cb.onFailed(code, message);
            } else {
                WinterContext c = WinterContext.Holder.instance;
                c.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailed(code, message);
                    }
                });
            }
        }
    }
}
