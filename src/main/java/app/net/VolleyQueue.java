/*
 * Keeps one process-wide Volley RequestQueue. The first getInstance call creates the single
 * VolleyQueue and stores that call's context statically; later calls return the same object and
 * ignore their context. The queue is built lazily with a HurlStack network and a disk cache in a
 * volley folder under the cache directory. It is started as soon as it is made, so added requests
 * run at once.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class VolleyQueue {

  @SuppressLint("StaticFieldLeak")
  public static VolleyQueue instance;
  @SuppressLint("StaticFieldLeak")
  public static Context context;


  public RequestQueue requestQueue;

  public VolleyQueue(Context context) {
    VolleyQueue.context = context;
    requestQueue = getRequestQueue();
  }

  /**
   * Synchronized, so two threads calling at once cannot each create an instance.
   */
  public static synchronized VolleyQueue getInstance(Context context) {
    if (instance == null) {
      instance = new VolleyQueue(context);
    }
    return instance;
  }

  public <T> void addToRequestQueue(Request<T> req) {
    getRequestQueue().add(req);
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      Context applicationContext = context.getApplicationContext();
      BasicNetwork network = new BasicNetwork(new HurlStack());
      File cacheDir = new File(applicationContext.getCacheDir(), "volley");
      RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
      queue.start();
      requestQueue = queue;
    }
    return requestQueue;
  }
}
