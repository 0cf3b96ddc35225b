/*
 * Callbacks a child request uses to report results and to ask whether it may show or clear them.
 */
package app.image3;

public interface RequestCoordinator {

    RequestCoordinator getRoot();

    void onRequestFailed(Request request);

    boolean isAnyResourceSet();

    boolean canSetImage(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canNotifyCleared(Request request);

    void onRequestSuccess(Request request);
}
