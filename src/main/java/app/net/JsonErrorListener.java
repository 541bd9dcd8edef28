package app.net;

import c.b.b.p;
import c.b.b.t;

/**
 * Clears the shared requestParams before forwarding the error message, so the next request starts
 * without params.
 */
public final class JsonErrorListener implements p.a_2 {

  public final ResponseCallback callback;

  public JsonErrorListener(final ResponseCallback callback) {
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
