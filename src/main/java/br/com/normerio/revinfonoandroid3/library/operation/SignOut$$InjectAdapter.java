/*
 * Builds SignOut instances for Dagger and fills their injected fields. attach asks the Linker for
 * one binding per dependency, each found by its fully qualified class-name key, plus the members
 * binding of the Operation superclass. getDependencies reports those bindings so the graph can
 * check and link them. get creates a SignOut and passes it to injectMembers, which copies a value
 * from each binding into the matching field. attach must run before get or injectMembers, because
 * until then every binding field is null.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SignOut}'s members.
 */
public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {

    private Binding<AuthenticationProvider> _authenticationProvider;
    private Binding<EntitlementService> _entitlementService;
    private Binding<LibraryModel> _libraryModel;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<SettingsService> _settingsService;
    private Binding<Operation> supertype;

    public SignOut$$InjectAdapter() {
        // The first key provides SignOut and the second, prefixed "members/", injects its fields.
        // The false flag marks the binding as not a singleton, so each get() builds a new
        // instance.
        super("br.com.normerio.revinfonoandroid3.library.operation.SignOut", "members/br.com.normerio.revinfonoandroid3.library.operation.SignOut", false, SignOut.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider", SignOut.class);
        _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revinfonoandroid3.entitlement.EntitlementService", SignOut.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("br.com.normerio.revinfonoandroid3.library.model.LibraryModel", SignOut.class);
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revinfonoandroid3.utils.NetworkUtils", SignOut.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revinfonoandroid3.persistence.PersistenceManager", SignOut.class);
        _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revinfonoandroid3.configuration.SettingsService", SignOut.class);
        // The "members/" key asks for the binding that injects Operation's own fields rather than
        // one that provides an Operation, so inherited injections are handled by that class's
        // adapter.
        supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revinfonoandroid3.library.operation.Operation", SignOut.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All dependencies go into the members set and none into getBindings, because the
        // no-argument constructor takes nothing from the graph.
        injectMembersBindings.add(_authenticationProvider);
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_libraryModel);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SignOut get() {
        SignOut result = new SignOut();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(SignOut object) {
        object._authenticationProvider = _authenticationProvider.get();
        object._entitlementService = _entitlementService.get();
        object._libraryModel = _libraryModel.get();
        object._networkUtils = _networkUtils.get();
        object._persistenceManager = _persistenceManager.get();
        object._settingsService = _settingsService.get();
        // Runs after the SignOut fields are set, so Operation's injected fields are filled last.
        supertype.injectMembers(object);
    }

}
