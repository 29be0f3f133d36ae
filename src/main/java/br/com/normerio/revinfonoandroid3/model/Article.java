/*
 * Holds one article of a folio: its id, title, folder and install flag, plus the per-orientation
 * tiles and overlays that arrive later as an ArticleDescriptor. Until updateWith stores a
 * descriptor, the tile and overlay getters return empty lists. Once it is stored, they return that
 * descriptor's lists, and the updated signal tells listeners about the change. Changes to state
 * must present a modification key that checkKey in ContentImpl accepts, or they throw
 * IllegalArgumentException.
 */
package br.com.normerio.revinfonoandroid3.model;

import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.foliomodel.Tile;
import br.com.normerio.revinfonoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * One article of a folio. The folio's manifest names it; its own Folio.xml, read by ArticleParse,
 * gives its tiles and overlays, and the updated signal tells when they arrive.
 */
public class Article extends ContentImpl implements FolioPart {

    /**
     * The field initializer of _updatedSignal reads this, so it must be injected before any
     * Article is constructed or construction fails with a NullPointerException.
     */
    @Inject static SignalFactory _signalFactory;

    private final Folio _folio;
    private final String _id;
    private final String _title;
    private final File _root;
    private final boolean _trustedContent;
    private final SignalFactory.SignalImpl<Article> _updatedSignal = _signalFactory.createSignal();
    /**
     * Volatile and replaced as a whole, so readers on other threads see either null or a complete
     * descriptor.
     */
    private volatile ArticleDescriptor _descriptor;
    private volatile boolean _installed;
    private String _namedAnchor;

    public Article(Folio folio, String id, String title, File root, boolean trustedContent) {
        super(folio.getModificationKey());
        _folio = folio;
        _id = id;
        _title = title;
        _root = root;
        _trustedContent = trustedContent;
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    public Folio getFolio() {
        return _folio;
    }

    /**
     * The article's folder, which holds its Folio.xml and assets.
     */
    public File getRoot() {
        return _root;
    }

    /**
     * The last path segment of the root folder; for a root of /data/folios/a1/art7 this gives
     * "art7".
     */
    public String getLocalStorageId() {
        return _root.getName();
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }

    /**
     * The anchor to open the article at, handed out once.
     */
    public synchronized String getAndResetNamedAnchor() {
        // Reading and clearing happen under one lock, so only one caller gets the anchor and a
        // second call returns null.
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }

    public boolean isInstalled() {
        return _installed;
    }

    @Override
    public void setInstalled(ModificationKey key, boolean installed) {
        // Throws before the flag changes when the key is not accepted.
        checkKey(key);
        _installed = installed;
    }

    /**
     * Whether its Folio.xml has been read.
     */
    public boolean isParsed() {
        return _descriptor != null;
    }

    public List<Tile> getTiles(Orientation orientation) {
        // Copied to a local so that the null check and the map lookup use the same descriptor even
        // if updateWith runs in between.
        ArticleDescriptor descriptor = _descriptor;
        return descriptor == null ? Collections.<Tile>emptyList() : descriptor.tiles.get(orientation);
    }

    public List<Overlay> getOverlays(Orientation orientation) {
        ArticleDescriptor descriptor = _descriptor;
        return descriptor == null ? Collections.<Overlay>emptyList() : descriptor.overlays.get(orientation);
    }

    public Signal<Article> getUpdatedSignal() {
        return _updatedSignal;
    }

    /**
     * The key is checked before anything is stored. The descriptor is stored before dispatch, so
     * handlers that call getTiles already see the new content.
     */
    public void updateWith(ModificationKey key, ArticleDescriptor descriptor) {
        checkKey(key);
        _descriptor = descriptor;
        _updatedSignal.dispatch(this);
    }
}
