/*
 * Groups string constants for the trackers, the banner and the consent flow: HTTP header names
 * with the JSON media type, a worker thread name, an ad revenue currency, event, key and labels,
 * keys for ad event logs, banner log labels and UMP consent messages. All are static final Strings
 * with no behavior.
 */
package com.core.winter;

/**
 * Texts and keys used by the trackers, the banner and the consent flow.
 */
public class Strings {
    /**
     * Header names and the JSON value used for both Content-Type and Accept.
     */
    public static final String CONTENT_TYPE_KEY = "Content-Type";
    public static final String ACCEPT_KEY = "Accept";
    public static final String DEFAULT_VALUE = "application/json";
    public static final String WORKER_THREAD_NAME = "winter-worker";

    public static final String CURRENCY = "USD";
    /**
     * The revenue key and the revenue event name hold the same text but are separate constants, so
     * changing one leaves the other as it is.
     */
    public static final String TOTAL_REVENUE_KEY = "total_ad_revenue";
    public static final String AD_REVENUE_EVENT = "total_ad_revenue";
    public static final String AD_UNIT_LABEL = "report";
    public static final String TOTAL_LABEL = "total";

    // log keys for ad events
    public static final String LOG_KEY_MEDIATION_TYPE = "mediation_type";
    /**
     * These log keys are snake_case, while WinterConstants has camelCase keys for the same kinds
     * of ad fields, so the two sets do not match.
     */
    public static final String LOG_KEY_AD_TYPE = "ad_type";
    public static final String LOG_KEY_AD_UNIT_ID = "ad_unit_id";
    public static final String LOG_KEY_ERROR_CODE = "error_code";
    public static final String LOG_KEY_ERROR_MESSAGE = "error_message";
    public static final String LOG_KEY_AD_SOURCE = "ad_source";
    public static final String LOG_KEY_AD_UNIT_NAME = "ad_unit_name";
    public static final String LOG_KEY_PLACEMENT_ID = "placement_id";

    // banner
    public static final String BANNER_TAG = "Banner";
    public static final String LOG_EXPANDED = "expanded";
    public static final String LOG_COLLAPSED = "collapsed";

    // consent
    public static final String NOT_ENABLED_MESSAGE = "consent not required";
    /**
     * Prefix for consent log messages; the messages below are plain text with no format
     * placeholders.
     */
    public static final String UMP_PREFIX = "[ump]";
    public static final String UMP_NO_FORM = "no consent form";
    public static final String UMP_SUFFIX = "available";
    public static final String UMP_ERROR_LABEL = "consent info update failed";
    public static final String UMP_FORM_FAILED = "consent form failed";
    public static final String ERROR_DETAIL = "error";
    public static final String UMP_DENIED = "consent form closed, ads may not be requested";
    public static final String UMP_GRANTED = "consent form closed, ads may be requested";
}
