package com.core.winter.impl;

/**
 * WinterMaxApi.onSdkInitialized calls this after every configured ad wrapper has been created.
 */
public interface WinterAdvCompletedListener {

    /**
     * Invoked all task finished.
     */
    void winterOnCompleted();

}
