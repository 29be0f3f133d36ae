/*
 * Tests FolioPreviewProvider built from a dependency factory. The test keeps the memory cache,
 * takes the disk cache from the factory, and uses a remote provider that records each descriptor
 * it loads and fails on request. The provider and factory share an executor that only queues work,
 * so a test can submit several requests or cancel one before anything runs, then drain the queue
 * with runAll. The tests cover shared loads, a fresh load for a request made while a load
 * finishes, dropping a cancelled load, caching limited to listed folios at the cached width, cache
 * trimming and filling by prefetch, and a null result from a failed load.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.distribution.DistributionService;
import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.FileUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dagger.ObjectGraph;

/**
 * The provider with a remote side that counts its loads, and an executor that runs its work only
 * when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioPreviewProviderTest {

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    /**
     * Holds runnables in submission order until runAll runs them.
     */
    private final List<Runnable> _queue = new ArrayList<Runnable>();
    private final BackgroundExecutor _executor = new BackgroundExecutor() {
        @Override
        public void execute(Runnable runnable) {
            _queue.add(runnable);
        }
    };
    private final List<PreviewDescriptor> _remoteLoads = new ArrayList<PreviewDescriptor>();
    /**
     * When true, every remote load records its descriptor and then throws IOException.
     */
    private boolean _remoteFails;
    private final MemoryPreviewCache _memory = new MemoryPreviewCache();
    private PreviewCache _disk;
    private final FolioPreviewProvider _provider;

    public FolioPreviewProviderTest() {
        // Only the memory cache and remote provider are replaced; every other dependency comes
        // from the application graph.
        FolioPreviewProviderDependencyFactory factory = new FolioPreviewProviderDependencyFactory(
                _graph.get(SignalFactory.class), _executor, _graph.get(FileUtils.class),
                _graph.get(BitmapFactory.class), _graph.get(StreamFactory.class), _graph.get(DistributionService.class)) {
            @Override
            public PreviewCache createMemoryCache() {
                return _memory;
            }

            @Override
            public PreviewProvider createRemotePreviewProvider() {
                return new PreviewProvider() {
                    @Override
                    public RefCountedBitmap loadPreview(PreviewDescriptor descriptor) throws Exception {
                        _remoteLoads.add(descriptor);
                        if (_remoteFails) {
                            throw new IOException("server down");
                        }
                        // The bitmap takes the descriptor's width and height, so a load at 60 wide
                        // gives a 60 by 80 bitmap.
                        return new RefCountedBitmap(Bitmap.createBitmap(descriptor.dimensions.width,
                                descriptor.dimensions.height, Bitmap.Config.ARGB_8888));
                    }
                };
            }
        };
        // The helper must be set before createDiskCache, which is called here so the test can
        // inspect the disk cache.
        factory._helper = _graph.get(ApplicationOpenHelper.class);
        _disk = factory.createDiskCache();
        // The provider gets the same queueing executor, so all its work waits for runAll too.
        _provider = new FolioPreviewProvider(factory, _graph.get(SignalFactory.class), _executor);
    }

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    private void runAll() {
        // Runs the oldest runnable first, including ones queued during the loop, until none
        // remain.
        while (!_queue.isEmpty()) {
            _queue.remove(0).run();
        }
    }

    /**
     * Height is width times 4 over 3 in integer math: 60 gives 80 and 90 gives 120. Each call
     * makes a new Folio, so asserts that compare descriptors from separate calls rely on
     * descriptor equality not needing the same Folio instance.
     */
    private static PreviewDescriptor cover(String folioId, int width) {
        return new PreviewDescriptor(new Folio(null, folioId, "file:///" + folioId), Orientation.PORTRAIT,
                new Dimension(width, width * 4 / 3));
    }

    private FolioPreviewProvider.RequestFuture submit(PreviewDescriptor descriptor) {
        // Each request gets the first priority of a fresh on-screen generator, so all requests
        // here rank alike.
        FolioPreviewProvider.RequestFuture future = _provider.getPreviewFuture(descriptor,
                new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.ON_SCREEN).nextPriority());
        // getPreviewFuture only creates the future; submit hands it to the provider.
        _provider.submit(future);
        return future;
    }

    @Test
    public void equalDescriptorsShareOneLoad() throws Exception {
        List<FolioPreviewProvider.RequestFuture> futures = new ArrayList<FolioPreviewProvider.RequestFuture>();
        for (int i = 0; i < 3; i++) {
            futures.add(submit(cover("a", 60)));
        }
        // All three equal requests are in before any work runs.
        runAll();

        assertEquals(1, _remoteLoads.size());
        for (FolioPreviewProvider.RequestFuture future : futures) {
            // The one remote load fulfils every future with the same bitmap instance.
            assertSame(futures.get(0).get(), future.get());
        }
    }

    @Test
    public void aRequestMadeWhileALoadFinishesStartsANewLoad() throws Exception {
        final List<FolioPreviewProvider.RequestFuture> again = new ArrayList<FolioPreviewProvider.RequestFuture>();
        FolioPreviewProvider.RequestFuture first = _provider.getPreviewFuture(cover("a", 60),
                new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.ON_SCREEN).nextPriority());
        // The first future's listener asks again before its fulfiller has told the provider it is done.
        first.getDoneSignal().add(future -> again.add(submit(cover("a", 60))));
        // The listener is attached before submit, so it fires when this future is fulfilled.
        _provider.submit(first);
        runAll();

        // The second request could not join the finishing load, so the remote side was asked
        // twice.
        assertEquals(2, _remoteLoads.size());
        assertNotNull(again.get(0).get());
    }

    @Test
    public void aCancelledFutureDropsTheLoadThatOnlyItWaitedFor() throws Exception {
        // Two loads take both of the disk scheduler's places, so the third waits.
        submit(cover("a", 60));
        submit(cover("b", 60));
        FolioPreviewProvider.RequestFuture waiting = submit(cover("c", 60));

        // cancel(false) drops the only request waiting on "c" without interrupting anything.
        waiting.cancel(false);
        runAll();

        // Only "a" and "b" reached the remote side; the dropped load for "c" never ran.
        assertEquals(Arrays.asList(cover("a", 60), cover("b", 60)), _remoteLoads);
        // A later request is a new load, not one joined to the dropped one.
        FolioPreviewProvider.RequestFuture again = submit(cover("c", 60));
        runAll();
        assertNotNull(again.get());
    }

    @Test
    public void onlyPreviewsAtTheCurrentWidthsOfListedFoliosAreCached() throws Exception {
        Folio folio = cover("a", 60).folio;
        // Only portrait previews 60 wide of folios on the lists should be cached.
        _provider.setPortraitWidthToCache(60);
        _provider.setFoliosToCacheInMemory(new ArrayList<Folio>(Arrays.asList(folio)));
        _provider.setFoliosToCacheOnDisk(new ArrayList<Folio>(Arrays.asList(folio)));

        // 60 by 80 matches cover("a", 60), so it is cached in memory and on disk.
        submit(new PreviewDescriptor(folio, Orientation.PORTRAIT, new Dimension(60, 80)));
        // The 90 by 120 preview is loaded but not cached, as its width differs from the cached
        // width.
        submit(new PreviewDescriptor(folio, Orientation.PORTRAIT, new Dimension(90, 120)));
        // "other" is on neither list, so its preview stays out of the memory cache.
        submit(cover("other", 60));
        runAll();

        assertNotNull(_memory.getPreview(cover("a", 60)));
        assertNotNull(_disk.getPreview(cover("a", 60)));
        assertNull(_memory.getPreview(cover("a", 90)));
        assertNull(_disk.getPreview(cover("a", 90)));
        assertNull(_memory.getPreview(cover("other", 60)));
    }

    @Test
    public void prefetchingTrimsTheCachesToTheListedFoliosAndFillsThem() throws Exception {
        RefCountedBitmap bitmap = new RefCountedBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        // Both caches start with "kept" and "dropped", sharing one bitmap.
        for (String id : new String[] {"kept", "dropped"}) {
            _memory.cachePreview(bitmap, cover(id, 60));
            _disk.cachePreview(bitmap, cover(id, 60));
        }
        Folio kept = cover("kept", 60).folio;
        Folio listed = cover("listed", 60).folio;

        _provider.setPortraitWidthToCache(60);
        // Setting the lists trims both caches to the listed folios and queues prefetch loads for
        // missing portrait previews.
        _provider.setHighPriorityPrefetchingOrientation(Orientation.PORTRAIT);
        _provider.setFoliosToCacheInMemory(new ArrayList<Folio>(Arrays.asList(kept, listed)));
        _provider.setFoliosToCacheOnDisk(new ArrayList<Folio>(Arrays.asList(kept, listed)));
        runAll();

        for (PreviewCache cache : new PreviewCache[] {_memory, _disk}) {
            assertNotNull(cache.getPreview(cover("kept", 60)));
            assertNotNull(cache.getPreview(cover("listed", 60)));
            assertNull(cache.getPreview(cover("dropped", 60)));
        }
        // Only "listed" had to come from the remote side; "kept" was already cached.
        assertEquals(Arrays.asList(cover("listed", 60)), _remoteLoads);
    }

    @Test
    public void aFailedRemoteLoadGivesNoBitmap() throws Exception {
        // Every remote load now throws, and the future is expected to finish anyway.
        _remoteFails = true;
        FolioPreviewProvider.RequestFuture future = submit(cover("a", 60));
        runAll();

        assertTrue(future.isDone());
        // The failure shows as a done future with a null bitmap rather than an exception from
        // get().
        assertNull(future.get());
    }
}
