/*
 * Performs field injection for ArticleParse, which the graph never constructs. attach looks up
 * bindings for its five injected services and for the members it inherits from Operation.
 * injectMembers assigns the five fields, then hands the same object to the Operation members
 * binding. attach must run before injectMembers.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revinfonoandroid3.logging.LoggingService;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.utils.FileUtils;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse> implements MembersInjector<ArticleParse> {
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<StreamFactory> _streamFactory;
  private Binding<FileUtils> _fileUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<LoggingService> _loggingService;
  /**
   * Covers the injected members declared in Operation, so inherited fields are filled by
   * Operation's own members binding.
   */
  private Binding<Operation> supertype;

  public ArticleParse$$InjectAdapter() {
    // The null first key means no binding for obtaining an ArticleParse itself is offered, only
    // the "members/" key; false marks it as not a singleton.
    super(null, "members/br.com.normerio.revinfonoandroid3.library.operation.ArticleParse", false, ArticleParse.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader", ArticleParse.class);
    _streamFactory = (Binding<StreamFactory>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory", ArticleParse.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.FileUtils", ArticleParse.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revinfonoandroid3.persistence.PersistenceManager", ArticleParse.class);
    _loggingService = (Binding<LoggingService>) linker.requestBinding("br.com.normerio.revinfonoandroid3.logging.LoggingService", ArticleParse.class);
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revinfonoandroid3.library.operation.Operation", ArticleParse.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency, including the supertype, is a members dependency, because no constructor
    // arguments come from the graph.
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_streamFactory);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ArticleParse object) {
    object._folioXmlReader = _folioXmlReader.get();
    object._streamFactory = _streamFactory.get();
    object._fileUtils = _fileUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._loggingService = _loggingService.get();
    // Runs after the subclass fields are set, so Operation's injected fields are filled last.
    supertype.injectMembers(object);
  }
}
