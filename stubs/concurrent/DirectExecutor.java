package concurrent;

import java.util.concurrent.Executor;

/*
 * Stand-in for Firebase's direct executor (not in the served firebase-common 20.0.0; used by the
 * Remote Config replacement, see remoteconfig.RemoteConfig): runs each command at once on the
 * calling thread.
 */
public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
