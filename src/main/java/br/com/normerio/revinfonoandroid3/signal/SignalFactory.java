/*
 * Builds signals. dispatch hands the payload to each registered handler, and a handler listed in
 * _onceHandlers is removed from both handler sets just before it is called.
 */
package br.com.normerio.revinfonoandroid3.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    /**
     * Each call returns a new signal with its own handlers.
     */
    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    public static class SignalImpl<T> extends Signal<T> {

        SignalImpl() {
        }

        public void dispatch(T payload) {
            for (Handler<T> handler : _handlers) {
                if (_onceHandlers.remove(handler)) {
                    _handlers.remove(handler);
                }
                handler.onDispatch(payload);
            }
        }
    }
}
