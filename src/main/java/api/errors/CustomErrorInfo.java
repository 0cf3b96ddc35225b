/*
 * Google JSON client subclass that forwards its builder upward and defines a zero constant.
 */
package api.errors;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;

public final class CustomErrorInfo extends AbstractGoogleJsonClient {

  public static final int DEFAULT_VALUE = 0;

  public CustomErrorInfo(AbstractGoogleJsonClient.Builder builder) {
    super(builder);
  }
}
