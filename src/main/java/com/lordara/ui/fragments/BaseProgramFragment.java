/*
 * Base for program screens. onCreate subscribes a ConnectionStateCallback to
 * ConnectionStateChanged on the EventBus, and that callback calls onStateChanged for subclasses to
 * override. onDestroy removes the subscription. By default the title is empty, the back handler
 * does nothing and the fragment reports itself available.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.lordara.connection.ConnectionState;
import com.lordara.ui.activities.BaseActivity;
import com.lordara.util.EventBus;

public class BaseProgramFragment extends SherlockFragment implements Titled {
    /** The registered receiver, so onDestroy unregisters this same instance. */
    private Function stateReceiver;

    public void onBackPressed() {
    }

    @Override // com.lordara.ui.fragments.Titled
    public String getTitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register("ConnectionStateChanged", stateReceiver = createStateReceiver());
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister("ConnectionStateChanged", stateReceiver);
        super.onDestroy();
    }

    private Function createStateReceiver() {
        return new ConnectionStateCallback(this);
    }

    public void onStateChanged(ConnectionState state) {
    }

    public final void setTitle(String title) {
        ((BaseActivity) getActivity()).setTitleText(title);
    }

    public boolean isAvailable() {
        return true;
    }
}
