package com.lordara.ui.fragments;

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
            e.printStackTrace();
        }

    }
}
