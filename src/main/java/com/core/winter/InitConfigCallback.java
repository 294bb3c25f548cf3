/*
 * Receives the result of the config request: on success or failure it stores a new session state
 * in the shared context, then runs the follow-up step it was given.
 */
package com.core.winter;

public class InitConfigCallback implements HttpClientHelper.ResponseCallback {
    public final Runnable onDone;
    public InitConfigCallback(WinterInitializer initializer, Runnable onDone) {
        this.onDone = onDone;
    }

    @Override
    public void onSuccess(String result) {
        WinterContext context = WinterContext.InstanceHolder.instance;
        context.sessionState = new IpInfoResponse(result);

        this.onDone.run();
    }

    @Override
    public void onFailure(int code, String message) {
        WinterContext context = WinterContext.InstanceHolder.instance;
        // A failed request still continues, with a state built without a response body.
        context.sessionState = new IpInfoResponse();

        this.onDone.run();
    }
}
