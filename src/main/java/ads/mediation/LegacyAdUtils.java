/*
 * Deprecated final class declaring no members; only the implicit constructor exists.
 */
package ads.mediation;

@Deprecated
public final class LegacyAdUtils {
}
