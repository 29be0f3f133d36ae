/*
 * Holds the delegate that content views use to keep their ready state and to tell listeners when
 * it changes.
 */
package br.com.normerio.revinfonoandroid3.content.delegates;

import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

public class ContentLifecycleDelegateFactory {

    /**
     * Keeps one content's ready state and tells its handlers each time the state changes.
     */
    public static class Delegate implements IContentLifecycle {
        private final IContent _owner;
        private final SignalFactory.SignalImpl<IContent> _readySignal;
        /**
         * Volatile, so a read on another thread sees the latest state that was set.
         */
        private volatile ReadyState _readyState = ReadyState.UNLOADED;

        public Delegate(IContent owner, SignalFactory signalFactory) {
            _owner = owner;
            _readySignal = signalFactory.createSignal();
        }

        @Override
        public ReadyState getReadyState() {
            return _readyState;
        }

        public void setReadyState(ReadyState readyState) {
            // Setting the same state again dispatches nothing, so handlers run once per real
            // change. They receive the owner, not the state, and read the state from it.
            if (_readyState != readyState) {
                _readyState = readyState;
                _readySignal.dispatch(_owner);
            }
        }

        @Override
        public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
            _readySignal.add(handler);
        }

        @Override
        public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
            _readySignal.remove(handler);
        }
    }
}
