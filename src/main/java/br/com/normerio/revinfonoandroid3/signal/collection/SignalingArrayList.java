/*
 * An ArrayList whose add, remove and contains all lock on the list itself. After add releases that
 * lock, it dispatches the new element, wrapped in a one-element list, to the add signal's
 * handlers.
 */
package br.com.normerio.revinfonoandroid3.signal.collection;

import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * A list, safe to change from several threads, whose add signal tells each element added.
 */
public class SignalingArrayList<E> extends ArrayList<E> {

    /**
     * This must be injected before the first list is constructed, since each instance's field
     * initializer calls it.
     */
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<List<E>> _addSignal = _signalFactory.createSignal();

    @Override
    public boolean add(E element) {
        synchronized (this) {
            super.add(element);
        }
        // The dispatch runs after the lock is released, so handlers run without holding the list's
        // monitor, and add always returns true.
        _addSignal.dispatch(Collections.singletonList(element));
        return true;
    }

    @Override
    public synchronized boolean remove(Object element) {
        return super.remove(element);
    }

    @Override
    public synchronized boolean contains(Object element) {
        return super.contains(element);
    }

    public Signal<List<E>> getAddSignal() {
        return _addSignal;
    }
}
