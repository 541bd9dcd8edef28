/*
 * String request whose form parameters come from the shared ApiClient.requestParams at the moment
 * Volley builds the body, not when the request is made; a null map gives no body.
 */
package app.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public final class HeaderRequest extends StringRequest {


  public HeaderRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);


  }


  @Override
  public Map<String, String> getParams() {

       return ApiClient.requestParams;
  }
}
