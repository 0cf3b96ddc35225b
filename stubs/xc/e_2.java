package xc;

/*
 * Stand-in for Firebase Remote Config's "fetch throttled" exception, under the R8 name the app's
 * merged EndTimeCallback tests for (part of the Remote Config replacement; see
 * remoteconfig.RemoteConfig, whose fetch answers from the last values inside the minimum interval
 * and so throttles without it). A failed fetch task carrying this cause is recorded as throttled.
 */
public class e_2 extends Exception {
}
