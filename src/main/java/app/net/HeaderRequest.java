package app.net;

import c.b.b.p;

import java.util.Map;

public final class HeaderRequest extends c.b.b.v.h_2 {


  public HeaderRequest(int method, String url, p.b_2 listener, p.a_2 errorListener) {
    super(method, url, listener, errorListener);


  }


  /**
   * Returns whatever ApiClient.requestParams holds when called. That is null once a request has
   * finished.
   */
  @Override
  public Map<String, String> p() {

       return ApiClient.requestParams;
  }
}
