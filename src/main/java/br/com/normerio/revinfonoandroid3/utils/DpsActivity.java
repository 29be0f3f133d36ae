/*
 * Both callbacks call super first, then update the current activity, then dispatch to the
 * lifecycle service.
 */
package br.com.normerio.revinfonoandroid3.utils;

import android.app.Activity;

import br.com.normerio.revinfonoandroid3.MainApplication;

/**
 * Base of the app's activities: keeps MainApplication's current activity, and tells
 * ActivityLifecycleService when they resume and pause.
 */
public class DpsActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setCurrentActivity(this);
        lifecycleService().onActivityResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears only when this activity is still the current one, so an activity that has since
        // registered itself is kept.
        if (MainApplication.getCurrentActivity() == this) {
            MainApplication.setCurrentActivity(null);
        }
        lifecycleService().onActivityResumed(false);
    }

    /**
     * The service is looked up from the application graph on each call instead of being held in a
     * field.
     */
    private static ActivityLifecycleService lifecycleService() {
        return MainApplication.getApplication().getApplicationGraph().get(ActivityLifecycleService.class);
    }
}
