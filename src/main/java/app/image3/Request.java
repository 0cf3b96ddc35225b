/*
 * Lifecycle controls and state queries that a load exposes to its coordinator.
 */
package app.image3;

public interface Request {

    void begin();

    void clear();

    void pause();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();

    boolean isEquivalentTo(Request other);

    boolean isAnyResourceSet();
}
