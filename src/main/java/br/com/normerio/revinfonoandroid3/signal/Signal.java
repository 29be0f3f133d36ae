package br.com.normerio.revinfonoandroid3.signal;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A list of handlers that a payload is dispatched to. Only the owner, through
 * {@link SignalFactory.SignalImpl}, dispatches; everyone else adds and removes handlers.
 */
public class Signal<T> {

    public interface Handler<T> {
        void onDispatch(T payload);
    }

    protected final CopyOnWriteArrayList<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();
    protected final Set<Handler<T>> _onceHandlers = new CopyOnWriteArraySet<Handler<T>>();

    Signal() {
    }

    public void add(Handler<T> handler) {
        _handlers.addIfAbsent(handler);
    }

    /**
     * The handler is dropped after the first dispatch that reaches it.
     */
    public void addOnce(Handler<T> handler) {
        _onceHandlers.add(handler);
        _handlers.addIfAbsent(handler);
    }

    public void remove(Handler<T> handler) {
        _handlers.remove(handler);
        _onceHandlers.remove(handler);
    }
}
