package br.com.normerio.revinfonoandroid3.model;

import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

/**
 * Base of the model objects that operations change: holds the object's modification key and the
 * state-changing operation that runs on it.
 */
public abstract class ContentImpl implements Operation.Owner {

    private final ModificationKey modificationKey;
    private volatile Operation<?> _currentStateChangingOperation;

    protected ContentImpl(ModificationKey parentKey) {
        modificationKey = new ModificationKey(parentKey);
    }

    @Override
    public ModificationKey getModificationKey() {
        return modificationKey;
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    @Override
    public void setCurrentStateChangingOperation(Operation<?> operation) {
        _currentStateChangingOperation = operation;
    }

    /**
     * Throws unless the key is this object's key or the key of an object that contains it.
     */
    protected void checkKey(ModificationKey key) {
        if (!modificationKey.accepts(key)) {
            throw new IllegalArgumentException("Modification key not accepted by " + getClass().getSimpleName());
        }
    }
}
