/*
 * Builds the collaborators that FolioPreviewProvider uses: an in-memory cache, a disk cache stored
 * in a private app directory and tracked through a record manager on the database helper, a remote
 * provider backed by the distribution service, and prefetchers wired to the shared signal factory
 * and executor. _helper is field-injected after construction, so createDiskCache is valid only
 * once member injection has run. The injection adapter does this in get before returning the
 * instance.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.distribution.DistributionService;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.FileUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProviderDependencyFactory {

	/**
	 * Not a constructor argument, so it stays null until member injection runs.
	 */
	@Inject
    ApplicationOpenHelper _helper;

	private final SignalFactory _signalFactory;
	private final BackgroundExecutor _executor;
	private final FileUtils _fileUtils;
	private final BitmapFactory _bitmapFactory;
    private final StreamFactory _streamFactory;
	private final DistributionService _distributionService;

	@Inject
	public FolioPreviewProviderDependencyFactory(SignalFactory signalFactory, BackgroundExecutor executor, FileUtils fileUtils,
	                                             BitmapFactory bitmapFactory, StreamFactory streamFactory, DistributionService distributionService) {
		_signalFactory =  signalFactory;
		_executor = executor;
		_fileUtils = fileUtils;
		_bitmapFactory = bitmapFactory;
        _streamFactory = streamFactory;
		_distributionService = distributionService;
	}

	/**
	 * Context.getDir creates the directory when it is missing. The fixed name gives every call the
	 * same directory, so cached files persist across launches.
	 */
	private static File getCacheDirectory() {
		Context context = MainApplication.getAppContext();
		return context.getDir("FolioPreviewProviderCache", Context.MODE_PRIVATE);
	}

	public PreviewCache createDiskCache() {
        // All dependencies in this class will be injected before createDiskCache is called so we're okay
        // creating the record manager on the spot like this.
        return new DiskPreviewCache(getCacheDirectory(), new DiskPreviewCache.RecordManager(_helper), _fileUtils, _streamFactory, _bitmapFactory,
                _executor);
	}

	public PreviewCache createMemoryCache() {
		return new MemoryPreviewCache();
	}

	public PreviewProvider createRemotePreviewProvider() {
		return new RemotePreviewProvider(_distributionService, _bitmapFactory);
	}

	/**
	 * Each call creates a fresh prefetcher. The provider cancels the previous one before asking
	 * for another.
	 */
	public PreviewPrefetcher createPreviewPrefetcher(PreviewCache cache, FolioPreviewProvider provider,
	                                                 PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
	                                                 int portraitWidth, int landscapeWidth, List<Folio> folios,
	                                                 Orientation highPriorityOrientation) {
		return new PreviewPrefetcher(cache, provider, priorityGenerator, portraitWidth, landscapeWidth, folios,
				highPriorityOrientation, _signalFactory, _executor);
	}

}
