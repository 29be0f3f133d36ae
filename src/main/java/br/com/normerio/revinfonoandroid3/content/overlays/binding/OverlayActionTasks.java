package br.com.normerio.revinfonoandroid3.content.overlays.binding;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.OpenLinkAction;

import java.util.List;

/**
 * The tasks that OverlayBindingActionService runs for overlay actions.
 */
public class OverlayActionTasks {

    private static final String NAVTO_SCHEME = "navto";

    /**
     * Opens a web link in the application that handles it. Links inside the folio (navto://), the
     * confirmation request and opening inside this application are not handled yet.
     */
    public static class OpenLinkActionTask implements Runnable {
        private final OpenLinkAction _action;

        public OpenLinkActionTask(OpenLinkAction action) {
            _action = action;
        }

        @Override
        public void run() {
            Uri uri = Uri.parse(_action.uri);
            if (NAVTO_SCHEME.equalsIgnoreCase(uri.getScheme())) {
                DpsLog.w(DpsLogCategory.OVERLAYS, "Navigation inside the folio is not handled yet: %s", _action.uri);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Activity activity = MainApplication.getCurrentActivity();
            Context context = activity;
            if (activity == null) {
                context = MainApplication.getAppContext();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DpsLog.e(DpsLogCategory.OVERLAYS, e, "No application opens %s", _action.uri);
            }
        }
    }

    /**
     * Runs its tasks one after the other; each only starts something, so they take effect together.
     */
    public static class ParallelActionTask implements Runnable {
        private final List<Runnable> _tasks;

        public ParallelActionTask(List<Runnable> tasks) {
            _tasks = tasks;
        }

        @Override
        public void run() {
            for (Runnable task : _tasks) {
                task.run();
            }
        }
    }
}
