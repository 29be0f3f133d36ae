/*
 * Shows one folio in an Android activity. onCreate takes the folio from the intent extras, either
 * by library id or by reading a manifest from a directory URI, and stores it in the shared view
 * model. It then locks the screen orientation and, unless a rotation is still pending, builds the
 * folio view controller, wires up gestures and navigation signals, and starts a background lazy
 * parse from the article in focus. The running parse is shared under a lock by onCreate, its
 * completion handler and onDestroy. onPause saves the folio on the executor, onDestroy frees
 * resources and removes handlers, and any mismatch between folio and device orientation on resume
 * or on a configuration change recreates the activity.
 */
package br.com.normerio.revinfonoandroid3.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.R;
import br.com.normerio.revinfonoandroid3.content.ContentFactory;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioReaderException;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewController;
import br.com.normerio.revinfonoandroid3.folioview.controller.HudViewController;
import br.com.normerio.revinfonoandroid3.folioview.controller.NavigationController;
import br.com.normerio.revinfonoandroid3.folioview.controller.ViewControllerFactory;
import br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureDetector;
import br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureListener;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.folioview.view.FolioDrawerLayout;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.image.BitmapPool;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.library.operation.FolioParse;
import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.library.operation.OperationFactory;
import br.com.normerio.revinfonoandroid3.model.ContentImpl;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.FolioPart;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.model.ScrollPosition;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.utils.DeviceUtils;
import br.com.normerio.revinfonoandroid3.utils.DpsActivity;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;
import br.com.normerio.revinfonoandroid3.utils.StorageLocation;
import br.com.normerio.revinfonoandroid3.utils.StorageUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Map;

import javax.inject.Inject;

public class FolioActivity extends DpsActivity {

    @Inject
    DeviceUtils _deviceUtils;

    @Inject
    NavigationController _navigationController;

    @Inject
    ContentFactory _contentFactory;

    @Inject
    FolioXmlReader _folioXmlReader;

    @Inject
    ViewControllerFactory _controllerFactory;

    @Inject
    LibraryModel _libraryModel;

    @Inject
    OperationFactory _operationFactory;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    FolioViewModel _viewModel;

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    BitmapFactory _bitmapFactory;
    
    @Inject
    BitmapPool _bitmapPool;

    @Inject
    PdfManager _pdfManager;

    @Inject
    MediaPlaybackManager _mediaPlaybackManager;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    ThreadUtils _threadUtils;

    @Inject
    StorageUtils _storageUtils;

    @Inject
    FolioViewGestureDetector _gestureDetector;

    @Inject
    FolioViewGestureListener _gestureListener;

    /**
     * Created in onCreate before the early returns for orientation, so onResume,
     * onWindowFocusChanged and toggleToc can use it even on an instance that is waiting for a
     * rotation.
     */
    private HudViewController _hudController;

    /**
     * The lazy parse in flight, or null when there is none. It is read and written only while
     * holding _folioParseOperationLock, because the completion handler may be dispatched on
     * whatever thread finishes the work.
     */
    private FolioParse _folioParseOperation;
    private final Object _folioParseOperationLock = new Object();

    /**
     * Catches when the {@link FolioParse} operation is completed so that we can
     * clean up any references to that operation object.
     */
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler //
            = new Signal.Handler<Operation<FolioParse.Progress>>() {
                @Override
                public void onDispatch(Operation<FolioParse.Progress> reference) {
                    // The folio id is taken and the reference cleared while the lock is held. The
                    // logging and the error report happen outside the lock.
                    String folioId = null;
                    synchronized (_folioParseOperationLock) {
                        if (_folioParseOperation != null) {
                            folioId = _folioParseOperation.getFolioId();
                        }
                        _folioParseOperation = null;
                    }
                    DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", //
                            folioId == null ? "<unknown>" : folioId);

                    // A failed parse is passed to postParseError, which moves to the UI thread to
                    // show a toast and close the activity.
                    Throwable error = reference.getThrowable();
                    if (error != null) {
                        postParseError(error);
                    }
                }
            };

    private FolioViewController _folioViewController = null;
    private MenuItem _backButton = null;
    /**
     * Set to true when the device orientation contradicts the orientation the folio is locked to.
     * onCreate then stops before registering the navigation handlers, which is why onDestroy
     * removes them only when this is false.
     */
    private boolean _activityNeedsRotation = false;
    private FolioDrawerLayout _contentView = null;

    /**
     * Shows the back menu item on the UI thread once the navigation controller saves a new reading
     * position. The null check covers a signal that arrives before onCreateOptionsMenu has found
     * the item.
     */
    private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        public void onDispatch(Void args) {
            _threadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    if (_backButton != null && !_backButton.isVisible()) {
                        _backButton.setVisible(true);
                    }
                }
            });
        }
    };

    /**
     * After a back navigation, hides the back item once no earlier reading position is left, then
     * restarts the HUD timer. It also runs on the UI thread.
     */
    private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        public void onDispatch(Void aVoid) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!_navigationController.canGoToPreviousReadingPosition()) {
                        _backButton.setVisible(false);
                    }
                    _hudController.startHudTimer();
                }
            });
        }
    };

    /**
     * Created in each onCreate and removed from the storage signal in onDestroy.
     */
    private Signal.Handler<Void> _storageChangedHandler = null;

    public FolioActivity() {
        // Injection happens here rather than in onCreate, so super.onCreate and the parsing of
        // extras can already use the injected collaborators.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null means the extras could not be resolved to a folio. The activity is also closed when
        // the folio exists but is not viewable.
        Folio folio = getFolioFromExtras(getIntent().getExtras());
        if (folio == null || !folio.isViewable()) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
            return;
        } else {
            _viewModel.setCurrentFolio(folio);
        }

        // Closes the activity when the storage volume holding the current folio disappears or can
        // no longer be written.
        _storageChangedHandler = new Signal.Handler<Void>() {
            public void onDispatch(Void args) {
                Folio folio = _viewModel.getCurrentFolio();
                if (folio != null) {
                    StorageLocation storage = _storageUtils.getLocation(folio.getVolumeId());
                    if (storage == null || !storage.canWrite()) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
                        finish();
                    }
                }
            }
        };
        _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

        _hudController = _controllerFactory.createHudViewController(this, folio);
        _hudController.hideHud();
        // NONE means the folio supports no orientation this device can show, so a toast is shown
        // and the activity closes.
        SupportedOrientations orientationToLock = _viewModel.getOrientationToRequest();
        if (orientationToLock == SupportedOrientations.NONE) {
            DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.msg_unable_to_display_type));
            finish();
            return;
        }
        // Example: a PORTRAIT_ONLY folio opened while the device is LANDSCAPE sets
        // _activityNeedsRotation to true. A folio that supports both orientations leaves it false.
        Orientation orientation = _deviceUtils.getCurrentOrientation();
        if (orientationToLock == SupportedOrientations.PORTRAIT_ONLY) {
            _activityNeedsRotation = orientation == Orientation.LANDSCAPE;
        } else if (orientationToLock == SupportedOrientations.LANDSCAPE_ONLY) {
            _activityNeedsRotation = orientation == Orientation.PORTRAIT;
        }

        _deviceUtils.setRequestedOrientation(this, orientationToLock, true);

        // Returns before any views, handlers or parse are set up. This instance never records an
        // orientation in the view model, so shouldRecreate sees a mismatch and onResume recreates
        // the activity.
        if (_activityNeedsRotation) {
            return;
        }

        // The volume keys control the music stream while the folio is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        _navigationController.setCurrentFolio(folio);

        // Registered only on the path without a pending rotation, which matches the conditional
        // removal in onDestroy.
        _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
        _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

        _folioViewController = _controllerFactory.createFolioController(folio, this);
        // The controller's view has to be a FolioDrawerLayout, because toggleToc opens and closes
        // its left drawer.
        _contentView = (FolioDrawerLayout) _folioViewController.getView();
        setContentView(_contentView);

        // The recorded orientation is what shouldRecreate compares the device orientation against.
        _viewModel.setCurrentOrientation(orientation);

        _gestureListener.setRoot(_contentView);
        // Handles single taps that no other gesture code consumed: it hides the soft keyboard and
        // clears focus, then toggles the HUD.
        _gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    focus.clearFocus();
                }
			    boolean handled = false;
                if (_hudController != null) {
                    if (_hudController.hudIsVisible()) {
                        _hudController.hideHud();
                    } else {
                        _hudController.showHud();
                    }
                    handled = true;
                }
                // The tap is reported as handled only when a HUD controller exists. Double taps
                // are always left unhandled.
                return handled;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        });

        // Kick off a lazy parse of the folio, starting at the article in focus.
        String folioId = folio.getId();
        // Focus defaults to the first article. A right-bound folio at its beginning starts at its
        // last article. Otherwise the saved focus index is used.
        int focusArticleIndex = 0;
        // Example: a right-bound folio of 10 articles at BEGINNING gets focus index 9, a
        // left-bound one gets 0, and a folio saved with focus index 3 gets 3.
        ScrollPosition aScrollPosition = folio.getScrollPosition();
        if (aScrollPosition.equals(ScrollPosition.BEGINNING)) {
            if (folio.isRightBinding()) {
                focusArticleIndex = folio.getArticles().size() - 1;
            }
        } else {
            focusArticleIndex = aScrollPosition.getFocusIndex();
        }

        // Any earlier parse is cancelled before it is replaced. start is also called inside the
        // lock, so a parse that finishes at once cannot clear the reference before it has been
        // stored.
        synchronized (_folioParseOperationLock) {
            if (_folioParseOperation != null) {
                _folioParseOperation.cancel();
                _folioParseOperation = null;
            }
            _folioParseOperation = _operationFactory.createFolioParse(folio, focusArticleIndex);
            // addOnce ties the handler to this operation's single completion.
            _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
            DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
            try {
                _folioParseOperation.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The HUD starts hidden on every resume.
        _hudController.hideHud();

        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch events that no view consumed go to the shared gesture detector, which in turn
        // calls the single-tap listener set in onCreate.
        return _gestureDetector.onTouchEvent(ev);
    }

    /**
     * Retrieve the {@link Folio} to display from the given {@link Bundle}.
     *
     * @param extras contains the arguments for the activity (may be null).
     * @return a {@link Folio} object to view, or null if none could be loaded.
     */
    private Folio getFolioFromExtras(Bundle extras) {
        Folio folio = null;
        if (extras == null) {
            DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER,
                    "Bundle extras are null. Arguments are required to start the folio activity");
        } else {
            // A "folioId" extra selects a folio already in the library. Without it, the folio is
            // loaded from the directory given in the "folio_dir" extra.
            String folioId = extras.getString("folioId");
            if (folioId != null) {
                folio = _libraryModel.getFolios().get(folioId);
            } else {
                Object oDir = extras.get("folio_dir");
                Object oScheme = extras.get("folio_scheme");
                Object oManifest = extras.get("folio_manifest");

                if (oDir == null) {
                    DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
                } else {
                    // The scheme and manifest name fall back to file and "Folio.xml" when their
                    // extras are missing or are not Strings.
                    String scheme = ContentResolver.SCHEME_FILE;
                    if (oScheme instanceof String) {
                        scheme = (String) oScheme;
                    }

                    String manifest = "Folio.xml";
                    if (oManifest instanceof String) {
                        manifest = (String) oManifest;
                    }

                    Uri dir;
                    if (oDir instanceof Uri) {
                        dir = (Uri) oDir;
                    } else {
                        dir = Uri.parse(scheme + "://" + oDir.toString());
                    }

                    Uri manifestUri = Uri.withAppendedPath(dir, manifest);
                    Context context = getApplicationContext();
                    ContentResolver resolver = context.getContentResolver();
                    InputStream manifestStream = null;
                    try {
                        manifestStream = resolver.openInputStream(manifestUri);
                        folio = _folioXmlReader.readTopLevelFolioXml(//
                                manifestStream, dir);

                        // A folio read from a manifest is not known to the library. It is marked
                        // installed and viewable on the volume "internal", together with each of
                        // its parts, so that onCreate's viewable check passes.
                        try {
                            // The modification key is private to ContentImpl, so read it via reflection.
                            Field mkField = ContentImpl.class.getDeclaredField("modificationKey");
                            mkField.setAccessible(true);
                            ModificationKey modificationKey = (ModificationKey) mkField.get(folio);

                            folio.setInstalled(modificationKey, true);
                            folio.setViewable(modificationKey, true);
                            folio.setVolumeId(modificationKey, "internal");

                            Map<String, FolioPart> folioPartsIds = folio.getPartsMap();
                            for (String key : folioPartsIds.keySet()) {
                                folioPartsIds.get(key).setInstalled(modificationKey, true);
                            }
                        } catch (Exception e) {
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                            // Any failure while marking the folio throws it away, so the caller
                            // gets null.
                            folio = null;
                        }
                    } catch (FolioReaderException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    } catch (FileNotFoundException e) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                    } finally {
                        // The stream is closed on every path, and a failure to close is only
                        // logged.
                        if (manifestStream != null) {
                            try {
                                manifestStream.close();
                            } catch (IOException e) {
                                DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                            }
                        }
                    }
                }
            }
        }
        return folio;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window goes fullscreen only while the HUD is hidden.
        if (hasFocus && !_hudController.hudIsVisible()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The folio is captured before persisting, so onDestroy clearing the view model does not
        // affect the save. The save runs on the executor instead of the UI thread, and a
        // SQLException is only logged.
        final Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, //
                            "Persisting folio model for folio view: id = %s", folio.getId());
                    try {
                        folio.persist();
                    } catch (SQLException e) {
                        DpsLog.e(DpsLogCategory.DATABASE, e);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when the activity is finishing or changing configuration. Other
        // destructions skip it.
        if (isFinishing() || isChangingConfigurations()) {
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
            }

            if (_folioViewController != null) {
                _folioViewController.onDestroy();
                _folioViewController = null;
            }

            // The renderer and bitmap resources are released, and the shared view model is reset,
            // so the next instance starts with no folio and no orientation.
            _rendererFactory.releaseResources();
            _bitmapFactory.releaseResources(false);
            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);

            if (!_activityNeedsRotation) {
                _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
                _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
            }

            _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built only when a folio controller exists, so an instance waiting for a
        // rotation shows an empty menu.
        if (_folioViewController != null) {
            getMenuInflater().inflate(R.menu.activity_folio, menu);
            // Remove the about button.
            menu.removeItem(R.id.menu_about);
            _backButton = menu.findItem(R.id.menu_go_back);
            // The back item starts visible only if an earlier reading position can be revisited.
            // The two navigation handlers update it afterwards.
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_toc:
                toggleToc();
                break;
            case R.id.menu_go_back:
                _navigationController.goToLastSavedPosition();
                break;
            case R.id.menu_about:
                showAboutDialog();
                break;
            case android.R.id.home:
                // The home button returns to the library through the navigation controller.
                _navigationController.gotoLibrary();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", //
                getClass().getSimpleName(), Integer.toHexString(hashCode()));

        Bundle extras = intent.getExtras();
        // The activity is recreated when the new extras resolve to a different folio object,
        // compared by reference, or when isResetActivity is set. setIntent makes sure the
        // recreated onCreate reads the new extras.
        Folio newFolio = getFolioFromExtras(extras);
        boolean isResetActivity = extras != null && extras.getBoolean("isResetActivity");
        if ((newFolio != null && newFolio != _viewModel.getCurrentFolio()) || isResetActivity) {
            setIntent(intent);
            recreate();
        }
    }

    /**
     * Called from the parse completion handler, which may be off the UI thread.
     */
    private void postParseError(Throwable error) {
        // Report the error and close the activity on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.msg_unable_to_display_type));
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", //
                getClass().getSimpleName(), Integer.toHexString(hashCode()));
        super.onConfigurationChanged(newConfig);
        // Orientation changes arrive here, and the activity is recreated only when shouldRecreate
        // reports a mismatch.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // The hardware menu key toggles the table of contents instead of opening the options
            // menu. Every other key goes to the superclass.
            case KeyEvent.KEYCODE_MENU:
                toggleToc();
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void toggleToc() {
        if (_contentView != null) {
            // The table of contents lives in the left drawer. The HUD is hidden whether or not a
            // content view exists.
            if (_contentView.isDrawerOpen(Gravity.LEFT)) {
                _contentView.closeDrawer(Gravity.LEFT);
            } else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }
        _hudController.hideHud();
    }

    private void showAboutDialog() {
        Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            // The article shown is the one at the folio's saved focus index. The dialog is
            // attached to the application's current activity, and the code logs an error instead
            // when there is none.
            String msg = "Folio ID: " + folio.getLocalStorageId() + "\n";
            msg += "Article ID: " + folio.getArticles()//
                    .get(folio.getScrollPosition().getFocusIndex()).getLocalStorageId();

            Activity activity = MainApplication.getCurrentActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity).setMessage(msg)//
                        .setPositiveButton(R.string.ok, null)//
                        .show();
            } else {
                DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        Orientation folioOrientation = _viewModel.getCurrentOrientation();
        Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();
        // Returns false while the view model holds no orientation, as on an instance waiting for a
        // rotation.
        return deviceOrientation == folioOrientation;
    }

    @SuppressWarnings("deprecation")
    private boolean shouldRecreate() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // All three conditions must hold. For example, a landscape device showing a folio recorded
        // as portrait is recreated only when the screen is on and the keyguard is not restricting
        // input.
        return !isActivityPaused() && pm.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
    }

    private void recreateActivity() {
        // recreate is posted to the UI thread instead of being called directly, so it runs after
        // the current lifecycle callback has returned.
        _threadUtils.postOnUiThread(new Runnable() {
            public void run() {
                recreate();
            }
        }, 1, false);
    }

    // The activity counts as paused while the keyguard is restricting input.
    @SuppressWarnings("deprecation")
    private boolean isActivityPaused() {
        KeyguardManager keyguardManager = (KeyguardManager) MainApplication.getAppContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
