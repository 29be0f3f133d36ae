/*
 * Immutable click action that opens uri, built from a button's action element together with its
 * confirm and inApp flags, all fixed at construction.
 */
package br.com.normerio.revinfonoandroid3.foliomodel;

public class OpenLinkAction implements OnEventOverlayBinding.Action {
    public final String uri;
    public final boolean requestNavigationConfirmation;
    public final boolean openInApplication;

    public OpenLinkAction(String uri, boolean requestNavigationConfirmation, boolean openInApplication) {
        this.uri = uri;
        this.requestNavigationConfirmation = requestNavigationConfirmation;
        this.openInApplication = openInApplication;
    }
}
