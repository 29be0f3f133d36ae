/*
 * Wires a LibraryViewModel into the dependency graph as a singleton. attach looks up one binding
 * per dependency, and getDependencies reports them in two groups. get builds the object through
 * its two-argument constructor and then fills its five injected fields. attach must run before get
 * or injectMembers, because both read the bindings it stores.
 */
package br.com.normerio.revinfonoandroid3.library.model;

import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.library.operation.OperationManager;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.RenditionUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel> implements Provider<LibraryViewModel>, MembersInjector<LibraryViewModel> {
  private Binding<SignalFactory> parameter_signalFactory;
  private Binding<LibraryModel> parameter_libraryModel;
  /**
   * This is requested separately from parameter_libraryModel under the same key, so the
   * constructor argument and the _libraryModel field both come from the LibraryModel binding.
   */
  private Binding<LibraryModel> field__libraryModel;
  private Binding<BackgroundExecutor> field__executor;
  private Binding<RenditionUtils> field__renditionUtils;
  private Binding<SettingsService> field__settingsService;
  private Binding<OperationManager> field__operationManager;

  public LibraryViewModel$$InjectAdapter() {
    // The first key serves requests for the instance itself, and the "members/" key serves
    // field-only injection. The true flag marks the binding as a singleton, matching the class's
    // annotation.
    super("br.com.normerio.revinfonoandroid3.library.model.LibraryViewModel", "members/br.com.normerio.revinfonoandroid3.library.model.LibraryViewModel", true, LibraryViewModel.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    parameter_signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.signal.SignalFactory", LibraryViewModel.class);
    parameter_libraryModel = (Binding<LibraryModel>) linker.requestBinding("br.com.normerio.revinfonoandroid3.library.model.LibraryModel", LibraryViewModel.class);
    field__libraryModel = (Binding<LibraryModel>) linker.requestBinding("br.com.normerio.revinfonoandroid3.library.model.LibraryModel", LibraryViewModel.class);
    field__executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
    field__renditionUtils = (Binding<RenditionUtils>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.RenditionUtils", LibraryViewModel.class);
    field__settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revinfonoandroid3.configuration.SettingsService", LibraryViewModel.class);
    field__operationManager = (Binding<OperationManager>) linker.requestBinding("br.com.normerio.revinfonoandroid3.library.operation.OperationManager", LibraryViewModel.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_signalFactory);
    getBindings.add(parameter_libraryModel);
    injectMembersBindings.add(field__libraryModel);
    injectMembersBindings.add(field__executor);
    injectMembersBindings.add(field__renditionUtils);
    injectMembersBindings.add(field__settingsService);
    injectMembersBindings.add(field__operationManager);
  }

  @Override
  public LibraryViewModel get() {
    // Construction comes first because the field bindings need an existing object to write into.
    // The new instance then passes through injectMembers before it is returned.
    LibraryViewModel result = new LibraryViewModel(parameter_signalFactory.get(), parameter_libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryViewModel object) {
    object._libraryModel = field__libraryModel.get();
    object._executor = field__executor.get();
    object._renditionUtils = field__renditionUtils.get();
    object._settingsService = field__settingsService.get();
    object._operationManager = field__operationManager.get();
  }
}
