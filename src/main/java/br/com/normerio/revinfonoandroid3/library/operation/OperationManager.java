package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.signal.collection.SignalingArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the operations that run: each is added when it starts and removed when its work ends.
 */
@Singleton
public class OperationManager {

    private final SignalingArrayList<Operation<?>> _currentOperations = new SignalingArrayList<Operation<?>>();

    @Inject
    public OperationManager() {
    }

    public SignalingArrayList<Operation<?>> getCurrentOperations() {
        return _currentOperations;
    }
}
