package br.com.normerio.revinfonoandroid3.content.overlays.binding;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.OnEventOverlayBinding;
import br.com.normerio.revinfonoandroid3.foliomodel.OpenLinkAction;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the actions that an overlay binds to its events.
 */
@Singleton
public class OverlayBindingActionService {

    @Inject
    public OverlayBindingActionService() {
    }

    /**
     * Runs, together, the actions of the bindings for the given event type.
     */
    public void runBindings(List<OnEventOverlayBinding> bindings, OnEventOverlayBinding.Type type) {
        List<Runnable> tasks = new ArrayList<Runnable>();
        for (OnEventOverlayBinding binding : bindings) {
            if (binding.type != type) {
                continue;
            }
            if (binding.action instanceof OpenLinkAction) {
                tasks.add(new OverlayActionTasks.OpenLinkActionTask((OpenLinkAction) binding.action));
            } else {
                DpsLog.w(DpsLogCategory.OVERLAYS, "Overlay action %s is not supported", binding.action);
            }
        }
        new OverlayActionTasks.ParallelActionTask(tasks).run();
    }
}
