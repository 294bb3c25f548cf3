/*
 * The callback set that ListenerHub drives: one method per event kind, each taking the same
 * AdEventData that the dispatch methods pass along unchanged.
 */
package com.core.winter;

public interface WinterListener {

    void onLoad(AdEventData eventData);

    void onShow(AdEventData eventData);

    void onClick(AdEventData eventData);

    void onClose(AdEventData eventData);

    void onImpression(AdEventData eventData);

    void onDismiss(AdEventData eventData);

    void onReward(AdEventData eventData);

    void onError(AdEventData eventData);

    void onRefresh(AdEventData eventData);

    void onPrepare(AdEventData eventData);
}
