package app.net;

import android.annotation.SuppressLint;
import android.content.Context;

import c.b.b.n;
import c.b.b.o;

import java.io.File;

/**
 * One instance per process. The first context given is the one kept.
 */
public class VolleyQueue {

  @SuppressLint("StaticFieldLeak")
  public static VolleyQueue instance;
  @SuppressLint("StaticFieldLeak")
  public static Context context;


  public o requestQueue;

  /**
   * The static context must be assigned first, because getRequestQueue reads it.
   */
  public VolleyQueue(Context context) {
    VolleyQueue.context = context;
    requestQueue = getRequestQueue();
  }

  /**
   * Synchronized so two threads cannot create two instances. Contexts passed on later calls are
   * ignored.
   */
  public static synchronized VolleyQueue getInstance(Context context) {
    if (instance == null) {
      instance = new VolleyQueue(context);
    }
    return instance;
  }

  public <T> void addToRequestQueue(n<T> req) {
    o queue = getRequestQueue();
    req.i = queue;
    synchronized (queue.b) {
      queue.b.add(req);
    }
    req.h = queue.a.incrementAndGet();
    req.a("add-to-queue");
    // requests that must not be cached go straight to the network queue
    if (!req.j) {
      queue.d.add(req);
    } else {
      queue.c.add(req);
    }
  }

  /**
   * Built on first use. The cache lives in a "volley" folder under the app cache directory.
   */
  public o getRequestQueue() {
    if (requestQueue == null) {
      Context applicationContext = context.getApplicationContext();
      c.b.b.v.b_2 network = new c.b.b.v.b_2(new c.b.b.v.f_2());
      File cacheDir = new File(applicationContext.getCacheDir(), "volley");
      o queue = new o(new c.b.b.v.d_2(cacheDir), network);
      // stop any running dispatchers before starting fresh ones
      c.b.b.d_2 cacheDispatcher = queue.i;
      if (cacheDispatcher != null) {
        cacheDispatcher.f = true;
        cacheDispatcher.interrupt();
      }
      c.b.b.j[] dispatchers = queue.h;
      int index = 0;
      for (c.b.b.j dispatcher : dispatchers) {
        if (dispatcher != null) {
          dispatcher.f = true;
          dispatcher.interrupt();
        }
      }
      (queue.i = new c.b.b.d_2(queue.c, queue.d, queue.e, queue.g)).start();
      // index is still 0 here because the for-each above never advances it, so every slot of
      // queue.h is refilled.
      for (; index < queue.h.length; index++) {
        c.b.b.j dispatcher = new c.b.b.j(queue.d, queue.f, queue.e, queue.g);
        queue.h[index] = dispatcher;
        dispatcher.start();
      }
      requestQueue = queue;
    }
    return requestQueue;
  }
}
