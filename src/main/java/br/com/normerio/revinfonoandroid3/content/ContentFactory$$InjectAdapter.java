/*
 * Dagger binding that builds ContentFactory instances and fills their seven injected fields. The
 * linker first calls attach, which looks up each dependency's binding by its fully qualified key.
 * getDependencies then reports those bindings to the graph. get creates a ContentFactory through
 * its no-argument constructor and passes it to injectMembers, which copies each dependency
 * binding's get() result into the matching field. attach must run before get or injectMembers,
 * because every field binding is null until then.
 */
package br.com.normerio.revinfonoandroid3.content;

import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ContentFactory}.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>,
        Provider<ContentFactory> {

    /**
     * One binding per injected field of ContentFactory, filled in by attach.
     */
    private Binding<RendererFactory> _rendererFactory;
    private Binding<FolioViewUtils> _folioViewUtils;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<PdfManager> _pdfManager;
    private Binding<FolioViewModel> _folioViewModel;
    private Binding<SignalFactory> _signalFactory;
    private Binding<ActivityLifecycleService> _activityLifecycleService;

    /** Creates a binding for {@code ContentFactory}. */
    public ContentFactory$$InjectAdapter() {
        // The first key identifies the provided type and the "members/" key identifies its field
        // injection. The true flag marks the binding as a singleton, in line with the @Singleton
        // annotation on ContentFactory.
        super("br.com.normerio.revinfonoandroid3.content.ContentFactory",
                "members/br.com.normerio.revinfonoandroid3.content.ContentFactory", true, ContentFactory.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Every request passes ContentFactory.class as the class that requires the binding, and
        // each cast matches the field's declared type.
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.content.RendererFactory",
                ContentFactory.class);
        _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding(
                "br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils", ContentFactory.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.image.BitmapFactory",
                ContentFactory.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("br.com.normerio.revinfonoandroid3.pdf.PdfManager", ContentFactory.class);
        _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel",
                ContentFactory.class);
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.signal.SignalFactory", ContentFactory.class);
        _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService", ContentFactory.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> dependedBindings) {
        // All seven field bindings go into dependedBindings, and injectedBindings is left
        // untouched.
        dependedBindings.add(_rendererFactory);
        dependedBindings.add(_folioViewUtils);
        dependedBindings.add(_bitmapFactory);
        dependedBindings.add(_pdfManager);
        dependedBindings.add(_folioViewModel);
        dependedBindings.add(_signalFactory);
        dependedBindings.add(_activityLifecycleService);
    }

    @Override
    public ContentFactory get() {
        // The constructor takes no arguments, so the dependencies are only in place once
        // injectMembers returns.
        ContentFactory result = new ContentFactory();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ContentFactory object) {
        // The fields are package-private, which is why this class must stay in ContentFactory's
        // package to assign them directly.
        object._rendererFactory = _rendererFactory.get();
        object._folioViewUtils = _folioViewUtils.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._pdfManager = _pdfManager.get();
        object._folioViewModel = _folioViewModel.get();
        object._signalFactory = _signalFactory.get();
        object._activityLifecycleService = _activityLifecycleService.get();
    }

}
