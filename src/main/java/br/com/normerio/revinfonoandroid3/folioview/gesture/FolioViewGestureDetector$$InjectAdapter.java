/*
 * Dagger binding that builds a FolioViewGestureDetector through its constructor. attach looks up
 * the Context and FolioViewGestureListener bindings by key, getDependencies reports them, and get
 * builds the detector from them. attach must run before get, since the fields stay null until
 * then.
 */
package br.com.normerio.revinfonoandroid3.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} que cria uma nova instância de {@link FolioViewGestureDetector}.
 * 
 * @see FolioViewGestureDetector
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {

    private Binding<Context> context;
    private Binding<FolioViewGestureListener> listener;

    public FolioViewGestureDetector$$InjectAdapter() {
        // The third argument marks the binding as a singleton, matching the @Singleton on the
        // detector.
        super("br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureDetector", 
        		"members/br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureDetector", 
        		true, 
        		FolioViewGestureDetector.class);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void attach(final Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
        listener = (Binding<FolioViewGestureListener>) linker.requestBinding("br.com.normerio.revinfonoandroid3.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> injectBindings, final Set<Binding<?>> noScopeBindings) {
        // Both bindings go into injectBindings and none into noScopeBindings.
        injectBindings.add(context);
        injectBindings.add(listener);
    }
    
    @Override
    public FolioViewGestureDetector get() {
    	// The constructor throws IllegalArgumentException if the listener binding yields null.
    	return new FolioViewGestureDetector(
    			context.get(), 
    			listener.get());
    }
}
