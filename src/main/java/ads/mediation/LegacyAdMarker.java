package ads.mediation;

/**
 * Marker interface for ads.
 */
@Deprecated
public interface LegacyAdMarker {
}
