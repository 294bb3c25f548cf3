/*
 * Success, or failure with a code and message, of a privacy-options request.
 */
package com.core.winter.impl;

public interface PrivacyOptionsCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
