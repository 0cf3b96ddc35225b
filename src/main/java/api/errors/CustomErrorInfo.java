package api.errors;

import client.ApiClient;

public final class CustomErrorInfo extends ApiClient {

  /**
   * The constructor takes everything from the builder; this class keeps no state.
   */
  public static final int DEFAULT_VALUE = 0;

  public CustomErrorInfo(ApiClient.Builder builder) {
    super(builder);
  }
}
