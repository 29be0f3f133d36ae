/*
 * Coordinates requests for folio preview images and the prefetching that fills the caches. Callers
 * build a RequestFuture with getPreviewFuture and pass it to submit, which attaches it to one
 * RequestFulfiller per descriptor kept in a concurrent map, so concurrent requests for the same
 * preview share a single load through the memory cache, disk cache and remote provider. When a
 * fulfiller signals done, its bitmap is copied into the memory and/or disk cache on the executor,
 * but only if the folio is in that cache's list and the width still matches the configured width
 * for its orientation. The synchronized setters hold the prefetch configuration, and each change
 * cancels and recreates the affected prefetchers.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import android.os.Process;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.PrioritizedTaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider {

    private final PreviewCache _memoryCache;
    private final PreviewCache _diskCache;
    private final PreviewProvider _remoteProvider;
    private List<Folio> _foliosToCacheInMemory = null;
    private List<Folio> _foliosToCacheOnDisk = null;
    private int _portraitWidth = 0;
    private int _landscapeWidth = 0;
    private Orientation _highPriorityOrientation = null;
    private PreviewPrefetcher _memoryCachePrefetcher;
    private PreviewPrefetcher _diskCachePrefetcher;
    /**
     * Runs when a fulfiller finishes. It unhooks itself and removes the map entry only if the
     * entry still points to this fulfiller, because the two-argument remove cannot evict a newer
     * fulfiller. The bitmap is retained so it stays alive while cache copies are scheduled. The
     * release at the end balances that retain, since each cacheInBackgroundThread call takes its
     * own retain.
     */
    private Signal.Handler<RequestFulfiller.Result> _fulfillerDoneHandler = new Signal.Handler<RequestFulfiller.Result>() {
        @Override
        public void onDispatch(RequestFulfiller.Result result) {
            RequestFulfiller fulfiller = result.fulfiller;
            PreviewDescriptor descriptor = fulfiller.getDescriptor();
            fulfiller.getDoneSignal().remove(this);
            _descriptorToFulfillerMap.remove(descriptor, fulfiller);
            RefCountedBitmap previewBitmap = result.previewBitmap;
            if (previewBitmap != null) {
                previewBitmap.retain();
                // Make sure we haven't changed portrait/landscape cache sizes
                synchronized (FolioPreviewProvider.this) {
                    // The check and the scheduling run under the provider lock, so the widths
                    // cannot change between them. For example, if the portrait width changes from
                    // 768 to 1024 while a 768-wide portrait preview is loading, that preview is
                    // not cached.
                    if (descriptorMatchesCurrentConfiguration(descriptor)) {
                        if (_foliosToCacheInMemory != null && _foliosToCacheInMemory.contains(descriptor.folio)) {
                            cacheInBackgroundThread(previewBitmap, descriptor, _memoryCache);
                        }
                        if (_foliosToCacheOnDisk != null && _foliosToCacheOnDisk.contains(descriptor.folio)) {
                            cacheInBackgroundThread(previewBitmap, descriptor, _diskCache);
                        }
                    }
                }
                previewBitmap.release();
            }
        }
    };
    /**
     * Attached to every submitted future. When a future ends cancelled, it is detached from its
     * descriptor's current fulfiller, if there is one. Futures that complete normally are left
     * untouched.
     */
    private Signal.Handler<RequestFuture> _requestFutureCleanupHandler = new Signal.Handler<RequestFuture>() {

        @Override
        public void onDispatch(RequestFuture future) {
            if (future.isCancelled()) {
                RequestFulfiller fulfiller = _descriptorToFulfillerMap.get(future.getDescriptor());
                if (fulfiller != null) {
                    fulfiller.removeRequestFuture(future);
                }
            }
        }
    };
    /**
     * Holds at most one live fulfiller per descriptor. Entries are added only through putIfAbsent
     * in submit and removed only through the two-argument remove, so a stale fulfiller never
     * replaces or evicts a newer one.
     */
    private final ConcurrentHashMap<PreviewDescriptor, RequestFulfiller> _descriptorToFulfillerMap =
            new ConcurrentHashMap<PreviewDescriptor, RequestFulfiller>();

    //Dependencies
    FolioPreviewProviderDependencyFactory _dependencyFactory;
    SignalFactory _signalFactory;
    BackgroundExecutor _executor;
    private PrioritizedTaskScheduler<PreviewLoadPriority> _remoteLoadScheduler;
    private PrioritizedTaskScheduler<PreviewLoadPriority> _diskLoadScheduler;

    @Inject FolioPreviewProvider(FolioPreviewProviderDependencyFactory dependencyFactory, SignalFactory signalFactory,
                                 BackgroundExecutor executor) {
        _dependencyFactory = dependencyFactory;
        _signalFactory = signalFactory;
        _executor = executor;
        _memoryCache = dependencyFactory.createMemoryCache();
        _diskCache = dependencyFactory.createDiskCache();
        _remoteProvider = dependencyFactory.createRemotePreviewProvider();
        // Remote loads and disk loads get separate schedulers, and every fulfiller shares both of
        // them.
        _remoteLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>(_executor, 2,
                PrioritizedTaskScheduler.PreemptionOptions.ALLOWED);
        _diskLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>(_executor, 2,
                PrioritizedTaskScheduler.PreemptionOptions.ALLOWED);
    }

    /**
     * Only builds the future, and nothing loads until it is passed to submit. Its RequestCallable
     * returns whatever bitmap is later supplied through setFinalResult.
     */
    public RequestFuture getPreviewFuture(PreviewDescriptor descriptor, PreviewLoadPriority priority) {
        return new RequestFuture(new RequestCallable(), descriptor, priority, _signalFactory);
    }

    public void submit(RequestFuture future) {
        // The cleanup handler is attached first, so it is already in place before any fulfiller
        // can complete or cancel this future.
        future.getDoneSignal().add(_requestFutureCleanupHandler);
        PreviewDescriptor descriptor = future.getDescriptor();
        boolean added = false;
        RequestFulfiller fulfiller = null;
        // Retry loop. The inner loop finds or installs a fulfiller, and if putIfAbsent loses a
        // race to another thread, the new fulfiller is unhooked and discarded and the lookup
        // repeats. The outer loop repeats when the fulfiller it found has already finished and
        // refuses the future.
        while (!added) {
            while (fulfiller == null) {
                fulfiller = _descriptorToFulfillerMap.get(descriptor);
                if (fulfiller == null) {
                    fulfiller = new RequestFulfiller(descriptor, _memoryCache, _diskCache, _remoteProvider,
                            _diskLoadScheduler, _remoteLoadScheduler, _signalFactory);
                    DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] No fulfiller found, creating new one [%s].",
                            Process.myTid(), descriptor, System.identityHashCode(fulfiller));
                    // The done handler is hooked before the fulfiller is published into the map,
                    // so it is in place before another thread can find and use it.
                    fulfiller.getDoneSignal().add(_fulfillerDoneHandler);
                    RequestFulfiller existingFulfiller = _descriptorToFulfillerMap.putIfAbsent(descriptor, fulfiller);
                    if (existingFulfiller != null) {
                        DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Failed to add fulfiller since " +
                                "current fulfiller [%s] was found. Starting over.",
                                Process.myTid(), descriptor, System.identityHashCode(existingFulfiller));
                        fulfiller.getDoneSignal().remove(_fulfillerDoneHandler);
                        fulfiller = null;
                    }
                } else {
                    DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Existing fulfiller [%s] found.",
                            Process.myTid(), descriptor, System.identityHashCode(fulfiller));
                }
            }
            added = fulfiller.addRequestFuture(future);
            if (!added) {
                DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Failed to add future since fulfiller " +
                        "[%s] already finished. Starting over.", Process.myTid(), descriptor,
                        System.identityHashCode(fulfiller));
                // A finished fulfiller may not have told its done handler yet, so it is taken out
                // of the map here; the handler still caches its result. The loop then looks the
                // descriptor up again or creates a fresh one.
                _descriptorToFulfillerMap.remove(descriptor, fulfiller);
                fulfiller = null;
            } else {
                DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Future added to fulfiller [%s].",
                        Process.myTid(), descriptor, System.identityHashCode(fulfiller));
            }
        }
    }

    /**
     * Both prefetchers are restarted even when the same orientation is set again.
     */
    public synchronized void setHighPriorityPrefetchingOrientation(Orientation orientation) {
        _highPriorityOrientation = orientation;
        resetBothPrefetchers();
    }

    public synchronized void setPortraitWidthToCache(int width) {
        // Setting the same nonzero width again does not restart prefetching.
        if (_portraitWidth == 0 || _portraitWidth != width) {
            _portraitWidth = width;
            resetBothPrefetchers();
        }
    }

    /**
     * Wrapped in a synchronized view because the done handler calls contains on it from fulfiller
     * threads while the same list is handed to the memory prefetcher. Only the memory prefetcher
     * restarts.
     */
    public synchronized void setFoliosToCacheInMemory(List<Folio> folios) {
        _foliosToCacheInMemory = Collections.synchronizedList(folios);
        resetMemoryPrefetcher();
    }

    public synchronized void setFoliosToCacheOnDisk(List<Folio> folios) {
        _foliosToCacheOnDisk = Collections.synchronizedList(folios);
        resetDiskPrefetcher();
    }

    /**
     * Swaps in an empty memory list and cancels both prefetchers, including the disk one, without
     * restarting them. The empty list is then passed to trimCache. Later finished loads are no
     * longer copied into memory because the list is empty.
     */
    public synchronized void stopCachingAndClearMemoryCache() {
        _foliosToCacheInMemory = Collections.synchronizedList(new ArrayList<Folio>());
        if (_memoryCachePrefetcher != null) {
            _memoryCachePrefetcher.cancel();
        }
        if (_diskCachePrefetcher != null) {
            _diskCachePrefetcher.cancel();
        }
        try {
            _memoryCache.trimCache(_foliosToCacheInMemory);
        } catch (InterruptedException ex) {
            // Interruption is ignored
        }
    }

    /**
     * The old prefetcher is always cancelled. A new one is built and started only when an
     * orientation is set, the list is non-null and non-empty, and at least one width is positive.
     * Otherwise the field keeps the cancelled prefetcher, so the next reset cancels it again.
     */
    private synchronized void resetMemoryPrefetcher() {
        if (_memoryCachePrefetcher != null) {
            _memoryCachePrefetcher.cancel();
        }
        if (_highPriorityOrientation != null && _foliosToCacheInMemory != null && !_foliosToCacheInMemory.isEmpty()
                && (_portraitWidth > 0 || _landscapeWidth > 0)) {
            _memoryCachePrefetcher = _dependencyFactory.createPreviewPrefetcher(_memoryCache, this,
                    new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.MEMORY_PRE_CACHE),
                    _portraitWidth, _landscapeWidth, _foliosToCacheInMemory, _highPriorityOrientation);
            _memoryCachePrefetcher.start();
        }
    }

    /**
     * Same steps as resetMemoryPrefetcher, but for the disk cache, using the disk folio list and
     * DISK_PRE_CACHE priorities.
     */
    private synchronized void resetDiskPrefetcher() {
        if (_diskCachePrefetcher != null) {
            _diskCachePrefetcher.cancel();
        }
        if (_highPriorityOrientation != null && _foliosToCacheOnDisk != null && !_foliosToCacheOnDisk.isEmpty()
                && (_portraitWidth > 0 || _landscapeWidth > 0)) {
            _diskCachePrefetcher = _dependencyFactory.createPreviewPrefetcher(_diskCache, this,
                    new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.DISK_PRE_CACHE),
                    _portraitWidth, _landscapeWidth, _foliosToCacheOnDisk, _highPriorityOrientation);
            _diskCachePrefetcher.start();
        }
    }

    private synchronized void resetBothPrefetchers() {
        resetMemoryPrefetcher();
        resetDiskPrefetcher();
    }

    /**
     * True only when the descriptor's width equals the configured width for its own orientation.
     * For example, a 1024-wide landscape descriptor matches only if _landscapeWidth is 1024,
     * whatever the portrait width is.
     */
    private synchronized boolean descriptorMatchesCurrentConfiguration(PreviewDescriptor descriptor) {
        return ((descriptor.orientation == Orientation.PORTRAIT
                    && descriptor.dimensions.width == _portraitWidth) ||
                (descriptor.orientation == Orientation.LANDSCAPE
                    && descriptor.dimensions.width == _landscapeWidth));
    }

    /**
     * Takes an extra retain that belongs to the background task. The overridden done releases it
     * whether cachePreview returns, throws or the task is cancelled, because FutureTask calls done
     * in each of these cases.
     */
    private synchronized void cacheInBackgroundThread(RefCountedBitmap bitmap,
                                                      PreviewDescriptor descriptor, PreviewCache cache) {
        bitmap.retain();
        _executor.execute(new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                cache.cachePreview(bitmap, descriptor);
                return null;
            }
        }) {
            @Override
            protected void done() {
                bitmap.release();
            }
        });
    }

    /**
     * A FutureTask whose callable only returns a stored bitmap. setFinalResult stores the bitmap
     * and runs the task on the calling thread, which completes the future. done then dispatches
     * the done signal for success, failure or cancellation alike.
     */
    public static class RequestFuture extends FutureTask<RefCountedBitmap> {
        private final PreviewDescriptor _descriptor;
        private final PreviewLoadPriority _priority;
        private volatile RequestCallable _callable;
        private final SignalFactory.SignalImpl<RequestFuture> _doneSignal;

        RequestFuture(RequestCallable callable, PreviewDescriptor descriptor,
                      PreviewLoadPriority priority, SignalFactory signalFactory) {
            super(callable);
            _callable = callable;
            _descriptor = descriptor;
            _priority = priority;
            _doneSignal = signalFactory.createSignal();
        }

        /**
         * Must be called at most once. run executes a FutureTask only once, and afterwards
         * _callable is null, so a second call would throw NullPointerException.
         */
        public void setFinalResult(RefCountedBitmap result) {
            _callable.setFinalResult(result);
            run();
            // Clearing the field drops the callable once the future holds the result itself.
            _callable = null;
        }

        public PreviewLoadPriority getPriority() {
            return _priority;
        }

        public PreviewDescriptor getDescriptor() {
            return _descriptor;
        }

        public Signal<RequestFuture> getDoneSignal() {
            return _doneSignal;
        }

        @Override
        protected void done() {
            super.done();
            _doneSignal.dispatch(this);
        }
    }

    static class RequestCallable implements Callable<RefCountedBitmap> {
        /**
         * Volatile so that a bitmap set by setFinalResult on one thread is seen by call inside
         * run.
         */
        private volatile RefCountedBitmap _refCountedBitmap = null;

        @Override
        public RefCountedBitmap call() throws Exception {
            return _refCountedBitmap;
        }

        public void setFinalResult(RefCountedBitmap result) {
            _refCountedBitmap = result;
        }
    }

}
