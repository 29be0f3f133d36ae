package br.com.normerio.revinfonoandroid3.folioview;

import br.com.normerio.revinfonoandroid3.content.ContentFactory;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revinfonoandroid3.folioview.controller.NavigationController;
import br.com.normerio.revinfonoandroid3.folioview.controller.ViewControllerFactory;
import br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureDetector;
import br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureListener;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.image.BitmapPool;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.library.operation.OperationFactory;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.utils.DeviceUtils;
import br.com.normerio.revinfonoandroid3.utils.DpsActivity;
import br.com.normerio.revinfonoandroid3.utils.StorageUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding representing a MembersInjector<br.com.normerio.revinfonoandroid3.folioview.FolioActivity>.
 * MembersInjector's method injectMembers() sets all @Inject annotated fields of a given
 * instance of FolioActivity.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity>
    implements MembersInjector<FolioActivity>, Provider<FolioActivity> {

  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * Members binding for DpsActivity, so the superclass's own injected fields are filled too.
   */
  private Binding<DpsActivity> supertype;

  public FolioActivity$$InjectAdapter() {
    // The provide key is the class name and the members key carries the "members/" prefix. The
    // false flag means no singleton: each get() builds a new activity.
    super("br.com.normerio.revinfonoandroid3.folioview.FolioActivity", "members/br.com.normerio.revinfonoandroid3.folioview.FolioActivity", false, FolioActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field, and must name a type the object
    // graph can supply for linking to succeed.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("br.com.normerio.revinfonoandroid3.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("br.com.normerio.revinfonoandroid3.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>) linker.requestBinding("br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("br.com.normerio.revinfonoandroid3.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("br.com.normerio.revinfonoandroid3.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revinfonoandroid3.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // The superclass is requested by its members key; the flags let DpsActivity link even if it
    // declares no injected fields of its own.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revinfonoandroid3.utils.DpsActivity", FolioActivity.class, false, true);
  }

  /**
   * Collect the transitive dependencies of this binding.  Implementations must
   * append all transitive dependencies needed by this binding when injecting an
   * instance of FolioActivity. Implementations do not need to add all transitive
   * dependencies, but may append transitive dependencies that cannot be linked
   * until runtime. For example {@code @Provides} methods have no dependency
   * information; bindings dependent on them should do so here.
   *
   * @param getBindings injected bindings must be added to this collection
   * @param injectMembersBindings MembersInjector bindings must be added to this collection
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into the members-injection set and nothing into getBindings, since
    // FolioActivity is built with a plain no-argument constructor.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_contentFactory);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_viewModel);
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_mediaPlaybackManager);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_gestureListener);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of br.com.normerio.revinfonoandroid3.folioview.FolioActivity.
   * This method is invoked by a client of the injector to acquire instances
   * of the binded types in the module. This method is not invoked directly
   * by user code. Implementations of this method must create a new instance
   * of each type they are responsible for providing, inject its members, and
   * return the fully-injected instance.
   *
   * This method must not return the same instance twice.
   *
   * @return a fully-injected instance of br.com.normerio.revinfonoandroid3.folioview.FolioActivity.
   */
  @Override
  public FolioActivity get() {
    // The constructor already injects through the application graph, so injectMembers then assigns
    // every field a second time.
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}. This
   * method is invoked by the JIT injector when the type of {@code object} was
   * unknown at compile time.
   *
   * @param object the object whose members to inject.
   */
  @Override
  public void injectMembers(FolioActivity object) {
    // Each get() reads a binding filled in by attach, so attach must run before any injection.
    // Fields are assigned in declaration order.
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // Superclass members are injected last, after all of FolioActivity's own fields.
    supertype.injectMembers(object);
  }

}
