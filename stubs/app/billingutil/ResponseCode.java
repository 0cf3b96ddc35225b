package app.billingutil;

/*
 * Stand-in for the billing library's response-code names, part of the Play Billing client
 * stand-in (see app.task2.BillingClient). BY_VALUE finds the name of a numeric code.
 */
public enum ResponseCode {
    RESPONSE_CODE_UNSPECIFIED(-999),
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8);

    public static final ResponseCodeMap BY_VALUE = new ResponseCodeMap();

    static {
        for (ResponseCode code : values()) {
            BY_VALUE.put(code.value, code);
        }
    }

    public final int value;

    ResponseCode(int value) {
        this.value = value;
    }
}
