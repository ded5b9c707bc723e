/*
 * Shows the about screen, labelling it "v" followed by StreamData.versionName, the package version
 * that Main stores at startup.
 */
package com.LordaRa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the viewer's name and version.
 */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.aboutversion)).setText("v" + StreamData.versionName);
	}
}
