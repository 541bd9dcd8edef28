package app.net;

import c.b.b.p;
import c.b.b.t;

/**
 * Clears the shared requestParams, then forwards the error message to the callback.
 */
public final class ErrorListener implements p.a_2 {

  public final ResponseCallback callback;

  public ErrorListener(final ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void a(t error) {
    if (ApiClient.requestParams != null) {
      ApiClient.requestParams = null;
    }

    callback.onError(error.getMessage());
  }
}
