/*
 * Deprecated read-only view of an ad's metadata; several accessors are also deprecated
 * individually.
 */
package ads.mediation;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface AdMetadata {

  @Deprecated
  boolean isEnabled();

  @Deprecated
  Date getExpirationDate();

  boolean isRewarded();

  Set<String> getKeywords();

  int getVersion();

  @Deprecated
  int getRetryCount();
}
