/*
 * Runnable held as the fragment's refreshTask. Each run calls requestStatus on the owner, catching
 * any Exception and logging its full stack trace so the failure does not propagate out of run.
 */
package com.lordara.ui.fragments;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

final class ModulesConfigRefreshTask implements Runnable {
    final ModulesConfigFragment owner;

    ModulesConfigRefreshTask(ModulesConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.requestStatus();
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            Log.e("ModulesConfigRefreshTask", writer.toString());
        }

    }
}
