package br.com.normerio.revinfonoandroid3.content.overlays;

/**
 * Keeps the state of an article's overlays (e.g. a multi-state overlay's current state index) by
 * overlay id, so that a view built again for the same overlay shows it as it was.
 */
public interface IOverlayDataStore {
    Object getOverlayState(String overlayId);

    void setOverlayState(String overlayId, Object state);
}
