package br.com.normerio.revinfonoandroid3.utils;

import android.app.Activity;

import br.com.normerio.revinfonoandroid3.MainApplication;

/**
 * Base of the app's activities: keeps MainApplication's current activity.
 */
public class DpsActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MainApplication.getCurrentActivity() == this) {
            MainApplication.setCurrentActivity(null);
        }
    }
}
