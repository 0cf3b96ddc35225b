/*
 * Holds shared constant tables and singleton helper instances, and acts as an ao1 callback whose
 * e_6 logs a JSON object as ad request signals and hands the same object back unchanged.
 */
package ads;

import com.lorrivel.R;
import com.google.android.gms.internal.ads.ao1;
import com.google.android.gms.internal.ads.dk0;
import com.google.android.gms.internal.ads.kk0;
import com.google.android.gms.internal.ads.zn1;

import logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdSignalLogger implements ao1 {
    public static final int[] ATTRS_PRIMARY = {
        0x01010003, 0x010100D0, 0x010100D1
    };
    public static final int[] ATTRS_SECONDARY = {
        0x01010003, 0x010100D1
    };
    public static final int[] SAMPLE_RATES = {
        0xBB80, 0xAC44, 0x7D00
    };
    public static final int[] CHANNEL_COUNTS = {
        2, 1, 2, 3, 3, 4, 4, 5
    };

    public static final AdSignalLogger INSTANCE = new AdSignalLogger();
    public static final zn1 LOG_WRITER = new zn1();
    public static final dk0 FACTORY_FOUR = new dk0(4);
    public static final kk0 FACTORY_EMPTY = new kk0(0);
    public static final int[] ELEVATION_ATTRS = {
        R.attr.elevation
    };

    @Override
    public Object e_6(Object o) throws JSONException {
        JSONObject object = (JSONObject) o;
		DebugLog.logDebug("Ad request signals:");
		DebugLog.logDebug(object.toString(2));
        return object;
    }
}
