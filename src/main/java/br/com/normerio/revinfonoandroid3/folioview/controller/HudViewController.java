package br.com.normerio.revinfonoandroid3.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;

import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

/**
 * The reader's HUD is the activity's action bar.
 */
public class HudViewController {

    private static final int HUD_TIMEOUT_MS = 3000;

    private final ActionBar _actionBar;
    private final ThreadUtils _threadUtils;
    private final Runnable _hideHud = new Runnable() {
        @Override
        public void run() {
            hideHud();
        }
    };

    HudViewController(Activity activity, ThreadUtils threadUtils) {
        _actionBar = activity.getActionBar();
        _threadUtils = threadUtils;
    }

    public void hideHud() {
        _actionBar.hide();
    }

    public void showHud() {
        _actionBar.show();
    }

    public boolean hudIsVisible() {
        return _actionBar.isShowing();
    }

    /**
     * Hides the HUD after a few seconds; a new call starts the wait again.
     */
    public void startHudTimer() {
        _threadUtils.postOnUiThread(_hideHud, HUD_TIMEOUT_MS, true);
    }
}
