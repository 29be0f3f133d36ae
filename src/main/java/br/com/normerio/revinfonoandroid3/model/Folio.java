/*
 * Holds one issue of the magazine. ORMLite persists only the fields annotated with @DatabaseField:
 * id, root, entitlement, flags and the focus index. The manifest-derived description and article
 * list live only in memory and are filled by setDescription. A folio built from its manifest takes
 * its saved state from a loaded row through restoreFrom. Every state change must present a
 * modification key that checkKey accepts. persist and unpersist write or delete the row through
 * the statically injected PersistenceManager.
 */
package br.com.normerio.revinfonoandroid3.model;

import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.library.operation.BaseFolioDownload;
import br.com.normerio.revinfonoandroid3.model.vo.FolioDescriptor;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

import com.google.common.base.Strings;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One issue of the magazine. Its manifest (Folio.xml in its folder) gives its description and
 * articles; its id, manifest location, flags and reading position are persisted so that it opens
 * again by id after a restart.
 */
@DatabaseTable(tableName = "folio")
public class Folio extends ContentImpl {

    /**
     * Must be injected before persist or unpersist is called, or they fail with a
     * NullPointerException.
     */
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(id = true, columnName = "id")
    private String _id;
    /** The folder that holds the manifest (Folio.xml), as a Uri string. */
    @DatabaseField(columnName = "root")
    private String _root;
    @DatabaseField(columnName = "installed")
    private boolean _installed;
    @DatabaseField(columnName = "viewable")
    private boolean _viewable;
    @DatabaseField(columnName = "volumeId")
    private String _volumeId;
    @DatabaseField(columnName = "entitlementType")
    private String _entitlementType;
    @DatabaseField(columnName = "subscriberId")
    private String _subscriberId;
    @DatabaseField(columnName = "subscriberType")
    private String _subscriberType;
    @DatabaseField(columnName = "price")
    private String _price;
    @DatabaseField(columnName = "free")
    private boolean _free;
    /** The article in focus; -1 for {@link ScrollPosition#BEGINNING}. */
    @DatabaseField(columnName = "focusIndex")
    private int _focusIndex = -1;

    private String _productId;
    private String _magazineTitle;
    private String _folioNumber;
    private Date _date;
    private boolean _rightBinding;
    private boolean _stage;
    private SupportedOrientations _orientations = SupportedOrientations.NONE;
    private final List<Article> _articles = new ArrayList<Article>();

    /** For ORMLite, which fills the persisted fields. */
    Folio() {
        // ORMLite rows have no parent, so the key is built from a null parent key.
        super(null);
    }

    public Folio(ModificationKey parentKey, String id, String root) {
        super(parentKey);
        _id = id;
        _root = root;
    }

    /**
     * Sets what the manifest describes; called by the manifest's reader before anyone else sees
     * the folio.
     */
    public void setDescription(String productId, String magazineTitle, String folioNumber, Date date,
                               boolean rightBinding, boolean stage, SupportedOrientations orientations) {
        _productId = productId;
        _magazineTitle = magazineTitle;
        _folioNumber = folioNumber;
        _date = date;
        _rightBinding = rightBinding;
        _stage = stage;
        _orientations = orientations;
    }

    /**
     * Takes the flags and reading position that were persisted for this folio.
     */
    public void restoreFrom(Folio persisted) {
        // Copies every persisted field except id and root, which the receiving folio already has
        // from its constructor.
        _installed = persisted._installed;
        _viewable = persisted._viewable;
        _volumeId = persisted._volumeId;
        _entitlementType = persisted._entitlementType;
        _subscriberId = persisted._subscriberId;
        _subscriberType = persisted._subscriberType;
        _price = persisted._price;
        _free = persisted._free;
        _focusIndex = persisted._focusIndex;
    }

    public String getId() {
        return _id;
    }

    public String getRoot() {
        return _root;
    }

    public String getLocalStorageId() {
        String root = _root.endsWith("/") ? _root.substring(0, _root.length() - 1) : _root;
        return root.substring(root.lastIndexOf('/') + 1);
    }

    public List<Article> getArticles() {
        return _articles;
    }

    /**
     * The articles by id, as the parts that are installed with the folio.
     */
    public Map<String, FolioPart> getPartsMap() {
        // LinkedHashMap keeps article order. If two articles share an id, the later one replaces
        // the earlier one's value but keeps the first one's position.
        Map<String, FolioPart> parts = new LinkedHashMap<String, FolioPart>();
        for (Article article : _articles) {
            parts.put(article.getId(), article);
        }
        return parts;
    }

    public SupportedOrientations getOrientations() {
        return _orientations;
    }

    public synchronized ScrollPosition getScrollPosition() {
        // A stored -1 maps back to the shared BEGINNING instance. Any other index gives a new
        // position, so new ScrollPosition(0) and BEGINNING stay distinct.
        return _focusIndex < 0 ? ScrollPosition.BEGINNING : new ScrollPosition(_focusIndex);
    }

    public synchronized void setScrollPosition(ScrollPosition position) {
        // equals compares the beginning flag, so only BEGINNING itself stores -1. For example, new
        // ScrollPosition(3) stores 3, and new ScrollPosition(-1) also stores -1, which then reads
        // back as BEGINNING.
        _focusIndex = position.equals(ScrollPosition.BEGINNING) ? -1 : position.getFocusIndex();
    }

    public boolean isRightBinding() {
        return _rightBinding;
    }

    public boolean isViewable() {
        return _viewable;
    }

    public boolean isInstalled() {
        return _installed;
    }

    public boolean isFree() {
        return _free;
    }

    public boolean isStage() {
        return _stage;
    }

    public boolean isDownloading() {
        // True only while the operation set through setCurrentStateChangingOperation is a
        // BaseFolioDownload or a subclass of it.
        return getCurrentStateChangingOperation() instanceof BaseFolioDownload;
    }

    public String getEntitlementType() {
        return _entitlementType;
    }

    public String getPrice() {
        return _price;
    }

    public String getProductId() {
        return _productId;
    }

    public String getMagazineTitle() {
        return _magazineTitle;
    }

    public String getFolioNumber() {
        return _folioNumber;
    }

    public Date getDate() {
        return _date;
    }

    public String getVolumeId() {
        return _volumeId;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        _installed = installed;
    }

    public void setViewable(ModificationKey key, boolean viewable) {
        checkKey(key);
        _viewable = viewable;
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        checkKey(key);
        _volumeId = volumeId;
    }

    /**
     * Applies the descriptor's entitlement fields that are not null; true when any value changed
     * (an unset value counts as empty).
     */
    public synchronized boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
        // Each of the three fields follows the same rule: null in the descriptor skips it, and a
        // stored null compares as "". For example, with a stored null, "" reports no change and
        // leaves null in place, while "paid" is stored and reports true.
        checkKey(key);
        boolean changed = false;
        if (descriptor.entitlementType != null && !descriptor.entitlementType.equals(Strings.nullToEmpty(_entitlementType))) {
            _entitlementType = descriptor.entitlementType;
            changed = true;
        }
        if (descriptor.subscriberId != null && !descriptor.subscriberId.equals(Strings.nullToEmpty(_subscriberId))) {
            _subscriberId = descriptor.subscriberId;
            changed = true;
        }
        if (descriptor.subscriberType != null && !descriptor.subscriberType.equals(Strings.nullToEmpty(_subscriberType))) {
            _subscriberType = descriptor.subscriberType;
            changed = true;
        }
        return changed;
    }

    public void persist() throws SQLException {
        // Writes the persisted fields through the manager's createOrUpdate, so repeated calls
        // update the same row by id.
        _persistenceManager.persist(this);
    }

    public void unpersist() throws SQLException {
        _persistenceManager.unpersist(this);
    }
}
