package app.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public final class ParamsRequest extends StringRequest {


  public ParamsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);


  }


  /**
   * Reads the shared ApiClient.requestParams at call time, so it may be null.
   */
  @Override
  public Map<String, String> getParams() {
    return ApiClient.requestParams;
  }
}
