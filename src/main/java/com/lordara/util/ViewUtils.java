/*
 * Static helpers for the rest of the app: byte arrays to text for stored fields and logs, Date to
 * and from the DATETIME column text, the Android device id, alert and progress dialogs, the soft
 * keyboard, and a recursive font pass over a view tree.
 */
package com.lordara.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ViewUtils {

    /**
     * No zone in the pattern, so both directions use the default time zone and milliseconds are
     * dropped: a Date at 10:15:30.750 comes back from parseTimestamp(toTimestamp(d)) as
     * 10:15:30.000.
     */
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The stored text of an address part, as it is stored. */
    public static String bytesToString(byte[] bytes) {
        // trim strips every char up to U+0020, so NUL padding goes too: {'A','B',0,0} gives "AB".
        // Bytes above 127 do not decode to ASCII and become the replacement character.
        return new String(bytes, StandardCharsets.US_ASCII).trim();
    }

    /** Hex text for logs. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns a signed byte into 0–255, so -1 prints as FF; each byte adds a
            // trailing space that the final trim removes: {0x0A, -1} gives "0A FF".
            text.append(String.format("%02X ", b & 0xFF));
        }
        return text.toString().trim();
    }

    /** The text stored in a DATETIME column; null for no date. */
    public static String toTimestamp(Date date) {
        // A new SimpleDateFormat per call, since one instance is not safe to share between
        // threads.
        return date == null ? null : new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(date);
    }

    /** Reads back what toTimestamp stored; null for none. */
    public static Date parseTimestamp(String timestamp) {
        try {
            return timestamp == null ? null : new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).parse(timestamp);
        } catch (ParseException e) {
            // Unparseable text also yields null, so a caller cannot tell bad text from no date.
            return null;
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(NightOwlApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Back does not dismiss it, so the caller owns dismissing it on every outcome.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showKeyboard(Context context, View view) {
        // Focus first, since showSoftInput only attaches the keyboard to a view that has focus.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Gives every text under the root view the app's sans-serif face, keeping its style. */
    public static void applyFonts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTypeface is null for a view left on the default face; NORMAL is used then, and
            // otherwise the old style is kept, so bold text stays bold.
            text.setTypeface(Typeface.SANS_SERIF, text.getTypeface() == null ? Typeface.NORMAL : text.getTypeface().getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first over all descendants; views that are neither TextView nor ViewGroup are
            // left alone.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFonts(group.getChildAt(i));
            }
        }
    }
}
