package app.net;

import c.b.b.p;

/**
 * Same as SuccessListener: clears the shared requestParams before forwarding. A non-String
 * response fails the cast.
 */
public final class JsonSuccessListener implements p.b_2 {

  public final ResponseCallback callback;

  public JsonSuccessListener(final ResponseCallback callback) {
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
