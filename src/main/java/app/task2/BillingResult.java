/*
 * Pairs a billing response code with a debug message. toString names the code through
 * ResponseCode.BY_VALUE, and a code missing from that map prints as RESPONSE_CODE_UNSPECIFIED.
 */
package app.task2;

import app.billingutil.BillingLog;
import app.billingutil.ResponseCode;
import app.billingutil.ResponseCodeMap;

public final class BillingResult {
    public String debugMessage;
    public int responseCode;

    @Override
    public final String toString() {
        int code = this.responseCode;
        int level = BillingLog.level;
        ResponseCodeMap map = ResponseCode.BY_VALUE;
        Integer key = code;
        return "Response Code: "
                + (!map.containsKey(key) ? ResponseCode.RESPONSE_CODE_UNSPECIFIED : (ResponseCode) map.get(key)).toString()
                + ", Debug Message: " + this.debugMessage;
    }
}
