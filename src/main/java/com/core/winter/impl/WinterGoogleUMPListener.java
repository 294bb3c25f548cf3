/*
 * Success, or coded failure, callback for a Google UMP consent step.
 */
package com.core.winter.impl;

public interface WinterGoogleUMPListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
