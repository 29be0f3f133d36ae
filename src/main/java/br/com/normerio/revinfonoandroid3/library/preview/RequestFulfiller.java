package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.concurrent.PrioritizedTaskScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one preview for all the futures that ask for it: from the memory cache at once, else from
 * the disk cache on the disk scheduler, else from the remote provider on the remote scheduler. A
 * waiting load runs at the highest priority among its futures. Each future that receives the
 * bitmap holds one reference to it, which its owner must release.
 */
public class RequestFulfiller {

    private final PreviewDescriptor _descriptor;
    private final PreviewCache _memoryCache;
    private final PreviewCache _diskCache;
    private final PreviewProvider _remoteProvider;
    private final PrioritizedTaskScheduler<PreviewLoadPriority> _diskScheduler;
    private final PrioritizedTaskScheduler<PreviewLoadPriority> _remoteScheduler;
    private final SignalFactory.SignalImpl<Result> _doneSignal;

    private final List<FolioPreviewProvider.RequestFuture> _futures = new ArrayList<FolioPreviewProvider.RequestFuture>();
    private boolean _started = false;
    private boolean _finished = false;
    /** Read by the schedulers without this object's lock. */
    private volatile PreviewLoadPriority _priority;
    private LoadTask _waitingTask;

    public RequestFulfiller(PreviewDescriptor descriptor, PreviewCache memoryCache, PreviewCache diskCache,
                            PreviewProvider remoteProvider, PrioritizedTaskScheduler<PreviewLoadPriority> diskScheduler,
                            PrioritizedTaskScheduler<PreviewLoadPriority> remoteScheduler, SignalFactory signalFactory) {
        _descriptor = descriptor;
        _memoryCache = memoryCache;
        _diskCache = diskCache;
        _remoteProvider = remoteProvider;
        _diskScheduler = diskScheduler;
        _remoteScheduler = remoteScheduler;
        _doneSignal = signalFactory.createSignal();
    }

    public PreviewDescriptor getDescriptor() {
        return _descriptor;
    }

    public Signal<Result> getDoneSignal() {
        return _doneSignal;
    }

    /**
     * Returns false once the fulfiller has finished. The first future starts the load.
     */
    public boolean addRequestFuture(FolioPreviewProvider.RequestFuture future) {
        boolean first;
        synchronized (this) {
            if (_finished) {
                return false;
            }
            _futures.add(future);
            updatePriority();
            first = !_started;
            _started = true;
        }
        if (first) {
            RefCountedBitmap bitmap = _memoryCache.getPreview(_descriptor);
            if (bitmap != null) {
                finish(bitmap);
            } else {
                schedule(new LoadTask(_diskScheduler, false));
            }
        }
        return true;
    }

    /**
     * When the last future goes and the load is still waiting, the load is dropped and the
     * fulfiller finishes without a bitmap.
     */
    public void removeRequestFuture(FolioPreviewProvider.RequestFuture future) {
        synchronized (this) {
            _futures.remove(future);
            if (!_futures.isEmpty()) {
                updatePriority();
                return;
            }
            if (_waitingTask == null || !_waitingTask._scheduler.remove(_waitingTask)) {
                return;
            }
            _waitingTask = null;
        }
        finish(null);
    }

    private void updatePriority() {
        PreviewLoadPriority highest = null;
        for (FolioPreviewProvider.RequestFuture future : _futures) {
            if (highest == null || future.getPriority().compareTo(highest) > 0) {
                highest = future.getPriority();
            }
        }
        _priority = highest;
    }

    private void schedule(LoadTask task) {
        synchronized (this) {
            _waitingTask = task;
        }
        task._scheduler.submit(task);
    }

    private void finish(RefCountedBitmap bitmap) {
        List<FolioPreviewProvider.RequestFuture> futures;
        synchronized (this) {
            _finished = true;
            futures = new ArrayList<FolioPreviewProvider.RequestFuture>(_futures);
            _futures.clear();
        }
        for (FolioPreviewProvider.RequestFuture future : futures) {
            if (bitmap != null) {
                bitmap.retain();
            }
            future.setFinalResult(bitmap);
            // A future cancelled before it got the result does not own its reference.
            if (bitmap != null && future.isCancelled()) {
                bitmap.release();
            }
        }
        _doneSignal.dispatch(new Result(this, bitmap));
        if (bitmap != null) {
            bitmap.release();
        }
    }

    private class LoadTask implements PrioritizedTaskScheduler.Task<PreviewLoadPriority> {
        final PrioritizedTaskScheduler<PreviewLoadPriority> _scheduler;
        private final boolean _remote;

        LoadTask(PrioritizedTaskScheduler<PreviewLoadPriority> scheduler, boolean remote) {
            _scheduler = scheduler;
            _remote = remote;
        }

        @Override
        public PreviewLoadPriority getPriority() {
            return _priority;
        }

        @Override
        public void run() {
            synchronized (RequestFulfiller.this) {
                _waitingTask = null;
            }
            if (!_remote) {
                RefCountedBitmap bitmap = _diskCache.getPreview(_descriptor);
                if (bitmap != null) {
                    finish(bitmap);
                } else {
                    schedule(new LoadTask(_remoteScheduler, true));
                }
                return;
            }
            RefCountedBitmap bitmap = null;
            try {
                bitmap = _remoteProvider.loadPreview(_descriptor);
            } catch (Exception ex) {
                DpsLog.w(DpsLogCategory.PREVIEW_IMAGES, "Cannot load the preview %s: %s", _descriptor, ex);
            }
            finish(bitmap);
        }
    }

    public static class Result {
        public final RequestFulfiller fulfiller;
        /** Null when no preview could be loaded. */
        public final RefCountedBitmap previewBitmap;

        Result(RequestFulfiller fulfiller, RefCountedBitmap previewBitmap) {
            this.fulfiller = fulfiller;
            this.previewBitmap = previewBitmap;
        }
    }
}
