/*
 * Supplies the dependency-injection runtime with the bindings declared by ApplicationModule, so it
 * does not have to read the module's annotations through reflection. The constructor hands the
 * base adapter three things: the member-injection keys, the classes that receive static injection,
 * and the module flags. newModule builds a module when none is supplied. getBindings then
 * registers one Binding per provider method, keyed by the fully qualified name of the type it
 * provides. Each nested adapter forwards get() to its provider method on the shared module
 * instance. The adapters for AuthenticationProvider and ApplicationOpenHelper first ask the Linker
 * in attach for their parameter's binding and report it from getDependencies, so linking must
 * finish before their get() runs.
 */
package br.com.normerio.revinfonoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.library.operation.BaseFolioDownload;
import br.com.normerio.revinfonoandroid3.library.operation.BaseSectionDownload;
import br.com.normerio.revinfonoandroid3.library.operation.DownloadManager;
import br.com.normerio.revinfonoandroid3.library.operation.FolioArchive;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.OtherFolioPart;
import br.com.normerio.revinfonoandroid3.model.Section;
import br.com.normerio.revinfonoandroid3.model.Subscription;
import br.com.normerio.revinfonoandroid3.pdf.MuPdfLibrary;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revinfonoandroid3.signal.collection.SignalingArrayList;
import br.com.normerio.revinfonoandroid3.signal.collection.SignalingHashMap;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Member-injection keys, one for each class in the module annotation's injects list, each made
   * of "members/" followed by the class's binary name. Nested classes such as
   * OverlayActionTasks$OpenLinkActionTask and ViewerSdkService$SdkBinder are written with a dollar
   * sign, because the keys follow the runtime class name rather than the source spelling. The
   * adapter passes this array, not the annotation, to its base class, so a class added to the
   * annotation's injects list also needs its key added here for the two to stay in step.
   */
  private static final String[] INJECTS = {
      "members/br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService", 
      "members/br.com.normerio.revinfonoandroid3.utils.AlertUtils", 
      "members/br.com.normerio.revinfonoandroid3.analytics.AnalyticsAppStartCloseMonitor", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.AnalyticsApi", 
      "members/br.com.normerio.revinfonoandroid3.analytics.AnalyticsFolioController", 
      "members/br.com.normerio.revinfonoandroid3.analytics.AnalyticsOverlayTrackingMonitor", 
      "members/br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper", 
      "members/br.com.normerio.revinfonoandroid3.model.Article", 
      "members/br.com.normerio.revinfonoandroid3.folioview.cache.ArticleCacheUtilities", 
      "members/br.com.normerio.revinfonoandroid3.folioview.controller.ArticleContentViewController", 
      "members/br.com.normerio.revinfonoandroid3.folioview.view.ArticleInfoView", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.ArticleParse", 
      "members/br.com.normerio.revinfonoandroid3.folioview.controller.ArticleViewController", 
      "members/br.com.normerio.revinfonoandroid3.content.AssetView", 
      "members/br.com.normerio.revinfonoandroid3.auth.AuthenticationFragment", 
      "members/br.com.normerio.revinfonoandroid3.auth.AuthenticationHandler", 
      "members/br.com.normerio.revinfonoandroid3.auth.AuthenticationHandlerFactory", 
      "members/br.com.normerio.revinfonoandroid3.auth.AuthProgressDialogFactory", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.BackgroundAudioService", 
      "members/br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor", 
      "members/br.com.normerio.revinfonoandroid3.image.BitmapFactory", 
      "members/br.com.normerio.revinfonoandroid3.image.BitmapPool", 
      "members/br.com.normerio.revinfonoandroid3.utils.BitmapUtils", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.ButtonOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.configuration.SettingsService", 
      "members/br.com.normerio.revinfonoandroid3.utils.ConnectivityBroadcastReceiver", 
      "members/br.com.normerio.revinfonoandroid3.content.ContentFactory", 
      "members/br.com.normerio.revinfonoandroid3.content.delegates.ContentLifecycleDelegateFactory", 
      "members/br.com.normerio.revinfonoandroid3.folioview.model.ContentViewModel", 
      "members/br.com.normerio.revinfonoandroid3.library.CoverGridView", 
      "members/br.com.normerio.revinfonoandroid3.library.CoverView", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.CrossfadeOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.content.CrossfadeView", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.CustomVideoControls", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.CustomVideoView", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.DeviceApi", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.ConfigurationApi", 
      "members/br.com.normerio.revinfonoandroid3.utils.DeviceUtils", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.DialogApi", 
      "members/br.com.normerio.revinfonoandroid3.entitlement.DirectEntitlementParser", 
      "members/br.com.normerio.revinfonoandroid3.entitlement.DirectEntitlementService", 
      "members/br.com.normerio.revinfonoandroid3.distribution.DistributionService", 
      "members/br.com.normerio.revinfonoandroid3.webview.DpsAbstractWebView", 
      "members/br.com.normerio.revinfonoandroid3.webview.DpsWebViewClient", 
      "members/br.com.normerio.revinfonoandroid3.webview.DpsWebViewGestureListener", 
      "members/br.com.normerio.revinfonoandroid3.webview.DpsWebViewJavascriptInterface", 
      "members/br.com.normerio.revinfonoandroid3.library.EntitlementBannerView", 
      "members/br.com.normerio.revinfonoandroid3.entitlement.EntitlementService", 
      "members/br.com.normerio.revinfonoandroid3.entitlement.EntitlementXmlParser", 
      "members/br.com.normerio.revinfonoandroid3.utils.ExternalIntentHandler", 
      "members/br.com.normerio.revinfonoandroid3.utils.FileUtils", 
      "members/br.com.normerio.revinfonoandroid3.model.Folio", 
      "members/br.com.normerio.revinfonoandroid3.folioview.FolioActivity", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.FolioArchive", 
      "members/br.com.normerio.revinfonoandroid3.utils.FolioDescriptorUtils", 
      "members/br.com.normerio.revinfonoandroid3.model.FolioFactory", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.FolioDataApi", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.FolioDownload", 
      "members/br.com.normerio.revinfonoandroid3.library.FolioOpenController", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.FolioParse", 
      "members/br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProvider", 
      "members/br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProviderDependencyFactory", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.FolioPurchase", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.FolioUpdate", 
      "members/br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewController", 
      "members/br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel", 
      "members/br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils", 
      "members/br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.GetFolioInfo", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.FullscreenVideoActivity", 
      "members/br.com.normerio.revinfonoandroid3.HtmlLibraryFragment", 
      "members/br.com.normerio.revinfonoandroid3.library.HtmlLibraryView", 
      "members/br.com.normerio.revinfonoandroid3.content.HtmlAssetView", 
      "members/br.com.normerio.revinfonoandroid3.net.HttpUrlConnectionFactory", 
      "members/br.com.normerio.revinfonoandroid3.utils.HttpUtils", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.ImageOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.ImagePanOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.ImageSequenceOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.webview.JavascriptEventToViewerGesture", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.JsApiMediator", 
      "members/br.com.normerio.revinfonoandroid3.utils.JsonUtils", 
      "members/br.com.normerio.revinfonoandroid3.LibraryActivity", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.LibraryApi", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.LibraryApiMediator", 
      "members/br.com.normerio.revinfonoandroid3.library.model.LibraryModel", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.LibraryUpdate", 
      "members/br.com.normerio.revinfonoandroid3.library.model.LibraryViewModel", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.LoadPreview", 
      "members/br.com.normerio.revinfonoandroid3.logging.LoggingService", 
      "members/br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager", 
      "members/br.com.normerio.revinfonoandroid3.utils.MediaUtils", 
      "members/br.com.normerio.revinfonoandroid3.content.MemoryManager", 
      "members/br.com.normerio.revinfonoandroid3.persistence.ModelObjectCache", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.MultiStateOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.NativeLibraryFragment", 
      "members/br.com.normerio.revinfonoandroid3.folioview.controller.NavigationController", 
      "members/br.com.normerio.revinfonoandroid3.utils.NetworkUtils", 
      "members/br.com.normerio.revinfonoandroid3.utils.NotificationHelper", 
      "members/br.com.normerio.revinfonoandroid3.analytics.OmnitureTracker", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.OperationFactory", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.OperationManager", 
      "members/br.com.normerio.revinfonoandroid3.model.OtherFolioPart", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayActionTasks$ParallelActionTask", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService", 
      "members/br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayStartTracker", 
      "members/br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayTracker", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.PartDownload", 
      "members/br.com.normerio.revinfonoandroid3.pdf.PdfManager", 
      "members/br.com.normerio.revinfonoandroid3.persistence.PersistenceManager", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.PersistenceUtils", 
      "members/br.com.normerio.revinfonoandroid3.library.PreviewCachingStrategyFactory", 
      "members/br.com.normerio.revinfonoandroid3.utils.PreferencesService", 
      "members/br.com.normerio.revinfonoandroid3.purchasing.PurchasingServiceFactory", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.ReadingApi", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.ReadingApiMediator", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.RegisterReceipt", 
      "members/br.com.normerio.revinfonoandroid3.content.RendererFactory", 
      "members/br.com.normerio.revinfonoandroid3.utils.RenditionUtils", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.ScrollableFrameOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.utils.factories.ScrollerFactory", 
      "members/br.com.normerio.revinfonoandroid3.folioview.view.ScrollView2D", 
      "members/br.com.normerio.revinfonoandroid3.placeholder.SdcardBrowserActivity", 
      "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", 
      "members/br.com.normerio.revinfonoandroid3.model.Section", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.SectionDownload", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.SectionUpdate", 
      "members/br.com.normerio.revinfonoandroid3.library.settings.SettingsActivity", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.SettingsApi", 
      "members/br.com.normerio.revinfonoandroid3.library.settings.SettingsFragment", 
      "members/br.com.normerio.revinfonoandroid3.utils.SharedPreferencesFactory", 
      "members/br.com.normerio.revinfonoandroid3.signal.SignalFactory", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.SignIn", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.SignOut", 
      "members/br.com.normerio.revinfonoandroid3.utils.StorageLocation", 
      "members/br.com.normerio.revinfonoandroid3.utils.StorageLocationFactory", 
      "members/br.com.normerio.revinfonoandroid3.library.settings.StorageSelectorFragment", 
      "members/com.nostra13.universalimageloader.utils.StorageUtils", 
      "members/br.com.normerio.revinfonoandroid3.webview.InAppBrowserFragment", 
      "members/br.com.normerio.revinfonoandroid3.instantviewing.InstantDownloadUtils", 
      "members/br.com.normerio.revinfonoandroid3.instantviewing.InstantViewingUtils", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.SlideshowAnimator", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.StackDownloadManager", 
      "members/br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory", 
      "members/br.com.normerio.revinfonoandroid3.model.Subscription", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.Subscribe", 
      "members/br.com.normerio.revinfonoandroid3.jsapi.TransactionApi", 
      "members/br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils", 
      "members/br.com.normerio.revinfonoandroid3.folioview.toc.TocListAdapter", 
      "members/br.com.normerio.revinfonoandroid3.folioview.toc.TocListView", 
      "members/br.com.normerio.revinfonoandroid3.folioview.toc.TocListItemView", 
      "members/br.com.normerio.revinfonoandroid3.analytics.TrackerService", 
      "members/br.com.normerio.revinfonoandroid3.analytics.TrackerServiceUtils", 
      "members/android.support.v4.util.TimeUtils", 
      "members/br.com.normerio.revinfonoandroid3.persistence.UpgradeHelper", 
      "members/br.com.normerio.revinfonoandroid3.analytics.overlays.VideoOverlayTracker", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.VideoOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.folioview.model.VideoOverlayViewModel", 
      "members/br.com.normerio.revinfonoandroid3.folioview.controller.ViewControllerFactory", 
      "members/com.adobe.dps.sdk.ViewerSdkService", 
      "members/br.com.normerio.revinfonoandroid3.utils.factories.ViewFactory", 
      "members/br.com.normerio.revinfonoandroid3.library.operation.ViewFolio", 
      "members/br.com.normerio.revinfonoandroid3.content.overlays.web.WebOverlayView", 
      "members/br.com.normerio.revinfonoandroid3.WebViewActivity", 
      "members/br.com.normerio.revinfonoandroid3.web.WebViewUtils",
  };

  /**
   * Classes whose static fields get injected, listed in the same order as the staticInjections
   * entry on the module annotation and handed unchanged to the base adapter.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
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
  };

  /**
   * Empty because the module annotation names no included modules, so this adapter pulls in no
   * other module's bindings.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * Takes no arguments, because every value the base adapter needs comes from the static arrays
   * above.
   */
  public ApplicationModule$$ModuleAdapter() {
    // After the two arrays, the arguments false, INCLUDES, true and true stand for overrides,
    // includes, complete and library. The module overrides no other bindings and includes nothing.
    // Completeness is left at its default. Matching library = true on the annotation, bindings
    // that no injected class uses are not reported as unused.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Used when a graph is built without a ready-made ApplicationModule instance. It calls the
   * no-argument constructor, which does not set the application field that most of the provider
   * methods read.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Registers twelve bindings, one for each provider method. Each goes under the same key string
   * its adapter passes as provideKey to the Binding constructor, so a lookup for
   * "android.content.Context" lands on ProvideContextProvidesAdapter, whose get() calls
   * provideContext. Every adapter receives the one module instance held by the base adapter, so
   * all providers read the same application field. Registering a second adapter under an existing
   * key would keep only the later one, since Map.put replaces the earlier value.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    // The Application, MainApplication and Context keys each get their own adapter, yet all three
    // end up returning the single application object stored in the module.
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("br.com.normerio.revinfonoandroid3.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Binding the ObjectGraph itself lets injected classes ask the graph for more objects at
    // runtime, as the module does when it chooses an AuthenticationProvider.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // This adapter depends on the Context key registered in this same map, so linking it does not
    // need any other module to supply a Context.
    map.put("br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("br.com.normerio.revinfonoandroid3.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("br.com.normerio.revinfonoandroid3.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    // This adapter depends on SettingsService, which is not registered in this map, so the Linker
    // must be able to resolve that key from elsewhere in the graph.
    map.put("br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ScheduledExecutorService>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<ScheduledExecutorService>} and {@code Provider<ScheduledExecutorService>} injections
   * in addition to direct {@code ScheduledExecutorService} injections.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    /**
     * The module instance captured at construction. get() calls its provider method each time, and
     * the singleton flag passed to Binding is what asks the runtime to reuse the first result.
     */
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // The arguments are the provide key; a null members key, because this binding only provides
      // and never injects members; a singleton flag of true, matching @Singleton on
      // provideScheduledExecutor; and the provider method's name, reported as the requirer in
      // error messages.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      // Marks the binding as part of a library module, so the graph does not flag it when no
      // injected class asks for a ScheduledExecutorService.
      setLibrary(true);
    }

    @Override public ScheduledExecutorService get() {
      // Each call to the provider method creates a new six-thread pool, so only the singleton
      // handling keeps a graph from holding several pools.
      return module.provideScheduledExecutor();
    }
  }

  /**
   * A {@code Binding<ImageLoader>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<ImageLoader>} and {@code Provider<ImageLoader>} injections
   * in addition to direct {@code ImageLoader} injections.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // The singleton flag is true, matching @Singleton on provideImageLoader, so the
      // configure-and-initialize work in the provider runs once per graph.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      // The provider initializes the process-wide ImageLoader and then returns that same shared
      // instance.
      return module.provideImageLoader();
    }
  }

  /**
   * A {@code Binding<AuthenticationProvider>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<AuthenticationProvider>} and {@code Provider<AuthenticationProvider>} injections
   * in addition to direct {@code AuthenticationProvider} injections.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Set by attach and null until then, so get() works only after the Linker has attached this
     * binding.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider", null, true, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Requests the SettingsService binding by its key string and names ApplicationModule as the
     * requirer, so a missing binding is reported against this module. The cast is unchecked: only
     * the key decides which binding comes back.
     */
    @Override public void attach(Linker linker) {
      settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revinfonoandroid3.configuration.SettingsService", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // Reporting the parameter binding here puts SettingsService into the graph's dependency
      // checks for this provider. injectMembersBindings is left alone because this binding injects
      // no members.
      getBindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Resolves SettingsService first, then passes it to the provider, which picks either
      // DistributionService or EntitlementService out of the application graph.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * A {@code Binding<ConnectivityManager>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<ConnectivityManager>} and {@code Provider<ConnectivityManager>} injections
   * in addition to direct {@code ConnectivityManager} injections.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // The singleton flag is true, matching @Singleton on provideConnectivityManager, so the
      // system service is looked up once per graph.
      super("android.net.ConnectivityManager", null, true, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // The provider reads the system service through the static application context, not through
      // the module's stored application.
      return module.provideConnectivityManager();
    }
  }

  /**
   * A {@code Binding<AnimatorSetFactory>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<AnimatorSetFactory>} and {@code Provider<AnimatorSetFactory>} injections
   * in addition to direct {@code AnimatorSetFactory} injections.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // The singleton flag is true, so one AnimatorSetFactory is shared by every injection point
      // in the graph.
      super("br.com.normerio.revinfonoandroid3.content.overlays.AnimatorSetFactory", null, true, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * A {@code Binding<DownloadManager>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<DownloadManager>} and {@code Provider<DownloadManager>} injections
   * in addition to direct {@code DownloadManager} injections.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // The key is the DownloadManager type, while the provider builds a StackDownloadManager, so
      // injection points see only DownloadManager.
      super("br.com.normerio.revinfonoandroid3.library.operation.DownloadManager", null, true, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      // The provider passes the stored application to the StackDownloadManager it creates, so a
      // module built without that application hands this constructor a null.
      return module.provideDownloadManager();
    }
  }

  /**
   * A {@code Binding<ApplicationOpenHelper>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<ApplicationOpenHelper>} and {@code Provider<ApplicationOpenHelper>} injections
   * in addition to direct {@code ApplicationOpenHelper} injections.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Filled in by attach from the "android.content.Context" key, the same key this module
     * registers for ProvideContextProvidesAdapter.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper", null, true, "br.com.normerio.revinfonoandroid3.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Must run before get(); otherwise appContext is still null when get() dereferences it.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // Declaring the Context dependency lets the graph check that a Context binding exists before
      // an ApplicationOpenHelper is ever requested.
      getBindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // The provider sets up the helper through ORMLite and then injects its members from the
      // application graph, so that graph must already be reachable from the application.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * A {@code Binding<Resources>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<Resources>} and {@code Provider<Resources>} injections
   * in addition to direct {@code Resources} injections.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false because provideResources has no @Singleton, so every request
      // calls provideResources again.
      super("android.content.res.Resources", null, false, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * A {@code Binding<ObjectGraph>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<ObjectGraph>} and {@code Provider<ObjectGraph>} injections
   * in addition to direct {@code ObjectGraph} injections.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false, so every request asks the application for its graph again
      // instead of keeping a copy.
      super("dagger.ObjectGraph", null, false, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * A {@code Binding<Context>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<Context>} and {@code Provider<Context>} injections
   * in addition to direct {@code Context} injections.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false, and each call simply returns the stored application, so
      // reusing a result would save nothing.
      super("android.content.Context", null, false, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<MainApplication>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<MainApplication>} and {@code Provider<MainApplication>} injections
   * in addition to direct {@code MainApplication} injections.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false, matching the unscoped provideMainApplication.
      super("br.com.normerio.revinfonoandroid3.MainApplication", null, false, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      // Returns the same object as the Application and Context bindings, typed as the app's own
      // subclass so injection points can reach its extra methods such as getApplicationGraph.
      return module.provideMainApplication();
    }
  }

  /**
   * A {@code Binding<Application>} which implements
   * {@link javax.inject.Provider}, so it can be used to satisfy
   * {@code Lazy<Application>} and {@code Provider<Application>} injections
   * in addition to direct {@code Application} injections.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application> implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false, matching the unscoped provideApplication.
      super("android.app.Application", null, false, "br.com.normerio.revinfonoandroid3.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Application get() {
      // For a module built without an application, this returns the unset field.
      return module.provideApplication();
    }
  }
}
