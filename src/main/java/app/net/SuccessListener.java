package app.net;

import c.b.b.p;

/**
 * Clears the shared ApiClient.requestParams, then passes the response on. The response must be a
 * String.
 */
public final class SuccessListener implements p.b_2 {

  public final ResponseCallback callback;

  public SuccessListener(final ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void a(Object o) {
    String response = (String) o;
    if (ApiClient.requestParams != null) {
      ApiClient.requestParams = null;
    }
    callback.onSuccess(response);
  }
}
