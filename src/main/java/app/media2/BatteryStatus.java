package app.media2;

public final class BatteryStatus {

    /**
     * Battery charge in percent, kept by BatteryReceiver. Counts as full (100) until the first
     * battery broadcast arrives, so long operations are not stopped for lack of a reading.
     */
    public static int level = 100;
}
