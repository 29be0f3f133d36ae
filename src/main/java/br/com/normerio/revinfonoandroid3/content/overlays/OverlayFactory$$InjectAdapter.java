/*
 * Builds and fills OverlayFactory instances for a Dagger object graph by resolving fourteen
 * service bindings and copying their values into the factory's fields. The linker must call attach
 * first, because it stores every binding that get and injectMembers later read; calling either
 * before attach dereferences null bindings. getDependencies reports all fourteen bindings as
 * members-injection dependencies so the graph links them before this adapter is used. get creates
 * the factory with its no-argument constructor and then injects its members.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.instantviewing.InstantViewingUtils;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;
import br.com.normerio.revinfonoandroid3.utils.MediaUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject the overlay factory
 */
public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory>
		implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {

	// Dependency binders
	private Binding<RendererFactory> _rendererFactory;
	/**
	 * Each field holds the linker's binding for one service of the factory, keyed by that
	 * service's fully qualified class name, and stays null until attach runs.
	 */
	private Binding<FolioViewUtils> _folioViewUtils;
	private Binding<BitmapFactory> _bitmapFactory;
	private Binding<PdfManager> _pdfManager;
	private Binding<FolioViewModel> _folioViewModel;
	private Binding<ThreadUtils> _threadUtils;
	private Binding<SignalFactory> _signalFactory;
	private Binding<ActivityLifecycleService> _activityLifecycleService;
	private Binding<OverlayBindingActionService> _bindingService;
	private Binding<BitmapUtils> _bitmapUtils;
	private Binding<BackgroundExecutor> _executor;
	private Binding<MediaPlaybackManager> _mediaManager;
	private Binding<MediaUtils> _mediaUtils;
	private Binding<InstantViewingUtils> _instantViewingUtils;

	public OverlayFactory$$InjectAdapter() {
		// The first key is the one used to provide the type and the "members/" key is the one used
		// to inject its fields; true marks the binding as a singleton, in line with the @Singleton
		// on OverlayFactory, and the class is given as the one that requires these bindings.
		super("br.com.normerio.revinfonoandroid3.content.overlays.OverlayFactory", "members/br.com.normerio.revinfonoandroid3.content.overlays.OverlayFactory", true, OverlayFactory.class);
	}

	/**
	 * Passing OverlayFactory.class as the requester lets the linker name this class when a key
	 * cannot be resolved; the returned bindings may still be unlinked at this point and are only
	 * read later, when get or injectMembers runs.
	 */
	@Override
	@SuppressWarnings("synthetic-access")
	public void attach(Linker linker) {
		// Bind _rendererFactory
		_rendererFactory = (Binding<RendererFactory>) linker.requestBinding(
				"br.com.normerio.revinfonoandroid3.content.RendererFactory", OverlayFactory.class);
        
        // Bind _folioViewUtils
        _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils", OverlayFactory.class);

        // Bind _bitmapFactory
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.image.BitmapFactory", OverlayFactory.class);

        // Bind _pdfManager
        _pdfManager = (Binding<PdfManager>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.pdf.PdfManager", OverlayFactory.class);

        _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel", OverlayFactory.class);

        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils", OverlayFactory.class);

        _signalFactory = (Binding<SignalFactory>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.signal.SignalFactory", OverlayFactory.class);

        _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService", OverlayFactory.class);

        _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);

        _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.utils.BitmapUtils", OverlayFactory.class);

        _executor = (Binding<BackgroundExecutor>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor", OverlayFactory.class);

        _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager", OverlayFactory.class);

        _mediaUtils = (Binding<MediaUtils>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.utils.MediaUtils", OverlayFactory.class);

        _instantViewingUtils = (Binding<InstantViewingUtils>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.instantviewing.InstantViewingUtils", OverlayFactory.class);
    }

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every binding goes into injectMembersBindings and none into getBindings, because
		// OverlayFactory receives all its services through fields rather than through its
		// constructor.
		injectMembersBindings.add(_rendererFactory);
		injectMembersBindings.add(_folioViewUtils);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_folioViewModel);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_activityLifecycleService);
        injectMembersBindings.add(_bindingService);
        injectMembersBindings.add(_bitmapUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_mediaManager);
        injectMembersBindings.add(_mediaUtils);
        injectMembersBindings.add(_instantViewingUtils);
	}
	
	@Override
	public OverlayFactory get() {
		// The constructor takes no arguments, so every service field is null until injectMembers
		// fills it on the next line.
		OverlayFactory overlayFactory = new OverlayFactory();
		injectMembers(overlayFactory);
		return overlayFactory;
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public void injectMembers(OverlayFactory overlayFactory) {
		// The fields are assigned directly, so they must stay package-private and this adapter
		// must stay in the same package; each get call returns whatever its binding provides, so
		// singleton services are shared across all overlays.
		overlayFactory._rendererFactory = _rendererFactory.get();
		overlayFactory._folioViewUtils = _folioViewUtils.get();
        overlayFactory._bitmapFactory = _bitmapFactory.get();
        overlayFactory._pdfManager = _pdfManager.get();
        overlayFactory._folioViewModel = _folioViewModel.get();
        overlayFactory._threadUtils = _threadUtils.get();
        overlayFactory._signalFactory = _signalFactory.get();
        overlayFactory._activityLifecycleService = _activityLifecycleService.get();
        overlayFactory._bindingService = _bindingService.get();
        overlayFactory._bitmapUtils = _bitmapUtils.get();
        overlayFactory._executor = _executor.get();
        overlayFactory._mediaManager = _mediaManager.get();
        overlayFactory._mediaUtils = _mediaUtils.get();
        overlayFactory._instantViewingUtils = _instantViewingUtils.get();

	}

}
