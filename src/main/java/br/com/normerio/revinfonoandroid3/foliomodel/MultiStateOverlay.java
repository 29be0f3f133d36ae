package br.com.normerio.revinfonoandroid3.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A container showing one of its states at a time.
 */
public class MultiStateOverlay extends Overlay {

    public static class State {
        public String id;
        public final List<Overlay> overlays = new ArrayList<Overlay>();
    }

    public final List<State> states = new ArrayList<State>();
    public int defaultStateIndex;
    /** When above 0, the states play as a slideshow, one step every so many milliseconds. */
    public int slideshowDelayMs;
}
