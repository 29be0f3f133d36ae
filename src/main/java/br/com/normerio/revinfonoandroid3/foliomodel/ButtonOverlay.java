/*
 * Holds a button overlay's id, its event bindings in a list that starts empty, and its normal and
 * pressed images for each orientation.
 */
package br.com.normerio.revinfonoandroid3.foliomodel;

import java.util.ArrayList;
import java.util.List;

public class ButtonOverlay extends Overlay {
    public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();
    public Asset portraitNormalAsset;
    public Asset landscapeNormalAsset;
    public Asset portraitDownAsset;
    public Asset landscapeDownAsset;

    public ButtonOverlay(String id) {
        this.id = id;
    }
}
