package com.lordara.connection;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lordara.util.ViewUtils;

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
  static ResponseHandlerInterface responseHandler;
  private static AsyncHttpClient client;
  static RequestHandle currentRequest;

  static {
    client = new AsyncHttpClient();
    currentRequest = null;
  }

  public static void checkServer(ResponseHandlerInterface handler) {
    // The URL is the host, then path B, then path A; postBackup uses the host with path B alone.
    execute(RequestMethod.GET, 10000, handler, host() + ViewUtils.bytesToString(encodedPathB) + ViewUtils.bytesToString(encodedPathA), null);
  }

  public static void postBackup(RequestParams params, ResponseHandlerInterface handler) {
    execute(RequestMethod.POST, 20000, handler, host() + ViewUtils.bytesToString(encodedPathB), params);
  }

  public static void fetchBackupList(RequestParams params, ResponseHandlerInterface handler) {
    // fetchBackupList and fetchBackup issue the same request: GET, 20000 ms, host plus path C.
    execute(RequestMethod.GET, 20000, handler, host() + ViewUtils.bytesToString(encodedPathC), params);
  }

  public static void fetchBackup(RequestParams params, ResponseHandlerInterface handler) {
    execute(RequestMethod.GET, 20000, handler, host() + ViewUtils.bytesToString(encodedPathC), params);
  }

  /**
   * The stored host, or the system property lordara.backup.host when it is set (e.g.
   * "http://127.0.0.1:8080/"), which then takes the host's place in front of the stored paths.
   */
  private static String host() {
    return System.getProperty("lordara.backup.host", ViewUtils.bytesToString(encodedHost));
  }

  private static void execute(int method, int timeout, ResponseHandlerInterface handler, String url, RequestParams param) {
    responseHandler = handler;
    AsyncHttpClient httpClient = client;
    // Timeouts under 1000 ms fall back to 10000 ms for the client, but the watchdog at the end
    // uses the caller's value unchanged.
    httpClient.setConnectTimeout(timeout);
    httpClient.setResponseTimeout(timeout);
    // new Handler() binds to the calling thread's looper, so callers must run on a thread with
    // one.
    Handler timeoutHandler = new Handler();
    RequestTimeoutTask requestTimeoutTask = new RequestTimeoutTask();
    // ResponseHandler removes the watchdog once a reply or an error arrives.
    ResponseHandler response = new ResponseHandler(timeoutHandler, requestTimeoutTask);
    // Any other type issues no request, yet the watchdog is still posted.
    switch (method) {
      case RequestMethod.GET:
        currentRequest = httpClient.get(url, param, response);
        break;
      case RequestMethod.POST:
        // URI.create throws IllegalArgumentException on a malformed URL string.
        currentRequest = httpClient.post(url, param, response);
        break;
    }
    // If no reply arrives within timeout ms, RequestTimeoutTask cancels the request and reports
    // status 0.
    timeoutHandler.postDelayed(requestTimeoutTask, (long) timeout);
  }
}
