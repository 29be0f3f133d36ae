package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * Shows the state at stateIndex of the multi-state overlay with the id overlayId.
 */
public class GoToStateAction implements OnEventOverlayBinding.Action {
    public final String overlayId;
    public final int stateIndex;

    public GoToStateAction(String overlayId, int stateIndex) {
        this.overlayId = overlayId;
        this.stateIndex = stateIndex;
    }
}
