package com.core.winter;

/**
 * Texts and keys used by the trackers, the banner and the consent flow.
 */
public class Strings {
    public static final String DEFAULT_KEY = "Content-Type";
    public static final String DEFAULT_KEY_2 = "Accept";
    public static final String DEFAULT_VALUE = "application/json";
    public static final String WORKER_THREAD_NAME = "winter-worker";

    public static final String CURRENCY = "USD";
    public static final String TOTAL_REVENUE_KEY = "total_ad_revenue";
    public static final String AD_REVENUE_EVENT = "total_ad_revenue";
    public static final String AD_UNIT_LABEL = "report";
    public static final String TOTAL_LABEL = "total";

    // log keys for ad events
    public static final String Z1 = "mediation_type";
    public static final String a2 = "ad_type";
    public static final String b2 = "ad_unit_id";
    public static final String c2 = "error_code";
    public static final String d2 = "error_message";
    public static final String f2 = "ad_source";
    public static final String g2 = "ad_unit_name";
    public static final String h2 = "placement_id";

    // banner
    public static final String b0 = "Banner";
    public static final String U0 = WinterConstants.LOG_LOAD_START;
    public static final String g0 = WinterConstants.LOG_LOADED;
    public static final String h0 = WinterConstants.LOG_DISPLAY_FAILED_SHOWN;
    public static final String i0 = WinterConstants.LOG_HIDDEN;
    public static final String j0 = WinterConstants.LOG_CLICK;
    public static final String k0 = WinterConstants.LOG_LOAD_FAILED;
    public static final String l0 = WinterConstants.LOG_DISPLAY_FAILED;
    public static final String m0 = "expanded";
    public static final String n0 = "collapsed";
    public static final String R1 = WinterConstants.CELL_LOADED;
    public static final String S1 = WinterConstants.CELL_LOAD_FAILED;
    public static final String U1 = WinterConstants.CELL_CLICK;

    // consent
    public static final String NOT_ENABLED_MESSAGE = "consent not required";
    public static final String UMP_PREFIX = "[ump]";
    public static final String UMP_NO_FORM = "no consent form";
    public static final String UMP_SUFFIX = "available";
    public static final String UMP_ERROR_LABEL = "consent info update failed";
    public static final String UMP_FORM_FAILED = "consent form failed";
    public static final String ERROR_DETAIL = "error";
    public static final String UMP_DENIED = "consent form closed, ads may not be requested";
    public static final String UMP_GRANTED = "consent form closed, ads may be requested";
}
