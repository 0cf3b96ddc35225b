package ads.mediation;

import ads.LoadResult;

/**
 * Receives the outcome of loading a mediated ad.
 */
public interface MediationLoadListener<MediationAdT, MediationAdCallbackT> {

  /**
   * Success and failure both arrive here as one LoadResult.
   */
  void onMediationResult(LoadResult result);
}
