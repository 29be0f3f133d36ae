/*
 * Declares how the application's shared services are created for dependency injection, and which
 * classes the graph may inject. Most provider methods read the MainApplication stored by the
 * one-argument constructor. Three hand it out directly as Application, MainApplication and
 * Context. Others derive the object graph, resources, the database helper and the download manager
 * from it. Methods marked @Singleton run once per graph. Two of them reach back into the
 * application graph, to inject the database helper or to pick an authentication service, so the
 * application must already expose its graph when they first run.
 */
package br.com.normerio.revinfonoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revinfonoandroid3.analytics.AnalyticsAppStartCloseMonitor;
import br.com.normerio.revinfonoandroid3.analytics.AnalyticsFolioController;
import br.com.normerio.revinfonoandroid3.analytics.AnalyticsOverlayTrackingMonitor;
import br.com.normerio.revinfonoandroid3.analytics.OmnitureTracker;
import br.com.normerio.revinfonoandroid3.analytics.TrackerService;
import br.com.normerio.revinfonoandroid3.analytics.TrackerServiceUtils;
import br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayStartTracker;
import br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayTracker;
import br.com.normerio.revinfonoandroid3.analytics.overlays.VideoOverlayTracker;
import br.com.normerio.revinfonoandroid3.auth.AuthProgressDialogFactory;
import br.com.normerio.revinfonoandroid3.auth.AuthenticationFragment;
import br.com.normerio.revinfonoandroid3.auth.AuthenticationHandler;
import br.com.normerio.revinfonoandroid3.auth.AuthenticationHandlerFactory;
import br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.ContentFactory;
import br.com.normerio.revinfonoandroid3.content.CrossfadeView;
import br.com.normerio.revinfonoandroid3.content.HtmlAssetView;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.MemoryManager;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.content.delegates.ContentLifecycleDelegateFactory;
import br.com.normerio.revinfonoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revinfonoandroid3.content.overlays.BackgroundAudioService;
import br.com.normerio.revinfonoandroid3.content.overlays.ButtonOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.CrossfadeOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.CustomVideoControls;
import br.com.normerio.revinfonoandroid3.content.overlays.CustomVideoView;
import br.com.normerio.revinfonoandroid3.content.overlays.FullscreenVideoActivity;
import br.com.normerio.revinfonoandroid3.content.overlays.ImageOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.ImagePanOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.ImageSequenceOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.MultiStateOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.ScrollableFrameOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.SlideshowAnimator;
import br.com.normerio.revinfonoandroid3.content.overlays.VideoOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayActionTasks;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.content.overlays.web.WebOverlayView;
import br.com.normerio.revinfonoandroid3.distribution.DistributionService;
import br.com.normerio.revinfonoandroid3.entitlement.DirectEntitlementParser;
import br.com.normerio.revinfonoandroid3.entitlement.DirectEntitlementService;
import br.com.normerio.revinfonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revinfonoandroid3.entitlement.EntitlementXmlParser;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.folioview.cache.ArticleCacheUtilities;
import br.com.normerio.revinfonoandroid3.folioview.controller.ArticleContentViewController;
import br.com.normerio.revinfonoandroid3.folioview.controller.ArticleViewController;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewController;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revinfonoandroid3.folioview.controller.NavigationController;
import br.com.normerio.revinfonoandroid3.folioview.controller.ViewControllerFactory;
import br.com.normerio.revinfonoandroid3.folioview.model.ContentViewModel;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.folioview.model.VideoOverlayViewModel;
import br.com.normerio.revinfonoandroid3.folioview.toc.TocListAdapter;
import br.com.normerio.revinfonoandroid3.folioview.toc.TocListItemView;
import br.com.normerio.revinfonoandroid3.folioview.toc.TocListView;
import br.com.normerio.revinfonoandroid3.folioview.view.ArticleInfoView;
import br.com.normerio.revinfonoandroid3.folioview.view.ScrollView2D;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.image.BitmapPool;
import br.com.normerio.revinfonoandroid3.instantviewing.InstantDownloadUtils;
import br.com.normerio.revinfonoandroid3.instantviewing.InstantViewingUtils;
import br.com.normerio.revinfonoandroid3.jsapi.AnalyticsApi;
import br.com.normerio.revinfonoandroid3.jsapi.ConfigurationApi;
import br.com.normerio.revinfonoandroid3.jsapi.DeviceApi;
import br.com.normerio.revinfonoandroid3.jsapi.DialogApi;
import br.com.normerio.revinfonoandroid3.jsapi.FolioDataApi;
import br.com.normerio.revinfonoandroid3.jsapi.JsApiMediator;
import br.com.normerio.revinfonoandroid3.jsapi.LibraryApi;
import br.com.normerio.revinfonoandroid3.jsapi.LibraryApiMediator;
import br.com.normerio.revinfonoandroid3.jsapi.ReadingApi;
import br.com.normerio.revinfonoandroid3.jsapi.ReadingApiMediator;
import br.com.normerio.revinfonoandroid3.jsapi.SettingsApi;
import br.com.normerio.revinfonoandroid3.jsapi.TransactionApi;
import br.com.normerio.revinfonoandroid3.library.CoverGridView;
import br.com.normerio.revinfonoandroid3.library.CoverView;
import br.com.normerio.revinfonoandroid3.library.EntitlementBannerView;
import br.com.normerio.revinfonoandroid3.library.FolioOpenController;
import br.com.normerio.revinfonoandroid3.library.HtmlLibraryView;
import br.com.normerio.revinfonoandroid3.library.PreviewCachingStrategyFactory;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.library.model.LibraryViewModel;
import br.com.normerio.revinfonoandroid3.library.operation.ArticleParse;
import br.com.normerio.revinfonoandroid3.library.operation.BaseFolioDownload;
import br.com.normerio.revinfonoandroid3.library.operation.BaseSectionDownload;
import br.com.normerio.revinfonoandroid3.library.operation.DownloadManager;
import br.com.normerio.revinfonoandroid3.library.operation.FolioArchive;
import br.com.normerio.revinfonoandroid3.library.operation.FolioDownload;
import br.com.normerio.revinfonoandroid3.library.operation.FolioParse;
import br.com.normerio.revinfonoandroid3.library.operation.FolioPurchase;
import br.com.normerio.revinfonoandroid3.library.operation.FolioUpdate;
import br.com.normerio.revinfonoandroid3.library.operation.GetFolioInfo;
import br.com.normerio.revinfonoandroid3.library.operation.LibraryUpdate;
import br.com.normerio.revinfonoandroid3.library.operation.LoadPreview;
import br.com.normerio.revinfonoandroid3.library.operation.OperationFactory;
import br.com.normerio.revinfonoandroid3.library.operation.OperationManager;
import br.com.normerio.revinfonoandroid3.library.operation.PartDownload;
import br.com.normerio.revinfonoandroid3.library.operation.PersistenceUtils;
import br.com.normerio.revinfonoandroid3.library.operation.RegisterReceipt;
import br.com.normerio.revinfonoandroid3.library.operation.SectionDownload;
import br.com.normerio.revinfonoandroid3.library.operation.SectionUpdate;
import br.com.normerio.revinfonoandroid3.library.operation.SignIn;
import br.com.normerio.revinfonoandroid3.library.operation.SignOut;
import br.com.normerio.revinfonoandroid3.library.operation.StackDownloadManager;
import br.com.normerio.revinfonoandroid3.library.operation.Subscribe;
import br.com.normerio.revinfonoandroid3.library.operation.ViewFolio;
import br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProvider;
import br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProviderDependencyFactory;
import br.com.normerio.revinfonoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revinfonoandroid3.library.settings.SettingsFragment;
import br.com.normerio.revinfonoandroid3.library.settings.StorageSelectorFragment;
import br.com.normerio.revinfonoandroid3.logging.LoggingService;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.FolioFactory;
import br.com.normerio.revinfonoandroid3.model.OtherFolioPart;
import br.com.normerio.revinfonoandroid3.model.Section;
import br.com.normerio.revinfonoandroid3.model.Subscription;
import br.com.normerio.revinfonoandroid3.net.HttpUrlConnectionFactory;
import br.com.normerio.revinfonoandroid3.pdf.MuPdfLibrary;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revinfonoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.persistence.UpgradeHelper;
import br.com.normerio.revinfonoandroid3.placeholder.SdcardBrowserActivity;
import br.com.normerio.revinfonoandroid3.purchasing.PurchasingServiceFactory;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.signal.collection.SignalingArrayList;
import br.com.normerio.revinfonoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.AlertUtils;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;
import br.com.normerio.revinfonoandroid3.utils.ConnectivityBroadcastReceiver;
import br.com.normerio.revinfonoandroid3.utils.DeviceUtils;
import br.com.normerio.revinfonoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revinfonoandroid3.utils.FileUtils;
import br.com.normerio.revinfonoandroid3.utils.FolioDescriptorUtils;
import br.com.normerio.revinfonoandroid3.utils.HttpUtils;
import br.com.normerio.revinfonoandroid3.utils.JsonUtils;
import br.com.normerio.revinfonoandroid3.utils.MediaUtils;
import br.com.normerio.revinfonoandroid3.utils.NetworkUtils;
import br.com.normerio.revinfonoandroid3.utils.NotificationHelper;
import br.com.normerio.revinfonoandroid3.utils.PreferencesService;
import br.com.normerio.revinfonoandroid3.utils.RenditionUtils;
import br.com.normerio.revinfonoandroid3.utils.SharedPreferencesFactory;
import br.com.normerio.revinfonoandroid3.utils.StorageLocation;
import br.com.normerio.revinfonoandroid3.utils.StorageLocationFactory;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revinfonoandroid3.utils.factories.ScrollerFactory;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;
import br.com.normerio.revinfonoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revinfonoandroid3.web.WebViewUtils;
import br.com.normerio.revinfonoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revinfonoandroid3.webview.DpsWebViewClient;
import br.com.normerio.revinfonoandroid3.webview.DpsWebViewGestureListener;
import br.com.normerio.revinfonoandroid3.webview.DpsWebViewJavascriptInterface;
import br.com.normerio.revinfonoandroid3.webview.InAppBrowserFragment;
import br.com.normerio.revinfonoandroid3.webview.JavascriptEventToViewerGesture;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

//@formatter:off
@dagger.Module(
        injects = {
                ActivityLifecycleService.class,
                AlertUtils.class,
                AnalyticsAppStartCloseMonitor.class,
                AnalyticsApi.class,
                AnalyticsFolioController.class,
                AnalyticsOverlayTrackingMonitor.class,
                ApplicationOpenHelper.class,
                Article.class,
                ArticleCacheUtilities.class,
                ArticleContentViewController.class,
                ArticleInfoView.class,
                ArticleParse.class,
                ArticleViewController.class,
                AssetView.class,
                AuthenticationFragment.class,
                AuthenticationHandler.class,
                AuthenticationHandlerFactory.class,
                AuthProgressDialogFactory.class,
                BackgroundAudioService.class,
                BackgroundExecutor.class,
                BitmapFactory.class,
                BitmapPool.class,
                BitmapUtils.class,
                ButtonOverlayView.class,
                SettingsService.class,
                ConnectivityBroadcastReceiver.class,
                ContentFactory.class,
                ContentLifecycleDelegateFactory.class,
                ContentViewModel.class,
                CoverGridView.class,
                CoverView.class,
                CrossfadeOverlayView.class,
                CrossfadeView.class,
                CustomVideoControls.class,
                CustomVideoView.class,
                DeviceApi.class,
                ConfigurationApi.class,
                DeviceUtils.class,
                DialogApi.class,
                DirectEntitlementParser.class,
                DirectEntitlementService.class,
                DistributionService.class,
                DpsAbstractWebView.class,
                DpsWebViewClient.class,
                DpsWebViewGestureListener.class,
                DpsWebViewJavascriptInterface.class,
                EntitlementBannerView.class,
                EntitlementService.class,
                EntitlementXmlParser.class,
                ExternalIntentHandler.class,
                FileUtils.class,
                Folio.class,
                FolioActivity.class,
                FolioArchive.class,
                FolioDescriptorUtils.class,
                FolioFactory.class,
                FolioDataApi.class,
                FolioDownload.class,
                FolioOpenController.class,
                FolioParse.class,
                FolioPreviewProvider.class,
                FolioPreviewProviderDependencyFactory.class,
                FolioPurchase.class,
                FolioUpdate.class,
                FolioViewController.class,
                FolioViewModel.class,
                FolioViewUtils.class,
                FolioXmlReader.class,
                GetFolioInfo.class,
                FullscreenVideoActivity.class,
                HtmlLibraryFragment.class,
                HtmlLibraryView.class,
                HtmlAssetView.class,
                HttpUrlConnectionFactory.class,
                HttpUtils.class,
                ImageOverlayView.class,
                ImagePanOverlayView.class,
                ImageSequenceOverlayView.class,
                JavascriptEventToViewerGesture.class,
                JsApiMediator.class,
                JsonUtils.class,
                LibraryActivity.class,
                LibraryApi.class,
                LibraryApiMediator.class,
                LibraryModel.class,
                LibraryUpdate.class,
                LibraryViewModel.class,
                LoadPreview.class,
                LoggingService.class,
                MediaPlaybackManager.class,
                MediaUtils.class,
                MemoryManager.class,
                ModelObjectCache.class,
                MultiStateOverlayView.class,
                NativeLibraryFragment.class,
                NavigationController.class,
                NetworkUtils.class,
                NotificationHelper.class,
                OmnitureTracker.class,
                OperationFactory.class,
                OperationManager.class,
                OtherFolioPart.class,
                OverlayActionTasks.OpenLinkActionTask.class,
                OverlayActionTasks.ParallelActionTask.class,
                OverlayBindingActionService.class,
                OverlayStartTracker.class,
                OverlayTracker.class,
                PartDownload.class,
                PdfManager.class,
                PersistenceManager.class,
                PersistenceUtils.class,
                PreviewCachingStrategyFactory.class,
                PreferencesService.class,
                PurchasingServiceFactory.class,
                ReadingApi.class,
                ReadingApiMediator.class,
                RegisterReceipt.class,
                RendererFactory.class,
                RenditionUtils.class,
                ScrollableFrameOverlayView.class,
                ScrollerFactory.class,
                ScrollView2D.class,
                SdcardBrowserActivity.class,
                ViewerSdkService.SdkBinder.class,
                Section.class,
                SectionDownload.class,
                SectionUpdate.class,
                SettingsActivity.class,
                SettingsApi.class,
                SettingsFragment.class,
                SharedPreferencesFactory.class,
                SignalFactory.class,
                SignIn.class,
                SignOut.class,
                StorageLocation.class,
                StorageLocationFactory.class,
                StorageSelectorFragment.class,
                StorageUtils.class,
                InAppBrowserFragment.class,
                InstantDownloadUtils.class,
                InstantViewingUtils.class,
                SlideshowAnimator.class,
                StackDownloadManager.class,
                StreamFactory.class,
                Subscription.class,
                Subscribe.class,
                TransactionApi.class,
                ThreadUtils.class,
                TocListAdapter.class,
                TocListView.class,
                TocListItemView.class,
                TrackerService.class,
                TrackerServiceUtils.class,
                UpgradeHelper.class,
                VideoOverlayTracker.class,
                VideoOverlayView.class,
                VideoOverlayViewModel.class,
                ViewControllerFactory.class,
                ViewerSdkService.class,
                ViewFactory.class,
                ViewFolio.class,
                WebOverlayView.class,
                WebViewActivity.class,
                WebViewUtils.class
        },
        staticInjections =  {
                BitmapFactory.class,
                FolioViewUtils.class,
                BaseFolioDownload.class,
                BaseSectionDownload.class,
                FolioArchive.class,
                Article.class,
                Folio.class,
                MuPdfLibrary.class,
                OtherFolioPart.class,
                Section.class,
                SignalingHashMap.class,
                SignalingArrayList.class,
                Subscription.class,
                ARApp.class,
        },
        library = true
)
//@formatter:on
public class ApplicationModule {
    // The application that most providers read. Only the one-argument constructor sets it, and no
    // method here reassigns it.
    private MainApplication _app;

    // Use this constructor when building the application graph, because the application-backed
    // providers below need this field to be set.
    public ApplicationModule(MainApplication app) {
        _app = app;
    }

    // Leaves the application field null. The generated adapter's newModule calls this constructor.
    public ApplicationModule() {
    }

    // Not scoped, yet it returns the same stored object on every call.
    @Provides Application provideApplication() {
        return _app;
    }

    @Provides MainApplication provideMainApplication() {
        return _app;
    }

    // The injected Context is always the application, never an activity, so classes that keep it
    // do not hold on to any activity.
    @Provides Context provideContext() {
        return _app;
    }

    // Hands out the graph the application keeps, so injected classes can resolve further objects
    // on demand. Because it is unscoped, the graph is read from the application on each request.
    @Provides ObjectGraph provideGraph() {
        return _app.getApplicationGraph();
    }

    // Unscoped, so each request goes back to the application for its Resources.
    @Provides Resources provideResources() {
        return _app.getResources();
    }

    // The Context argument is resolved through provideContext, so it is the stored application.
    @Provides @Singleton ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // Tells ORMLite's helper manager which class to build. This has to happen before getHelper
        // is asked for an instance.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);

        // ORMLite's manager creates and tracks the helper itself, so the injection graph never
        // constructs it and cannot fill its fields automatically.
        ApplicationOpenHelper helper =
                OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);

        // Fills the helper's @Inject members by hand, because ORMLite created the helper.
        // ApplicationOpenHelper is listed in injects, so the graph accepts this members request.
        _app.getApplicationGraph().inject(helper);

        return helper;
    }

    @Provides @Singleton DownloadManager provideDownloadManager() {
        // The download manager receives the application. Because it is bound under the
        // DownloadManager type, callers get a StackDownloadManager without ever naming that class.
        return new StackDownloadManager(_app);
    }

    @Provides @Singleton AnimatorSetFactory provideAnimatorSetFactory() {
        // Holds no dependencies. @Singleton makes all injection points share this one factory.
        return new AnimatorSetFactory();
    }

    // Reads the connectivity service through the static MainApplication.getAppContext rather than
    // the stored field, so this provider works even if the field is unset. The cast relies on
    // CONNECTIVITY_SERVICE returning a ConnectivityManager.
    @Provides @Singleton ConnectivityManager provideConnectivityManager() {
        return (ConnectivityManager) MainApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // The setting is read only on the first request. Because the result is a singleton, changing
    // isAdobeContentViewer later does not switch the provider within the same graph.
    @Provides @Singleton
    AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
        // Both branches pull an already-bound service out of the application graph; both
        // DistributionService and EntitlementService implement AuthenticationProvider.
        return settingsService.isAdobeContentViewer() ?
                _app.getApplicationGraph().get(DistributionService.class) :
                _app.getApplicationGraph().get(EntitlementService.class);
    }

    // Configures the process-wide ImageLoader and returns it. Thanks to @Singleton, this
    // configuration runs once per graph.
    @Provides @Singleton ImageLoader provideImageLoader() {
        // Uses the static application context, like provideConnectivityManager, instead of the
        // module's stored application.
        Context appContext = MainApplication.getAppContext();
        // Images are cached on disk but not in memory, so repeated displays read from disk rather
        // than keeping decoded bitmaps around.
        DisplayImageOptions defaultOptions =
                new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).build();

        // Thread priority NORM_PRIORITY - 2 makes image loading yield to normal-priority work.
        // LIFO serves the most recent request first, so images just scrolled into view load
        // before older queued ones.
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(appContext)
                        .threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions
                        (defaultOptions).discCache(new UnlimitedDiscCache(
                        StorageUtils.getIndividualCacheDirectory(appContext),
                        new Md5FileNameGenerator() {
                            // The disc cache key ignores the query string of the image URI
                            @Override public String generate(String imageUri) {
                                int queryStart = imageUri.indexOf("?");
                                return super.generate(queryStart < 0 ? imageUri : imageUri.substring(0, queryStart));
                            }
                        })).tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // The loader is a process-wide instance. init applies the configuration built above, and
        // the getInstance call below returns that same configured object.
        ImageLoader.getInstance().init(config);

        return ImageLoader.getInstance();
    }

    @Provides @Singleton ScheduledExecutorService provideScheduledExecutor() {
        // Creates a pool of six threads. ThreadUtils supplies a factory that names them using
        // "ScheduledExecutor", so they can be told apart from other threads. @Singleton keeps a
        // graph from creating a second pool.
        return Executors.newScheduledThreadPool(6,
                ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}
