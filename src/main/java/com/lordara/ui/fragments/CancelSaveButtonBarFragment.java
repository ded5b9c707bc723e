/*
 * Fragment for a two-button cancel and save bar. Listeners can be set before or after the view
 * exists: each setter stores the listener and, once onCreateView has found the buttons, also
 * attaches it directly. The save label and the optional background colours are read from fields
 * only while the view is inflated, so they must be set before then.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lordara.R;

public final class CancelSaveButtonBarFragment extends SherlockFragment {
    private View.OnClickListener cancelClickListener;
    private LinearLayout cancelButton;
    private int cancelColor;
    private View.OnClickListener saveClickListener;
    private LinearLayout saveButton;
    private int saveColor;
    private boolean useCustomColors;
    String saveText;

    public CancelSaveButtonBarFragment() {
        this.useCustomColors = false;
        this.saveText = "Save";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cancel_save_button_bar, container, false);
        this.cancelButton = (LinearLayout) rootView.findViewById(R.id.program_config_cancel_button);
        this.saveButton = (LinearLayout) rootView.findViewById(R.id.program_config_save_button);
        ((TextView) rootView.findViewById(R.id.program_config_save_button_text)).setText(this.saveText);
        // Colours apply only when useCustomColors is true; otherwise the layout's own backgrounds
        // stay.
        if (this.useCustomColors) {
            this.cancelButton.setBackgroundColor(this.cancelColor);
            this.saveButton.setBackgroundColor(this.saveColor);
        }
        // Each stored listener is attached on its own, so one set before the view exists reaches
        // its button whether or not the other is set.
        if (this.cancelClickListener != null) {
            this.cancelButton.setOnClickListener(this.cancelClickListener);
        }
        if (this.saveClickListener != null) {
            this.saveButton.setOnClickListener(this.saveClickListener);
        }
        return rootView;
    }

    public final void setCancelListener(View.OnClickListener onClickListener) {
        this.cancelClickListener = onClickListener;
        // Before onCreateView the button is null, so only the stored field is set and onCreateView
        // attaches the listener later.
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(onClickListener);
        }
    }

    public final void setSaveListener(View.OnClickListener onClickListener) {
        this.saveClickListener = onClickListener;
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener(onClickListener);
        }
    }
}
