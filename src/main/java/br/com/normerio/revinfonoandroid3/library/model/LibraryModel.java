package br.com.normerio.revinfonoandroid3.library.model;

import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.PropertyChange;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios of the library by id. Its changed signal reports each changed property by name.
 */
@Singleton
public class LibraryModel implements Operation.Owner {

    private final ModificationKey _modificationKey = new ModificationKey(null);
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
    private volatile Operation<?> _currentStateChangingOperation;

    @Inject
    public LibraryModel(SignalFactory signalFactory) {
        _changedSignal = signalFactory.createSignal();
    }

    public SignalingHashMap<String, Folio> getFolios() {
        return _folios;
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    @Override
    public ModificationKey getModificationKey() {
        return _modificationKey;
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    @Override
    public void setCurrentStateChangingOperation(Operation<?> operation) {
        _currentStateChangingOperation = operation;
        dispatchChange("currentStateChangingOperation");
    }

    /**
     * Saves every folio of the library.
     */
    public void persist() throws SQLException {
        for (Folio folio : _folios.values()) {
            folio.persist();
        }
    }

    public void removeFolios(ModificationKey key, List<Folio> folios) {
        if (!_modificationKey.accepts(key)) {
            throw new IllegalArgumentException("Modification key not accepted by LibraryModel");
        }
        for (Folio folio : folios) {
            _folios.remove(folio.getId());
        }
        dispatchChange("folios");
    }

    private void dispatchChange(String propertyName) {
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<LibraryModel>(propertyName)));
    }
}
