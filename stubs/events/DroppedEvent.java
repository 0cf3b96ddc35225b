package events;

/*
 * Stand-in for the reasons the Firebase datatransport runtime gives when it drops a logged event
 * (LogEventDropped.Reason in transport-runtime 3.1 and later; the 3.0.0 runtime on the class path
 * has no such type). Only the reasons the app's code names are here.
 */
public final class DroppedEvent {

    public enum Reason {
        MAX_RETRIES_REACHED,
        INVALID_PAYLOD
    }
}
