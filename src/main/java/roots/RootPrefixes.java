package roots;

/**
 * Prefixes of the app's own document roots.
 */
public final class RootPrefixes {
    /** The prefix of the "Files:" collections (FilesSource). */
    public static final String filesPrefix = "Files:";

    private RootPrefixes() {
    }
}
