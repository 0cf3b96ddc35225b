package app.explorer;

import app.fileops.FileOperationCallbacks;

import s7.q_2;

/**
 * apply never returns. It always throws a timeout error that wraps the given Throwable, and onDone
 * does nothing.
 */
public final class DbOpenErrorMapper implements FileOperationCallbacks.CompletionCallback, q_2.a_2 {
    public static String concat(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    @Override
    public Object apply(Object obj) {
        Throwable error = (Throwable) obj;
        i7.b_2 errorClass = q_2.s;
        throw new t7.a_2("Timed out while trying to open db.", error);
    }

    @Override
    public void onDone() {
    }
}
