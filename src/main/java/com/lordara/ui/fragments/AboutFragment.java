/*
 * Builds the about screen. It sets the title from a string resource, inflates the about layout and
 * puts the package's version name into the version text view. getTitle returns a fixed tag string,
 * and isAvailable returns false.
 */
package com.lordara.ui.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.R;

public final class AboutFragment extends BaseProgramFragment {
   @Override
   public final String getTitle() {
      return "AboutFragmentTag";
   }
   
   @Override
   public final boolean isAvailable() {
      return false;
   }
   
   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                  final Bundle savedInstanceState) {
      this.setTitle(this.getString(R.string.about_menu_item_title));
      final View root = inflater.inflate(R.layout.fragment_about, container, false);
      
      // The package lookup can throw NameNotFoundException, and the catch keeps this value, so the
      // screen shows it in that case.
      String versionString = "1.0";
      
      try {
         final PackageManager manager = this.getActivity().getPackageManager();
         // Flag 0 asks for no optional package details, since only versionName is read.
         final PackageInfo info = manager.getPackageInfo(this.getActivity().getPackageName(), 0);
         versionString = info.versionName;
      } catch (PackageManager.NameNotFoundException e) {
         // keep the default version string
      }
      
      final TextView version = (TextView) root.findViewById(R.id.about_fragment_version);
      version.setText(versionString);
      
      return root;
   }
}
