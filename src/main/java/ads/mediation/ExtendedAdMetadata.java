/*
 * Deprecated interface that adds nothing to AdMetadata beyond a distinct type.
 */
package ads.mediation;

@Deprecated
public interface ExtendedAdMetadata extends AdMetadata {
}
