/*
 * Holds the string constants shared across the SDK: log tags and labels, error messages, the names
 * of the libraries it starts, game server URL parts, request methods and payload keys, A/B test
 * client values, IAB TCF consent keys, event names and keys, attribution keys and log producer
 * field names. Several constants hold the same text under different names, so each can be changed
 * alone without touching the others. All members are static final Strings with no behavior.
 */
package com.core.winter;

/**
 * Names, keys and labels shared across the SDK.
 */
public class WinterConstants {

    // log tags and labels
    public static final String TAG_PREFIX = "Winter";
    /**
     * Several tags below share the text of TAG_PREFIX, LOG_PREFIX, SDK_NAME and BRIDGE_TAG, but
     * each is a separate constant.
     */
    public static final String TAG_SUFFIX = "[Init]";
    public static final String HTTP_TAG = "[Http]";
    public static final String CONSENT_TAG = "Consent";
    public static final String LOG_PREFIX = "Winter";
    public static final String SDK_NAME = "Winter";
    public static final String MAX_NAME = "Max";
    public static final String FIREBASE_NAME = "Firebase";
    public static final String ALIYUN_NAME = "Log";
    public static final String APP_OPEN_TAG = "AppOpen";
    public static final String BRIDGE_TAG = "Winter";
    public static final String BRIDGE_TAG_SUFFIX = "Unity";
    public static final String UNITY_CALLBACK_NAME = "Callback";
    public static final String ACTION_INIT = "init";
    public static final String ACTION_RESUMED = "resumed";
    public static final String CONSENT_LABEL = "gdpr";
    public static final String LOG_INIT = "init";
    public static final String LOG_DONE = "done";
    public static final String LOG_UMP = "ump";
    public static final String LOG_UMP_FAILED = "ump failed";
    public static final String LOG_ALIYUN_INIT = "log init";
    public static final String LOG_ADJUST_INIT = "adjust init";
    public static final String LOG_MAX_INIT = "max init";
    public static final String LOG_FIREBASE_INIT = "firebase init";
    /**
     * Labels used as the second part of the ad wrappers' debug log lines, formatted as tag, label
     * and ad unit id.
     */
    public static final String LOG_LOAD_START = "load";
    public static final String LOG_LOADED = "loaded";
    public static final String LOG_LOAD_FAILED = "load failed";
    public static final String LOG_SHOW = "show";
    public static final String LOG_CLICK = "click";
    public static final String LOG_HIDDEN = "hidden";
    public static final String LOG_DISPLAY_FAILED = "display failed";
    public static final String LOG_DISPLAYED = "displayed";
    public static final String LOG_SAVED = "saved";
    public static final String LOG_PARSE_ERROR = "parse error";
    public static final String LOG_REPORT_START = "report start";
    public static final String LOG_REPORT_FAILED = "report failed";
    public static final String RESULT_OK = "success";
    public static final String INIT_SUCCESS_MESSAGE = "success";
    public static final String INIT_FAILED_MESSAGE = "init failed:";
    public static final String PREFIX_ERROR = "[error]";
    public static final String MSG_ERROR = "error";
    public static final String MSG_MISSING_CONFIG = "missing gameUrl, dataUpdateUrl or adUrl";
    public static final String MSG_NO_ACTIVITY = "no activity";
    public static final String MSG_REQUEST_ERROR = "request error";
    public static final String ERROR_MESSAGE = "error";
    public static final String INVALID_URL_PREFIX = "request error";
    public static final String INVALID_URL_MESSAGE = "invalid url";
    public static final String CONSENT_FORM_ERROR_MESSAGE = "no activity for the privacy options form";
    public static final String UNKNOWN_VERSION = "unknown";

    // config, channel and init steps
    public static final String AES_KEY_SOURCE = "WinterConfigKey!2024";
    public static final String TEST_CHANNEL = "test";
    public static final String DEFAULT_GAME_ID = "demo";
    /**
     * Fully qualified class names kept as strings, not class literals, so the compiler does not
     * check them and they must match the libraries' class names exactly.
     */
    public static final String LOG_PRODUCER_CLASS = "com.aliyun.sls.android.producer.LogProducerClient";
    public static final String ADJUST_CLASS = "com.adjust.sdk.Adjust";
    public static final String APPLOVIN_CLASS = "com.applovin.sdk.AppLovinSdk";
    public static final String FIREBASE_CLASS = "com.google.firebase.analytics.FirebaseAnalytics";

    // game server
    public static final String URL_SCHEME = "http";
    public static final String URL_HTTPS = "https";
    public static final String URL_HOST_PATH = "api";
    public static final String URL_SUFFIX = "ip";
    public static final String API_SCHEME = "http";
    public static final String ALLOWED_SCHEME = "https";
    public static final String API_PATH = "api";
    public static final String API_ENDPOINT = "checkPay";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * Bound to METHOD_POST, so changing METHOD_POST also changes the request type.
     */
    public static final String REQUEST_TYPE = METHOD_POST;
    public static final String ERROR_TIMEOUT = "timeout";
    public static final String ERROR_UNKNOWN_HOST = "unknown host";
    public static final String ERROR_EXCEPTION = "exception";
    public static final String ERROR_NO_RESPONSE = "no response";
    public static final String ERROR_READ_FAILED = "read failed";
    /**
     * Payload and order keys in camelCase, as opposed to the snake_case log fields at the end of
     * this class.
     */
    public static final String ORDER_ID_KEY = "orderId";
    public static final String RAW_ORDER_KEY = "rawOrder";
    public static final String ORDER_DATA_KEY = "orderData";
    public static final String GAME_NAME_KEY = "gameName";
    public static final String PLATFORM_KEY = "platform";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String PACKAGE_NAME_KEY = "packageName";
    public static final String PRODUCT_ID_KEY = "productId";

    // A/B test client
    public static final String AGENT_NAME = "AbTest";
    public static final String AGENT_VERSION = "1.0";
    /**
     * These schemes include "://" and can be used as full URL prefixes.
     */
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";

    // consent (IAB TCF v2 preference keys)
    public static final String CONSENT_CONFIG = "IABTCF_gdprApplies";
    /**
     * Holds the same key as CONSENT_CONFIG.
     */
    public static final String KEY_CONSENT_APPLIES = "IABTCF_gdprApplies";
    public static final String KEY_CONSENTS = "IABTCF_PurposeConsents";
    public static final String KEY_INTERESTS = "IABTCF_PurposeLegitimateInterests";
    public static final String KEY_VENDOR_CONSENTS = "IABTCF_VendorConsents";
    public static final String KEY_VENDOR_INTERESTS = "IABTCF_VendorLegitimateInterests";
    /**
     * The common prefix of the IABTCF keys above, which lets a reader select them all by prefix.
     */
    public static final String UMP_PARAM_PREFIX = "IABTCF_";
    public static final String UMP_ENABLED_KEY = "enabled";
    public static final String UMP_CONSENT_GRANTED_KEY = "consentGranted";
    public static final String UMP_ALL_CONSENT_KEY = "allConsent";
    public static final String UMP_FULL_CONSENT_KEY = "fullConsent";
    public static final String UMP_LEGITIMATE_CONSENT_KEY = "legitimateInterestConsent";
    public static final String UMP_EVENT_ID = "ump_status";
    public static final String KEY_UMP_STATUS = "status";
    public static final String KEY_MESSAGE = "message";
    /**
     * Status values are strings, so they must be compared as text, not as numbers.
     */
    public static final String VALUE_UMP_STATUS_0 = "0";
    public static final String VALUE_UMP_STATUS_1 = "1";
    public static final String VALUE_UMP_STATUS_2 = "2";
    public static final String VALUE_UMP_STATUS_3 = "3";

    // events
    public static final String MSG_SESSION_START = "session_start";
    public static final String ENTER_GAME_EVENT_NAME = "enter_game";
    public static final String KEY_PARAM_1 = "param1";
    public static final String KEY_PARAM_2 = "param2";
    public static final String KEY_PARAM_3 = "param3";
    public static final String KEY_PARAM_4 = "param4";
    public static final String CURRENCY_KEY = "currency";
    public static final String VALUE_KEY = "value";
    /**
     * Cell event names that the ad wrappers pass to winterToCell for load, load failure, display
     * and click.
     */
    public static final String CELL_LOADED = "ad_loaded";
    public static final String CELL_LOAD_FAILED = "ad_load_failed";
    public static final String CELL_DISPLAY = "ad_display";
    public static final String CELL_CLICK = "ad_click";
    /**
     * Same text as the literal "max" the ad wrappers pass to WinterAdErrorInfo.
     */
    public static final String PLATFORM_MAX = "max";
    /**
     * Item type names for consumable, non-consumable and subscription purchases.
     */
    public static final String ITEM_CONSUME = "consume";
    public static final String ITEM_UN_CONSUME = "un_consume";
    public static final String ITEM_SUBSCRIPTION = "subscription";
    public static final String KEY_AD_UNIT_ID = "adUnitId";
    /**
     * KEY_ERROR_MESSAGE and KEY_MESSAGE both hold "message".
     */
    public static final String KEY_ERROR_CODE = "code";
    public static final String KEY_ERROR_MESSAGE = "message";
    public static final String KEY_MEDIATION_TYPE = "mediationType";
    public static final String KEY_AD_TYPE = "adType";

    // attribution
    public static final String PREFS_NAME = "winter";
    public static final String ATTRIBUTION_KEY = "Adjust";
    public static final String EVENT_ATTRIBUTION = "attribution";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_ATTRIBUTION_ID = "attribution_id";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_CAMPAIGN = "campaign";
    public static final String KEY_ADGROUP = "adgroup";
    public static final String KEY_CREATIVE = "creative";
    public static final String KEY_ADID = "adid";
    public static final String KEY_FB_REFERRER = "fbInstallReferrer";
    public static final String REPORT_METHOD = "report";

    // log producer
    public static final String LOG_SUFFIX = "log.aliyuncs.com";
    public static final String ACCESS_KEY_ID = "";
    public static final String ACCESS_KEY_SECRET = "";
    public static final String SECURITY_TOKEN = "";
    /**
     * Field names of each log record, all in snake_case.
     */
    public static final String FIELD_GAME_NAME = "game_name";
    public static final String FIELD_DEVICE_ID = "device_id";
    public static final String FIELD_PN = "pn";
    public static final String FIELD_APP_VERSION = "app_version";
    public static final String FIELD_PLATFORM = "platform";
    public static final String FIELD_IDFA = "idfa";
    public static final String FIELD_UID = "uid";
    public static final String FIELD_IDFV = "idfv";
    public static final String FIELD_ANDROID_ID = "android_id";
    public static final String FIELD_ATTRIBUTION_ID = "attribution_id";
    public static final String FIELD_SESSION_ID = "session_id";
    public static final String FIELD_EXTRA = "extra";
    public static final String FIELD_EVENT = "event";
    public static final String FIELD_TIME = "time";
    public static final String FIELD_TOKEN = "token";
    public static final String FIELD_SEQUENCE = "seq";
}
