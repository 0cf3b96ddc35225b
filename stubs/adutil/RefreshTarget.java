package adutil;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * refresh: reloads the target.
 */
public interface RefreshTarget {
    void refresh();
}
