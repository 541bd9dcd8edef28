package app.net;

import c.b.b.p;

import java.util.Map;

public final class ParamsRequest extends c.b.b.v.h_2 {


  public ParamsRequest(int method, String url, p.b_2 listener, p.a_2 errorListener) {
    super(method, url, listener, errorListener);


  }


  /**
   * Reads the shared ApiClient.requestParams at call time, so it may be null.
   */
  @Override
  public Map<String, String> p() {
    return ApiClient.requestParams;
  }
}
