/*
 * Keeps a map from event name to listener list, filled lazily under the instance lock. register,
 * unregister and post all go through listenersOf, so even a post or removal on an unknown name
 * leaves an empty list behind. post calls each listener at once when already on the main thread;
 * otherwise it queues one Runnable per listener on the main handler and returns before any of them
 * run.
 */
package com.lordara.util;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Function;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events. Listeners are called on the main thread with the posted arguments, or null.
 */
public final class EventBus {

    private static EventBus instance;
    private final HashMap<String, List<Function>> listeners = new HashMap<String, List<Function>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * The lock guards only the HashMap; the copy-on-write lists let listeners be added or removed
     * while post is iterating, without a ConcurrentModificationException.
     */
    private synchronized List<Function> listenersOf(String event) {
        List<Function> list = listeners.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<Function>();
            listeners.put(event, list);
        }
        return list;
    }

    public void register(String event, Function listener) {
        listenersOf(event).add(listener);
    }

    public void unregister(String event, Function listener) {
        listenersOf(event).remove(listener);
    }

    public void post(String event, final Object[] args) {
        // The iterator sees the list as it was when the loop began, so a listener removed
        // meanwhile still hears this post; a queued Runnable calls its listener even if it was
        // unregistered before the Runnable ran.
        for (final Function listener : listenersOf(event)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.apply(args);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.apply(args);
                    }
                });
            }
        }
    }
}
