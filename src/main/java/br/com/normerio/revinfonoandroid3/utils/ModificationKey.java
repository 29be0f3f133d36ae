package br.com.normerio.revinfonoandroid3.utils;

/**
 * Grants the right to change a model object. Each object holds its own key, made with the key of
 * the object that contains it as parent; a key is accepted by its own object and by everything
 * below it.
 */
public class ModificationKey {

    private final ModificationKey _parent;

    public ModificationKey(ModificationKey parent) {
        _parent = parent;
    }

    /**
     * Whether the given key is this key or one of its parents.
     */
    public boolean accepts(ModificationKey key) {
        for (ModificationKey k = this; k != null; k = k._parent) {
            if (k == key) {
                return true;
            }
        }
        return false;
    }
}
