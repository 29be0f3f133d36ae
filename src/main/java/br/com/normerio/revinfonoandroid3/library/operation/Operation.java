package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Work that runs once on an executor. It changes its owner through the owner's modification key;
 * a state-changing operation is its owner's current state-changing operation while it runs. When
 * the work ends, failed or not, the work-done signal fires.
 *
 * @param <T> the type of the operation's progress
 */
public abstract class Operation<T> {

    public static class DoubleStartException extends Exception {
        public DoubleStartException() {
            super("Operation already started");
        }
    }

    /**
     * A model object that operations change.
     */
    public interface Owner {
        ModificationKey getModificationKey();

        void setCurrentStateChangingOperation(Operation<?> operation);
    }

    @Inject OperationManager _operationManager;
    @Inject SignalFactory _signalFactory;

    protected ModificationKey _key;
    private final boolean _isStateChanging;
    private Object _owner;
    private SignalFactory.SignalImpl<Operation<T>> _workDoneSignal;
    private boolean _started = false;
    private volatile boolean _cancelled = false;
    private volatile Throwable _throwable;

    protected Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
    }

    /**
     * Called once the fields are injected.
     */
    public void postConstruct() {
        getWorkDoneSignal();
    }

    /**
     * The owner's key becomes the operation's key.
     */
    public void setOwner(Object owner) {
        _owner = owner;
        if (owner instanceof Owner) {
            _key = ((Owner) owner).getModificationKey();
        }
    }

    public synchronized Signal<Operation<T>> getWorkDoneSignal() {
        if (_workDoneSignal == null) {
            _workDoneSignal = _signalFactory.createSignal();
        }
        return _workDoneSignal;
    }

    public void start(Executor executor) throws DoubleStartException {
        synchronized (this) {
            if (_started) {
                throw new DoubleStartException();
            }
            _started = true;
        }
        getWorkDoneSignal();
        if (_isStateChanging && _owner instanceof Owner) {
            ((Owner) _owner).setCurrentStateChangingOperation(this);
        }
        _operationManager.getCurrentOperations().add(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!_cancelled) {
                        doWork();
                    }
                } catch (Throwable t) {
                    DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, t, "%s failed", Operation.this.getClass().getSimpleName());
                    _throwable = t;
                }
                if (_isStateChanging && _owner instanceof Owner) {
                    ((Owner) _owner).setCurrentStateChangingOperation(null);
                }
                _operationManager.getCurrentOperations().remove(Operation.this);
                _workDoneSignal.dispatch(Operation.this);
            }
        });
    }

    /**
     * Work that has not started yet will not; running work sees isCancelled().
     */
    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    protected abstract void doWork() throws Throwable;
}
