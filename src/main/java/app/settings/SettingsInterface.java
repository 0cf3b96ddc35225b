package app.settings;

/**
 * The cloud choice a caller needs without the rest of the cloud settings.
 */
public interface SettingsInterface {

    /**
     * "Drive:", "Dropbox:" or "" when no cloud has been chosen.
     */
    String getPreferredCloud();
}
