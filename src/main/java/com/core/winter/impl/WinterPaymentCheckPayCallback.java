/*
 * Payment check result: a JSON string on success, or a code and message on failure.
 */
package com.core.winter.impl;

public interface WinterPaymentCheckPayCallback {
    void onSuccess(String json);

    void onFailed(int code, String msg);
}
