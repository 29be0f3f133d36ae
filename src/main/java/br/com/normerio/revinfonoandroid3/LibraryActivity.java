/*
 * Shows the library's folios in a list with covers, a filter field and a sign-out menu item. The
 * view model's changed signal drives every update: its handler moves to the UI thread, copies the
 * displayable folios into the adapter, and tells the preview provider which covers to cache.
 * Typing in the filter sets the model's constraint and asks for an async update, whose result
 * comes back through that same signal. Each row binds its cover through requestCover, which tags
 * the cover view with the folio id so that a late image for a recycled row is released instead of
 * shown.
 */
package br.com.normerio.revinfonoandroid3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.library.CoverView;
import br.com.normerio.revinfonoandroid3.library.model.LibraryViewModel;
import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.library.operation.OperationFactory;
import br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProvider;
import br.com.normerio.revinfonoandroid3.library.preview.PreviewDescriptor;
import br.com.normerio.revinfonoandroid3.library.preview.PreviewLoadPriority;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.utils.DeviceUtils;
import br.com.normerio.revinfonoandroid3.utils.DpsActivity;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The launcher: the library's folios with their covers, narrowed by the filter field; choosing one
 * opens it. Its menu signs the user out.
 */
public class LibraryActivity extends DpsActivity {

    /**
     * Filled from the application graph in the constructor, so all are set before onCreate runs.
     */
    @Inject LibraryViewModel _libraryViewModel;
    @Inject ThreadUtils _threadUtils;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject FolioPreviewProvider _previewProvider;
    @Inject DeviceUtils _deviceUtils;

    /**
     * Each cover request takes the next priority from this one generator, all with the on-screen
     * load reason.
     */
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _onScreenPriorities =
            new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.ON_SCREEN);
    /**
     * Set in onCreate before the first folios reach the adapter, so requestCover always has a size
     * to ask for.
     */
    private Dimension _coverSize;

    private final FolioAdapter _adapter = new FolioAdapter();

    /**
     * The model may dispatch from any thread, so the work is posted to the UI thread before the
     * adapter or the list is touched.
     */
    private final Signal.Handler<Void> _changedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void args) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<Folio> displayable = _libraryViewModel.getDisplayableFolios();
                    // A null list from the model becomes an empty one, which makes the list show
                    // its empty view. The adapter gets its own copy, and the provider gets two
                    // further copies.
                    List<Folio> folios = displayable == null ? new ArrayList<Folio>() : new ArrayList<Folio>(displayable);
                    _adapter.setFolios(folios);
                    // The listed folios' covers are kept in memory and on disk.
                    _previewProvider.setFoliosToCacheInMemory(new ArrayList<Folio>(folios));
                    _previewProvider.setFoliosToCacheOnDisk(new ArrayList<Folio>(folios));
                }
            });
        }
    };

    /**
     * Injection in the constructor needs the graph that MainApplication.onCreate builds, which has
     * run before any activity is created.
     */
    public LibraryActivity() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        ListView list = (ListView) findViewById(R.id.folio_list);
        // Shown while the adapter has no folios, for example when the filter matches none.
        list.setEmptyView(findViewById(R.id.library_empty));
        list.setAdapter(_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the reader for the tapped folio, passing its id under the key folioId.
                startActivity(new Intent(LibraryActivity.this, FolioActivity.class)
                        .putExtra("folioId", _adapter.getItem(position).getId()));
            }
        });
        ((EditText) findViewById(R.id.library_filter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sets the whole text as the constraint; the filtered list arrives
                // later through the changed signal, not here.
                _libraryViewModel.setFilterConstraint(s.toString());
                _libraryViewModel.updateDisplayableFoliosAsync();
            }
        });

        _coverSize = new Dimension(getResources().getDimensionPixelSize(R.dimen.cover_width),
                getResources().getDimensionPixelSize(R.dimen.cover_height));
        // Covers are prefetched first for the orientation the device has when the screen is
        // created, and cached at the cover's pixel width.
        _previewProvider.setHighPriorityPrefetchingOrientation(_deviceUtils.getCurrentOrientation());
        _previewProvider.setPortraitWidthToCache(_coverSize.width);

        // The handler is added before the first update is asked for, so the change that update
        // dispatches reaches this screen.
        _libraryViewModel.getChangedSignal().add(_changedHandler);
        // A list built before this screen opened is shown at once; the update then refreshes it.
        _changedHandler.onDispatch(null);
        _libraryViewModel.updateDisplayableFoliosAsync();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_library, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sign-out runs on the background executor; a DoubleStartException is only logged, and the
        // item still counts as handled.
        if (item.getItemId() == R.id.menu_sign_out) {
            // The library's list is rebuilt when the sign-out ends.
            try {
                _operationFactory.createSignOut().start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.e(DpsLogCategory.AUTHENTICATION, e);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removing the handler stops the model from calling into a destroyed activity and from
        // keeping a reference to it.
        _libraryViewModel.getChangedSignal().remove(_changedHandler);
        super.onDestroy();
    }

    /**
     * Asks the preview provider for the folio's portrait cover, shown when it comes unless the
     * view was given another folio meanwhile.
     */
    private void requestCover(final CoverView cover, final Folio folio) {
        // The tag names the folio this view now waits for: getView compares it to skip a repeat
        // request, and the done handler compares it to drop a stale bitmap.
        cover.setTag(folio.getId());
        // Clears the previous folio's cover while the new one loads.
        cover.setCover(null);
        FolioPreviewProvider.RequestFuture future = _previewProvider.getPreviewFuture(
                new PreviewDescriptor(folio, Orientation.PORTRAIT, _coverSize), _onScreenPriorities.nextPriority());
        // The done signal may fire off the UI thread, so the result is handled on it.
        future.getDoneSignal().add(new Signal.Handler<FolioPreviewProvider.RequestFuture>() {
            @Override
            public void onDispatch(final FolioPreviewProvider.RequestFuture done) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RefCountedBitmap bitmap;
                        try {
                            // get throws when the load failed; the row then keeps no cover and the
                            // error is logged.
                            bitmap = done.get();
                        } catch (Exception e) {
                            DpsLog.e(DpsLogCategory.PREVIEW_IMAGES, e, "No cover for %s", folio.getId());
                            return;
                        }
                        // Example: a row bound to folio A is rebound to folio B before A's cover
                        // arrives; the tag is now B, so A's bitmap is released instead of shown.
                        if (bitmap != null && folio.getId().equals(cover.getTag())) {
                            cover.setCover(bitmap);
                        } else if (bitmap != null) {
                            bitmap.release();
                        }
                    }
                });
            }
        });
        // Submitted only after the handler is added, so the handler is already in place when the
        // load can first finish.
        _previewProvider.submit(future);
    }

    /**
     * Each folio's cover, its title, and its number below it.
     */
    private class FolioAdapter extends BaseAdapter {

        /**
         * Replaced as a whole by setFolios and never changed in place here.
         */
        private List<Folio> _folios = new ArrayList<Folio>();

        void setFolios(List<Folio> folios) {
            _folios = folios;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _folios.size();
        }

        @Override
        public Folio getItem(int position) {
            return _folios.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so an id does not stay with a folio when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list passes one in, or inflates a new row
            // otherwise.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_folio, parent, false);
            Folio folio = getItem(position);
            ((TextView) view.findViewById(R.id.folio_title)).setText(folio.getMagazineTitle());
            ((TextView) view.findViewById(R.id.folio_number)).setText(folio.getFolioNumber());
            CoverView cover = (CoverView) view.findViewById(R.id.folio_cover);
            // A recycled row already tagged with this folio keeps its cover and makes no new
            // request.
            if (!folio.getId().equals(cover.getTag())) {
                requestCover(cover, folio);
            }
            return view;
        }
    }
}
