/*
 * Startup step that fills the shared StreamData statics with the context, the package version, the
 * three XML paths under the app's private files directory, the snapshot folder on external storage
 * and the saved records, then opens LivePreview and closes itself.
 */
package com.LordaRa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.LordaRa.History.ReadXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Opened after the splash: fills StreamData (context, version, file places, saved records) and opens
 * LivePreview.
 */
public class Main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StreamData.mContext = this;
		try {
			StreamData.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The trailing slash lets each base name be appended directly.
		String dir = getFilesDir().getPath() + "/";
		StreamData.ConfigXmlname = dir + StreamData.ConfigXmlBasename;
		StreamData.RecordXmlname = dir + StreamData.RecordXmlBasename;
		StreamData.FavoriteXmlname = dir + StreamData.FavoriteXmlBasename;
		StreamData.ALBUM_PATH = Environment.getExternalStorageDirectory().getPath() + "/snapshot/";
		File history = new File(StreamData.RecordXmlname);
		// With no record file, myHistoryRecList keeps its existing value; a read failure is only
		// logged.
		if (history.exists()) {
			try {
				StreamData.myHistoryRecList = ReadXML.ReadoutXML(new FileInputStream(history));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		startActivity(new Intent(this, LivePreview.class));
		// Finishing keeps Main out of the back stack, so Back from LivePreview does not return
		// here.
		finish();
	}
}
