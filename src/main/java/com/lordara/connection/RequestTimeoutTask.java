package com.lordara.connection;

import android.os.Looper;

import com.c.a.a.ab;

final class RequestTimeoutTask implements Runnable {
  @Override
  public final void run() {
    if (NightOwlRequests.currentRequest != null) {
      com.c.a.a.aa currentRequest = NightOwlRequests.currentRequest;
      com.c.a.a.f handler = (com.c.a.a.f) currentRequest.a.get();
      if (handler != null) {
        // Network work must not run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          new Thread(new ab(currentRequest, handler)).start();
        } else {
          handler.a();
        }
      }
    }
    // Cleared even when there was nothing to cancel; the handler then gets status 0 with no
    // headers or body.
    NightOwlRequests.currentRequest = null;
    if (NightOwlRequests.responseHandler != null) {
      NightOwlRequests.responseHandler.b(0, null, null, null);
    }
  }
}
