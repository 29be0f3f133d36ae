package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.distribution.DistributionService;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.FileUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding factory for {@link FolioPreviewProviderDependencyFactory}.
 *
 * @generated
 */
public final class FolioPreviewProviderDependencyFactory$$InjectAdapter extends Binding<FolioPreviewProviderDependencyFactory> implements MembersInjector<FolioPreviewProviderDependencyFactory>, Provider<FolioPreviewProviderDependencyFactory> {
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;
  private Binding<FileUtils> fileUtils;
  private Binding<BitmapFactory> bitmapFactory;
  private Binding<StreamFactory> streamFactory;
  private Binding<DistributionService> distributionService;
  private Binding<ApplicationOpenHelper> helper;

  public FolioPreviewProviderDependencyFactory$$InjectAdapter() {
    super("br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProviderDependencyFactory", "members/br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewProviderDependencyFactory", true, FolioPreviewProviderDependencyFactory.class);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void attach(Linker linker) {
    signalFactory = (Binding<SignalFactory>)linker.requestBinding("br.com.normerio.revinfonoandroid3.signal.SignalFactory", FolioPreviewProviderDependencyFactory.class);
    executor = (Binding<BackgroundExecutor>)linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor", FolioPreviewProviderDependencyFactory.class);
    fileUtils = (Binding<FileUtils>)linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.FileUtils", FolioPreviewProviderDependencyFactory.class);
    bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("br.com.normerio.revinfonoandroid3.image.BitmapFactory", FolioPreviewProviderDependencyFactory.class);
    streamFactory = (Binding<StreamFactory>)linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory", FolioPreviewProviderDependencyFactory.class);
    distributionService = (Binding<DistributionService>)linker.requestBinding("br.com.normerio.revinfonoandroid3.distribution.DistributionService", FolioPreviewProviderDependencyFactory.class);
    helper = (Binding<ApplicationOpenHelper>)linker.requestBinding("br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper", FolioPreviewProviderDependencyFactory.class);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(executor);
    getBindings.add(fileUtils);
    getBindings.add(bitmapFactory);
    getBindings.add(streamFactory);
    getBindings.add(distributionService);
    injectMembersBindings.add(helper);
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public FolioPreviewProviderDependencyFactory get() {
    FolioPreviewProviderDependencyFactory result = new FolioPreviewProviderDependencyFactory(signalFactory.get(), executor.get(), fileUtils.get(), bitmapFactory.get(), streamFactory.get(), distributionService.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * @generated
   */
  @Override
  public void injectMembers(FolioPreviewProviderDependencyFactory object) {
    object._helper = helper.get();
  }

}
