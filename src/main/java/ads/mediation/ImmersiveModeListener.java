package ads.mediation;

/**
 * Notified when immersive mode changes.
 */
public interface ImmersiveModeListener {
  /** Indicates whether or not immersive mode is enabled. */
  void onImmersiveModeUpdated(boolean isImmersiveModeEnabled);
}
