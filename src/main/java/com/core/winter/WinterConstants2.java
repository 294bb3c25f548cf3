package com.core.winter;

/**
 * Names and result texts of the A/B test client.
 */
public class WinterConstants2 {
    public static final String AGENT_NAME = "AbTest";
    public static final String AGENT_VERSION = "1.0";
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    public static final String METHOD_GET = WinterConstants.METHOD_GET;
    public static final String METHOD_POST = WinterConstants.METHOD_POST;
    public static final String ERROR_MESSAGE = WinterConstants.ERROR_EXCEPTION;
    public static final String INVALID_URL_MESSAGE = WinterConstants.INVALID_URL_MESSAGE;
    public static final String TIMEOUT_MESSAGE = WinterConstants.ERROR_TIMEOUT;
    public static final String UNKNOWN_HOST_MESSAGE = WinterConstants.ERROR_UNKNOWN_HOST;
    public static final String EMPTY_RESPONSE_MESSAGE = WinterConstants.ERROR_NO_RESPONSE;
    public static final String READ_ERROR_MESSAGE = WinterConstants.ERROR_READ_FAILED;
}
