package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * Runs action when the overlay's event of the given type happens.
 */
public class OnEventOverlayBinding {

    public enum Type {
        CLICK
    }

    /** What a binding does. */
    public interface Action {
    }

    public final Type type;
    public Action action;

    public OnEventOverlayBinding(Type type) {
        this.type = type;
    }
}
