/*
 * Builds the settings screen from the preferences XML resource, so the check boxes store their
 * values in the default shared preferences with no other code here.
 */
package de.dorrodex.android.balanceball.library;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the "analytics" and "showfps" check boxes; Helper, SplashActivity and GameActivity read
 * them from the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
