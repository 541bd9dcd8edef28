package app.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public final class ParamsRequest extends StringRequest {
  // The shared ApiClient.requestParams as they stood when this request was made.
  private final Map<String, String> params = ApiClient.requestParams;

  public ParamsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);


  }


  @Override
  public Map<String, String> getParams() {
    return params;
  }
}
