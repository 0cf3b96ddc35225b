package app.adinit;

import java.util.Map;

/*
 * Stand-in for the ad library's initialisation status (the ad service is not available here):
 * the ad-network adapters that were set up, by name, with their state.
 */
public final class AdContent {
    private final Map<String, String> adapters;

    public AdContent(Map<String, String> adapters) {
        this.adapters = adapters;
    }

    public Map<String, String> getResponseIds() {
        return adapters;
    }
}
