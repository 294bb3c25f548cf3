package com.core.winter.impl;

/**
 * SDK init result: a channel string on success, a message on failure.
 */
public interface WinterInitCallback {

    /**
     * The success callback when the SDK successfully initialized.
     */
    void winterOnInitSuccess(String channel);

    /**
     * The failure callback when the SDK fails to initialize.
     */
    void winterOnInitFailed(String msg);

}
