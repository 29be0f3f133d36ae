package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding factory for {@link FolioPreviewProvider}.
 *
 * @generated
 */
public final class FolioPreviewProvider$$InjectAdapter extends Binding<FolioPreviewProvider> implements Provider<FolioPreviewProvider> {
  private Binding<FolioPreviewProviderDependencyFactory> dependencyFactory;
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;

  public FolioPreviewProvider$$InjectAdapter() {
    super("br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProvider", "members/br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProvider", true, FolioPreviewProvider.class);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void attach(Linker linker) {
    dependencyFactory = (Binding<FolioPreviewProviderDependencyFactory>)linker.requestBinding("br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProviderDependencyFactory", FolioPreviewProvider.class);
    signalFactory = (Binding<SignalFactory>)linker.requestBinding("br.com.normerio.revinfonoandroid3.signal.SignalFactory", FolioPreviewProvider.class);
    executor = (Binding<BackgroundExecutor>)linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor", FolioPreviewProvider.class);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dependencyFactory);
    getBindings.add(signalFactory);
    getBindings.add(executor);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public FolioPreviewProvider get() {
    FolioPreviewProvider result = new FolioPreviewProvider(dependencyFactory.get(), signalFactory.get(), executor.get());
    return result;
  }

}
