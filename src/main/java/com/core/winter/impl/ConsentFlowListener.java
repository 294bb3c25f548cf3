/*
 * Callbacks for SDK init and the stages of the UMP consent flow.
 */
package com.core.winter.impl;

public interface ConsentFlowListener {
    void onInitSDK();

    void onUMPGatherSuccess();

    void onUMPGatherFailed(int code, String msg);

    void onUMPPopStatus(int code, String msg);
}
