/*
 * Saves, deletes and loads folio rows through the Folio DAO of the injected ApplicationOpenHelper.
 * Every public method is synchronized, so database calls made through this manager run one at a
 * time. Loaded folios carry only their persisted columns.
 */
package br.com.normerio.revinfonoandroid3.persistence;

import br.com.normerio.revinfonoandroid3.model.Folio;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Saves and loads the folios' persisted fields.
 */
@Singleton
public class PersistenceManager {

    @Inject ApplicationOpenHelper _helper;

    @Inject
    public PersistenceManager() {
    }

    public synchronized void persist(Folio folio) throws SQLException {
        // Inserts the row when its id is new and updates it otherwise.
        folioDao().createOrUpdate(folio);
    }

    public synchronized void unpersist(Folio folio) throws SQLException {
        // Deletes by the id column alone, so other field values do not matter.
        folioDao().deleteById(folio.getId());
    }

    /**
     * The persisted folios, with only their persisted fields set.
     */
    public synchronized List<Folio> loadFolios() throws SQLException {
        return folioDao().queryForAll();
    }

    /**
     * Asks the helper for the DAO each time rather than keeping it in a field.
     */
    private Dao<Folio, String> folioDao() throws SQLException {
        return _helper.getDao(Folio.class);
    }
}
