package br.com.normerio.revinfonoandroid3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

/**
 * Builds the application's object graph when the process starts and keeps the activity that is in
 * front.
 */
public class MainApplication extends Application {

    private static MainApplication _application;
    private static Activity _currentActivity;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        _applicationGraph.injectStatics();
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application.getApplicationContext();
    }

    /**
     * The resumed activity, or null while none is.
     */
    public static Activity getCurrentActivity() {
        return _currentActivity;
    }

    /**
     * Called by DpsActivity as its activities resume and pause.
     */
    public static void setCurrentActivity(Activity activity) {
        _currentActivity = activity;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}
