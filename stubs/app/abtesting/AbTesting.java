package app.abtesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for Firebase A/B Testing (FirebaseABTesting in firebase-abt), which is not on the
 * class path, under the name the app's R8-merged ConfigActivationHandler uses. Only the called
 * member is here: the running experiments are kept in memory and replaced as a whole.
 */
public final class AbTesting {
    public final List<Map<String, String>> experiments = new ArrayList<>();

    /** Replaces the running experiments with the given ones; a null list is refused. */
    public synchronized void replaceAllExperiments(List<Map<String, String>> replacement) throws AbtException {
        if (replacement == null) {
            throw new AbtException("The replacement experiment list is null.");
        }
        experiments.clear();
        experiments.addAll(replacement);
    }
}
