package com.lordara.connection;

import a.a.a.a.e_2;

import android.os.Handler;

final class ResponseHandler extends com.c.a.a.g {
  final Handler handler;
  final Runnable timeoutTask;

  ResponseHandler(Handler handler, Runnable timeoutTask) {
    super();
    this.handler = handler;
    this.timeoutTask = timeoutTask;
  }

  @Override
  public final void a(int responseCode, e_2[] headers, byte[] response) {
    // Removing the watchdog first stops a late timeout from reporting a second result.
    this.handler.removeCallbacks(this.timeoutTask);
    if (NightOwlRequests.responseHandler != null) {
      NightOwlRequests.responseHandler.b(responseCode, headers, response);
    }
    // Cleared after delivery so a later watchdog finds no request to cancel.
    NightOwlRequests.currentRequest = null;
  }

  @Override
  public final void a(int errorCode, e_2[] headers, byte[] errorResponse, Throwable e) {
    this.handler.removeCallbacks(this.timeoutTask);
    if (NightOwlRequests.responseHandler != null) {
      NightOwlRequests.responseHandler.b(errorCode, headers, errorResponse, e);
    }
    NightOwlRequests.currentRequest = null;
  }
}
