/*
 * Turns integer state codes into their names and supplies callback implementations for listing,
 * file actions and locking; only the lock callback does anything.
 */
package app.billing;

import app.fileactions.FileActions;
import app.filecache.DocumentLister;
import app.lockerrors.LockTimeoutException;
import app.locking.LockHelper;

import java.util.ArrayList;

public final class BillingCodes implements DocumentLister.ListCallback, FileActions.ActionCallback, LockHelper.Callback {
  /**
   * Throwing null raises a NullPointerException, so this never returns.
   */
  public static void unreachable(Object obj) { throw null; }

  /**
   * Codes other than 1 and 2 return the four-letter string "null", not a null reference.
   */
  public static String onlineStateName(int state) {
    if(state == 1) {
      return "ONLINE";
    } else
    if(state != 2) {
      return "null";
    } else {
      return "OFFLINE";
    }
  }

  public static String registrationStateName(int state) {
    if(state == 1) {
      return "ATTEMPT_MIGRATION";
    } else
    if(state == 2) {
      return "NOT_GENERATED";
    } else
    if(state == 3) {
      return "UNREGISTERED";
    } else
    if(state == 4) {
      return "REGISTERED";
    } else
    if(state != 5) {
      return "null";
    } else {
      return "REGISTER_ERROR";
    }
  }

  public static String connectionStateName(int state) {
    if(state == 1) {
      return "online";
    } else
    if(state != 2) {
      // Codes other than 1 and 2 raise a NullPointerException instead of returning a name.
      throw null;
    } else {
      return "offline";
    }
  }

  @Override public void onConfirmed(boolean confirmed) {}
  /**
   * obj becomes the cause, so it must be a Throwable; every call throws.
   */
  @Override public Object apply(Object obj) { throw new LockTimeoutException("Timed out while trying to acquire the lock.", (Throwable) obj); }
  @Override public void onListed(ArrayList files) {}
}
