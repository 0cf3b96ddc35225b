package remoteconfig;

/*
 * Stand-in for Firebase Remote Config's value (part of the Remote Config replacement; see
 * RemoteConfig): one config value, kept as text.
 */
public final class RemoteValue {
    private final String value;

    public RemoteValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
