/*
 * Keeps the library's folios in a map keyed by folio id. The map is filled once, during
 * construction, from the persisted folios whose manifests can still be parsed. Setting the current
 * state-changing operation, and removing folios, each dispatch one change that names the property.
 * Removal must present a key that the model's own ModificationKey accepts.
 */
package br.com.normerio.revinfonoandroid3.library.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioReaderException;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.PropertyChange;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

import java.io.IOException;
import java.io.InputStream;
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

    /**
     * This key is handed out through getModificationKey and checked in removeFolios. It is also
     * given to the reader for each reloaded folio.
     */
    private final ModificationKey _modificationKey = new ModificationKey(null);
    /**
     * getFolios returns this map itself, so callers see and change the same instance.
     */
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
    /**
     * The field is volatile, so an operation set on one thread is seen by readers on other threads
     * without locking.
     */
    private volatile Operation<?> _currentStateChangingOperation;

    /**
     * All loading finishes inside the constructor, on whichever thread first injects the model, so
     * the first getFolios already holds the folios.
     */
    @Inject
    public LibraryModel(SignalFactory signalFactory, PersistenceManager persistenceManager,
                        FolioXmlReader folioXmlReader, Context context) {
        // The signal is created before loading, although loading itself dispatches nothing on it.
        _changedSignal = signalFactory.createSignal();
        loadFolios(persistenceManager, folioXmlReader, context.getContentResolver());
    }

    /**
     * Reads each persisted folio's manifest again and gives it back its persisted state. A folio
     * whose manifest can no longer be read is left out.
     */
    private void loadFolios(PersistenceManager persistenceManager, FolioXmlReader folioXmlReader,
                            ContentResolver resolver) {
        try {
            for (Folio persisted : persistenceManager.loadFolios()) {
                Uri dir = Uri.parse(persisted.getRoot());
                // Try-with-resources closes the stream even when parsing fails. A missing manifest
                // raises FileNotFoundException, an IOException, so it is logged and skipped like a
                // parse failure.
                try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(dir, "Folio.xml"))) {
                    // The map keeps the freshly parsed folio. The persisted record serves only as
                    // the argument to restoreFrom.
                    Folio folio = folioXmlReader.readTopLevelFolioXml(in, dir, _modificationKey);
                    folio.restoreFrom(persisted);
                    // A second folio with the same id replaces the first.
                    _folios.put(folio.getId(), folio);
                } catch (FolioReaderException | IOException e) {
                    // One unreadable folio is logged and skipped, and the loop goes on with the
                    // rest.
                    DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to reload folio %s", persisted.getId());
                }
            }
        } catch (SQLException e) {
            // A SQLException ends the load, and any folios already put stay in the map.
            DpsLog.e(DpsLogCategory.DATABASE, e);
        }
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
        // The change is dispatched after the field is set, so listeners read the new value;
        // setting null dispatches too.
        dispatchChange("currentStateChangingOperation");
    }

    /**
     * Saves every folio of the library.
     */
    public void persist() throws SQLException {
        // Folios are saved one at a time. An exception from persist ends the loop, so the folios
        // after it stay unsaved.
        for (Folio folio : _folios.values()) {
            folio.persist();
        }
    }

    public void removeFolios(ModificationKey key, List<Folio> folios) {
        // A rejected key throws before any folio is removed.
        if (!_modificationKey.accepts(key)) {
            throw new IllegalArgumentException("Modification key not accepted by LibraryModel");
        }
        for (Folio folio : folios) {
            _folios.remove(folio.getId());
        }
        // One change covers the whole batch, and it is dispatched even when the list is empty.
        dispatchChange("folios");
    }

    private void dispatchChange(String propertyName) {
        // Each dispatch carries a list with exactly one change.
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<LibraryModel>(propertyName)));
    }
}
