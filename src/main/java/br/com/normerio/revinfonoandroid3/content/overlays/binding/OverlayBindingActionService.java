/*
 * Turns the event bindings of an overlay into tasks and runs them. Each binding whose type matches
 * the event becomes either an OpenLinkActionTask or a Runnable that dispatches on the go-to-state
 * signal; any other action kind is logged and dropped. The signal is created once for the
 * singleton, so every listener shares it.
 */
package br.com.normerio.revinfonoandroid3.content.overlays.binding;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.GoToStateAction;
import br.com.normerio.revinfonoandroid3.foliomodel.OnEventOverlayBinding;
import br.com.normerio.revinfonoandroid3.foliomodel.OpenLinkAction;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the actions that an overlay binds to its events.
 */
@Singleton
public class OverlayBindingActionService {

    /**
     * Every listener shares this one signal, and each dispatched action names its target through
     * overlayId.
     */
    private final SignalFactory.SignalImpl<GoToStateAction> _goToStateSignal;

    @Inject
    public OverlayBindingActionService(SignalFactory signalFactory) {
        _goToStateSignal = signalFactory.createSignal();
    }

    /**
     * Tells the multi-state overlays on screen which state to show.
     */
    public Signal<GoToStateAction> getGoToStateSignal() {
        return _goToStateSignal;
    }

    /**
     * Runs, together, the actions of the bindings for the given event type.
     */
    public void runBindings(List<OnEventOverlayBinding> bindings, OnEventOverlayBinding.Type type) {
        List<Runnable> tasks = new ArrayList<Runnable>();
        for (OnEventOverlayBinding binding : bindings) {
            // Bindings for other event types are skipped, so one overlay's full list can be passed
            // for each event.
            if (binding.type != type) {
                continue;
            }
            // Tasks are only built in this loop and run after it, so an unsupported action logged
            // here does not keep the others from running.
            if (binding.action instanceof OpenLinkAction) {
                tasks.add(new OverlayActionTasks.OpenLinkActionTask((OpenLinkAction) binding.action));
            } else if (binding.action instanceof GoToStateAction) {
                // The action is captured as final so the Runnable dispatches this binding's action
                // when it runs, not when it is built.
                final GoToStateAction action = (GoToStateAction) binding.action;
                tasks.add(new Runnable() {
                    @Override
                    public void run() {
                        _goToStateSignal.dispatch(action);
                    }
                });
            } else {
                DpsLog.w(DpsLogCategory.OVERLAYS, "Overlay action %s is not supported", binding.action);
            }
        }
        // With no matching bindings the list is empty and nothing happens.
        new OverlayActionTasks.ParallelActionTask(tasks).run();
    }
}
