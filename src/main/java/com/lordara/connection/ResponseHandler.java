/*
 * Wraps the caller's handler for each NightOwlRequests call, together with the delayed
 * RequestTimeoutTask. Whichever finishes first, the real response or the timer, produces the
 * result; a response cancels the timer.
 */
package com.lordara.connection;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

final class ResponseHandler extends AsyncHttpResponseHandler {
  final Handler handler;
  final Runnable timeoutTask;

  ResponseHandler(Handler handler, Runnable timeoutTask) {
    super();
    this.handler = handler;
    this.timeoutTask = timeoutTask;
  }

  @Override
  public final void onSuccess(int responseCode, Header[] headers, byte[] response) {
    // Removing the timer first keeps RequestTimeoutTask from sending a second, failure result
    // after this one.
    this.handler.removeCallbacks(this.timeoutTask);
    if (NightOwlRequests.responseHandler != null) {
      NightOwlRequests.responseHandler.sendSuccessMessage(responseCode, headers, response);
    }
    NightOwlRequests.currentRequest = null;
  }

  @Override
  public final void onFailure(int errorCode, Header[] headers, byte[] errorResponse, Throwable e) {
    this.handler.removeCallbacks(this.timeoutTask);
    if (NightOwlRequests.responseHandler != null) {
      NightOwlRequests.responseHandler.sendFailureMessage(errorCode, headers, errorResponse, e);
    }
    NightOwlRequests.currentRequest = null;
  }
}
