/*
 * Settings screen built from R.xml.pref; its edits land in the default shared preferences, where
 * "dir" is read.
 */
package utility;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.solrelix.skrip01.R;

public class pref extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
	}
}
