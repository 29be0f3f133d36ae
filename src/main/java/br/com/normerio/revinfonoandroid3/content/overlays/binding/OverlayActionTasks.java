/*
 * Holds the Runnables that overlay bindings become. OpenLinkActionTask takes its navigation
 * controller and folio view model from the application graph when it is built. When run, it can
 * first ask the reader through a dialog on the current activity, then either goes to an article of
 * the current folio found by id or starts an activity for the link. ParallelActionTask runs a list
 * of tasks in order on the calling thread.
 */
package br.com.normerio.revinfonoandroid3.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.R;
import br.com.normerio.revinfonoandroid3.WebViewActivity;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.OpenLinkAction;
import br.com.normerio.revinfonoandroid3.folioview.controller.NavigationController;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;

import java.util.List;

import javax.inject.Inject;

/**
 * The tasks that OverlayBindingActionService runs for overlay actions.
 */
public class OverlayActionTasks {

    /**
     * Compared case-insensitively with the scheme of the parsed link.
     */
    private static final String NAVTO_SCHEME = "navto";

    /**
     * Opens a link: navto://articleId goes to that article of the folio (saving the reading
     * position); a web link opens in WebViewActivity when openInApplication, else in the
     * application that handles it. requestNavigationConfirmation asks the reader first.
     */
    public static class OpenLinkActionTask implements Runnable {
        @Inject NavigationController _navigationController;
        @Inject FolioViewModel _folioViewModel;

        private final OpenLinkAction _action;

        public OpenLinkActionTask(OpenLinkAction action) {
            _action = action;
            // Injected in the constructor, so both fields are set before run can be called.
            MainApplication.getApplication().getApplicationGraph().inject(this);
        }

        @Override
        public void run() {
            Activity activity = MainApplication.getCurrentActivity();
            // With no current activity there is nothing to host a dialog, so the link opens at
            // once even when confirmation was requested.
            if (_action.requestNavigationConfirmation && activity != null) {
                // open runs only from the OK button; cancel just dismisses the dialog, so a
                // declined link does nothing.
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.overlay_link_confirm, _action.uri))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                open();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                open();
            }
        }

        private void open() {
            Uri uri = Uri.parse(_action.uri);
            if (NAVTO_SCHEME.equalsIgnoreCase(uri.getScheme())) {
                Folio folio = _folioViewModel.getCurrentFolio();
                List<Article> articles = folio.getArticles();
                for (int i = 0; i < articles.size(); i++) {
                    // The first article with a matching id wins, and the return skips the warning
                    // below.
                    if (articles.get(i).getId().equals(uri.getHost())) {
                        _navigationController.goToArticle(i);
                        return;
                    }
                }
                // An unknown article id is only logged; the link is not tried as a web address.
                DpsLog.w(DpsLogCategory.OVERLAYS, "No article in the folio for %s", _action.uri);
                return;
            }
            Activity activity = MainApplication.getCurrentActivity();
            // Falls back to the application context when no activity is current.
            Context context = activity == null ? MainApplication.getAppContext() : activity;
            Intent intent = _action.openInApplication ? new Intent(context, WebViewActivity.class).setData(uri)
                    : new Intent(Intent.ACTION_VIEW, uri);
            if (activity == null) {
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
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
            // The list is kept as given, so changes made to it later by the caller show up when
            // run is called.
            _tasks = tasks;
        }

        @Override
        public void run() {
            // Tasks run one after another on the caller's thread, so an exception thrown by one
            // task stops the ones after it.
            for (Runnable task : _tasks) {
                task.run();
            }
        }
    }
}
