/*
 * Holds string constants in three groups: keys and a currency code for a payment-check response,
 * the name, elapsed key and start and tick labels of a recurring interval event, and name parts
 * plus two event names and labels for an attribution report. All members are static final Strings,
 * so they are read and never changed.
 */
package com.core.winter;

/**
 * Keys and labels of the payment check, the interval ticks and the attribution report.
 */
public class Constants {
    public static final String tagPrefix = "Winter";
    public static final String paymentTag = "Pay";
    public static final String eventLoggerTag = "Report";
    public static final String intervalTag = "Interval";
    public static final String responseLabel = "response";
    public static final String statusKey = "state";
    public static final String codeKey = "code";
    public static final String messageKey = "msg";
    public static final String dataKey = "data";
    public static final String amountKey = "amount";
    public static final String currencyCode = "USD";

    public static final String intervalEventName = "heartbeat";
    public static final String elapsedKey = "elapsed";
    public static final String intervalStartLabel = "start";
    public static final String intervalTickLabel = "tick";

    /**
     * Package, class and method names are kept here as separate parts, so any full name is only as
     * right as the way its reader joins them.
     */
    public static final String packagePrefix = "com.core";
    public static final String packageSuffix = "report";
    public static final String primaryClassSuffix = "Reporter";
    public static final String secondaryClassSuffix = "ReportCallback";
    public static final String eventMethodName = "onEvent";
    public static final String firstEventName = "report_success";
    public static final String firstEventLabel = "report success";
    public static final String secondEventName = "report_failed";
    public static final String secondEventLabel = "report failed";
}
