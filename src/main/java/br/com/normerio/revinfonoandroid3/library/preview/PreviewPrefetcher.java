/*
 * Warms one preview cache in the background. start hands prefetch to the executor, which trims the
 * cache to the given folios. Then, one orientation at a time, it builds a descriptor for each
 * folio, gets a future from the provider with a fresh priority, and submits it. Pending futures
 * sit in a list that cancel and the done handler share under the prefetcher's lock. cancel sets a
 * flag that stops further submissions and cancels the futures still pending.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Fills one cache: trims it to its folios, then requests every preview of those folios through the
 * provider, whose done handler caches the results. The high-priority orientation is requested first.
 */
public class PreviewPrefetcher {

    private final PreviewCache _cache;
    private final FolioPreviewProvider _provider;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _priorityGenerator;
    private final int _portraitWidth;
    private final int _landscapeWidth;
    private final List<Folio> _folios;
    private final Orientation _highPriorityOrientation;
    private final BackgroundExecutor _executor;
    private final List<FolioPreviewProvider.RequestFuture> _futures = new ArrayList<FolioPreviewProvider.RequestFuture>();
    private boolean _cancelled = false;

    /**
     * The prefetcher does not use the result, so it releases the reference each future holds.
     */
    private final Signal.Handler<FolioPreviewProvider.RequestFuture> _futureDoneHandler =
            new Signal.Handler<FolioPreviewProvider.RequestFuture>() {
        @Override
        public void onDispatch(FolioPreviewProvider.RequestFuture future) {
            synchronized (PreviewPrefetcher.this) {
                // Removing first keeps cancel from cancelling a future that has already finished.
                _futures.remove(future);
            }
            // Only a future that was not cancelled is read for a bitmap to release.
            if (!future.isCancelled()) {
                try {
                    RefCountedBitmap bitmap = future.get();
                    // A null result holds no reference, so there is nothing to release.
                    if (bitmap != null) {
                        bitmap.release();
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    DpsLog.e(DpsLogCategory.PREVIEW_IMAGES, ex);
                }
            }
        }
    };

    public PreviewPrefetcher(PreviewCache cache, FolioPreviewProvider provider,
                             PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator, int portraitWidth,
                             int landscapeWidth, List<Folio> folios, Orientation highPriorityOrientation,
                             SignalFactory signalFactory, BackgroundExecutor executor) {
        _cache = cache;
        _provider = provider;
        _priorityGenerator = priorityGenerator;
        _portraitWidth = portraitWidth;
        _landscapeWidth = landscapeWidth;
        // A copy, since the caller's list may change while this prefetcher runs.
        _folios = new ArrayList<Folio>(folios);
        _highPriorityOrientation = highPriorityOrientation;
        _executor = executor;
    }

    public void start() {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                prefetch();
            }
        });
    }

    public void cancel() {
        List<FolioPreviewProvider.RequestFuture> futures;
        synchronized (this) {
            _cancelled = true;
            // The pending futures are copied and cleared under the lock and cancelled after it is
            // let go, so the lock is not held while cancel runs.
            futures = new ArrayList<FolioPreviewProvider.RequestFuture>(_futures);
            _futures.clear();
        }
        for (FolioPreviewProvider.RequestFuture future : futures) {
            future.cancel(false);
        }
    }

    private void prefetch() {
        try {
            // Trimming first drops the cache entries of removed folios before new previews are
            // fetched; an interrupt ends the prefetch with nothing requested.
            _cache.trimCache(_folios);
        } catch (InterruptedException ex) {
            return;
        }
        Orientation lowPriorityOrientation = _highPriorityOrientation == Orientation.PORTRAIT
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        for (Orientation orientation : new Orientation[] { _highPriorityOrientation, lowPriorityOrientation }) {
            int width = orientation == Orientation.PORTRAIT ? _portraitWidth : _landscapeWidth;
            // A width of zero turns off prefetching for that orientation.
            if (width == 0) {
                continue;
            }
            // The folio's aspect is not known here, so a portrait cover is taken as 3:4 and a landscape one as 4:3.
            int height = orientation == Orientation.PORTRAIT ? width * 4 / 3 : width * 3 / 4;
            for (Folio folio : _folios) {
                // A portrait width of 300 gives a 300x400 descriptor, and a landscape width of 400
                // gives 400x300; integer division rounds down.
                PreviewDescriptor descriptor = new PreviewDescriptor(folio, orientation, new Dimension(width, height));
                // Each request takes the generator's next priority, so within one reason earlier
                // folios rank ahead of later ones, and so does the whole high-priority
                // orientation.
                FolioPreviewProvider.RequestFuture future =
                        _provider.getPreviewFuture(descriptor, _priorityGenerator.nextPriority());
                synchronized (this) {
                    // Checked after the future is made: once cancel has run, the new future is
                    // neither tracked nor submitted, and prefetch stops.
                    if (_cancelled) {
                        return;
                    }
                    _futures.add(future);
                }
                // The handler is attached before submit, so it is in place before the provider can
                // complete the request.
                future.getDoneSignal().add(_futureDoneHandler);
                _provider.submit(future);
            }
        }
    }
}
