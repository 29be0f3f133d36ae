/*
 * The contract for content readiness: a view's current state, plus adding and removing the
 * handlers told of each change.
 */
package br.com.normerio.revinfonoandroid3.content.delegates;

import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.signal.Signal;

public interface IContentLifecycle {

    /**
     * Ordered: a later state includes the earlier ones.
     */
    enum ReadyState {
        UNLOADED,
        LOADING,
        READY
    }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
