package br.com.normerio.revinfonoandroid3.analytics.overlays;

/**
 * Analytics state of one overlay view. No analytics are sent yet; a hyperlink's synthetic button
 * turns its own tracking off so that it would not report as a button.
 */
public class OverlayTracker {

    private boolean _ownTrackingEnabled = true;

    public void setOwnTrackingEnabled(boolean enabled) {
        _ownTrackingEnabled = enabled;
    }
}
