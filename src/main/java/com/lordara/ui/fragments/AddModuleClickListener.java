/*
 * Starts module discovery on a click: it disables the discover control, hides the error text,
 * takes the lowest free slot from 1 to 16 and sends a discover request for it, with a
 * DiscoveryResultCallback holding the fragment for the reply. When no slot is free, it shows a
 * toast and turns discovery back on instead.
 */
package com.lordara.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.MessageInitiateDiscoverModule;

final class AddModuleClickListener implements View.OnClickListener {

    private final AddModuleFragment fragment;

    AddModuleClickListener(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setDiscoverEnabled(false);
        fragment.errorText.setVisibility(View.GONE);

        // Find next available module slot
        byte nextSlot = 0;
        for (byte i = 0; i < 16; i++) {
            // Index i stands for slot i+1, so when index 2 is clear in both the flags and the
            // found set, slot 3 is sent.
            if (fragment.foundFlags.get(i) == 0 && !fragment.foundModules.contains((byte)(i+1))) {
                nextSlot = (byte)(i+1);
                break;
            }
            else if (i == 15) {
                // All slots are full
                Toast.makeText(fragment.getActivity(),
                    fragment.getActivity().getString(R.string.error_add_module_too_many_registered), Toast.LENGTH_LONG).show();
                fragment.setDiscoverEnabled(true);
                return;
            }
        }

        WifiConnectionManager.getInstance().sendMessage(new MessageInitiateDiscoverModule(nextSlot), (byte)-6, 0.6, 0,
                                                        new DiscoveryResultCallback(fragment));
    }
}
