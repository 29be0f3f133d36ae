/*
 * Reads the device's current orientation from the context's configuration. Sets an activity's
 * requested screen orientation from a folio's supported orientations and a sensor flag.
 */
package br.com.normerio.revinfonoandroid3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {

    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    /**
     * Only ORIENTATION_LANDSCAPE gives LANDSCAPE; portrait, square or undefined configurations all
     * give PORTRAIT.
     */
    public Orientation getCurrentOrientation() {
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Locks the activity to the orientations given; with useSensor either way up of an allowed
     * orientation is shown.
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
        int requested;
        // A null orientations throws NullPointerException at this switch. Example: LANDSCAPE_ONLY
        // with useSensor false gives SCREEN_ORIENTATION_LANDSCAPE, fixed one way up.
        switch (orientations) {
            case PORTRAIT_ONLY:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE_ONLY:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            // Any other value, such as BOTH, fixes no orientation: with the sensor the screen
            // follows the device, and without it the system chooses.
            default:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }
        activity.setRequestedOrientation(requested);
    }
}
