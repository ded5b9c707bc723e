package com.lordara.connection;

import a.a.a.a.k_2;

import android.os.Handler;

import com.c.a.a.ac;
import com.c.a.a.af;
import com.lordara.util.ViewUtils;

import java.net.URI;

public final class NightOwlRequests {
  /**
   * Host and paths are stored as byte arrays and converted by bytesToString on each call.
   */
  private static final byte[] encodedHost = new byte[]{56, 66, 105, 100, 117, 74, 116, 51, 110, 112, 73, 108, 76, 55, 117, 88, 113, 87, 68, 57, 98, 87, 112, 55, 102, 118, 49, 116, 77, 77, 118, 81, 113, 122, 71, 80, 55, 57, 54, 74, 106, 84, 100, 119, 78, 104, 55, 102, 53, 114, 83, 113, 97, 70, 55, 73, 90, 48, 52, 89, 87, 71, 81, 110, 10};
  private static final byte[] encodedPathA = new byte[]{120, 90, 86, 116, 112, 53, 103, 50, 78, 105, 73, 57, 65, 50, 120, 122, 72, 99, 109, 81, 86, 81, 61, 61, 10};
  private static final byte[] encodedPathB = new byte[]{68, 102, 89, 107, 65, 116, 120, 110, 113, 110, 106, 80, 43, 81, 77, 78, 86, 53, 57, 76, 71, 119, 61, 61, 10};
  private static final byte[] encodedPathC = new byte[]{70, 109, 55, 81, 47, 90, 56, 79, 80, 115, 57, 68, 48, 81, 106, 66, 112, 75, 83, 54, 72, 81, 61, 61, 10};
  /**
   * Only the latest caller's handler is kept, so each new request redirects all later responses to
   * it.
   */
  static af responseHandler;
  private static com.c.a.a.a_2 client;
  static com.c.a.a.aa currentRequest;

  static {
    client = new com.c.a.a.a_2();
    currentRequest = null;
  }

  public static void fetchInitial(af handler) {
    // The URL is the host, then path B, then path A; postRequest uses the host with path B alone.
    execute(RequestMethod.GET, 10000, handler, ViewUtils.bytesToString(encodedHost) + ViewUtils.bytesToString(encodedPathB) + ViewUtils.bytesToString(encodedPathA), null);
  }

  public static void postRequest(ac params, af handler) {
    execute(RequestMethod.POST, 20000, handler, ViewUtils.bytesToString(encodedHost) + ViewUtils.bytesToString(encodedPathB), params);
  }

  public static void fetchWithBody(ac params, af handler) {
    // fetchWithBody and fetchAlternate issue the same request: GET, 20000 ms, host plus path C.
    execute(RequestMethod.GET, 20000, handler, ViewUtils.bytesToString(encodedHost) + ViewUtils.bytesToString(encodedPathC), params);
  }

  public static void fetchAlternate(ac params, af handler) {
    execute(RequestMethod.GET, 20000, handler, ViewUtils.bytesToString(encodedHost) + ViewUtils.bytesToString(encodedPathC), params);
  }

  private static void execute(int type, int timeout, af handler, String host, ac param) {
    responseHandler = handler;
    com.c.a.a.a_2 httpClient = client;
    // Timeouts under 1000 ms fall back to 10000 ms for the client, but the watchdog at the end
    // uses the caller's value unchanged.
    if (timeout >= 1000) {
      httpClient.d = timeout;
    } else {
      httpClient.d = 10000;
    }
    a.a.a.a.l.d httpParams = httpClient.b.c();
    a.a.a.a.e.a.a_2.a(httpParams, httpClient.d);
    a.a.a.a.l.c_2.b(httpParams, httpClient.d);
    if (timeout >= 1000) {
      httpClient.e_3 = timeout;
    } else {
      httpClient.e_3 = 10000;
    }
    a.a.a.a.l.c_2.a(httpClient.b.c(), httpClient.e_3);
    // new Handler() binds to the calling thread's looper, so callers must run on a thread with
    // one.
    Handler handler2 = new Handler();
    RequestTimeoutTask requestTimeoutTask = new RequestTimeoutTask();
    // ResponseHandler removes the watchdog once a reply or an error arrives.
    ResponseHandler response = new ResponseHandler(handler2, requestTimeoutTask);
    // Any other type issues no request, yet the watchdog is still posted.
    switch (type) {
      case RequestMethod.GET:
        httpClient = client;
        currentRequest = httpClient.a(httpClient.b, httpClient.c, new com.c.a.a.n(com.c.a.a.a_2.a(httpClient.f_3, host, param)), response);
        break;
      case RequestMethod.POST:
        httpClient = client;
        k_2 httpEntity = com.c.a.a.a_2.a(param, response);
        a.a.a.a.i.b.k httpClientPool = httpClient.b;
        a.a.a.a.n.e httpContext = httpClient.c;
        // URI.create throws IllegalArgumentException on a malformed host string.
        a.a.a.a.b.c.g h = new a.a.a.a.b.c.j(URI.create(host).normalize());
        if (httpEntity != null) {
          h.a_4 = httpEntity;
        }
        currentRequest = httpClient.a(httpClientPool, httpContext, h, response);
        break;
    }
    // If no reply arrives within timeout ms, RequestTimeoutTask cancels the request and reports
    // status 0.
    handler2.postDelayed(requestTimeoutTask, (long) timeout);
  }
}
