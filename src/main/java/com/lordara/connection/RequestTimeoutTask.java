package com.lordara.connection;

final class RequestTimeoutTask implements Runnable {
  @Override
  public final void run() {
    if (NightOwlRequests.currentRequest != null) {
      // Network work must not run on the main thread: on the main looper cancel moves it to a
      // thread of its own.
      NightOwlRequests.currentRequest.cancel(true);
    }
    // Cleared even when there was nothing to cancel; the handler then gets status 0 with no
    // headers or body.
    NightOwlRequests.currentRequest = null;
    if (NightOwlRequests.responseHandler != null) {
      NightOwlRequests.responseHandler.sendFailureMessage(0, null, null, null);
    }
  }
}
