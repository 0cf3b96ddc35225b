package ads.mediation;

import video.VideoController;

/**
 * Provides access to a video controller.
 */
public interface VideoControllerProvider {

  /** Returns the {@link VideoController} instance related to this object. */
  VideoController getVideoController();
}
