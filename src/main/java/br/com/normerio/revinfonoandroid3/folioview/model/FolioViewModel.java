package br.com.normerio.revinfonoandroid3.folioview.model;

import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayDataStore;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's state: the folio shown, the orientation it was laid out for, and the view models of
 * its overlays, which outlive the views rebuilt for them.
 */
@Singleton
public class FolioViewModel {

    private volatile Folio _currentFolio;
    private volatile Orientation _currentOrientation;
    private final Map<String, ContentViewModel> _overlayViewModels = new HashMap<String, ContentViewModel>();
    private final Map<String, IOverlayDataStore> _overlayDataStores = new HashMap<String, IOverlayDataStore>();

    @Inject
    public FolioViewModel() {
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * A new folio starts with no overlay view models.
     */
    public synchronized void setCurrentFolio(Folio folio) {
        if (folio != _currentFolio) {
            _overlayViewModels.clear();
            _overlayDataStores.clear();
        }
        _currentFolio = folio;
    }

    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }

    /**
     * The orientations to lock the reader to: those the current folio offers.
     */
    public SupportedOrientations getOrientationToRequest() {
        Folio folio = _currentFolio;
        return folio == null ? SupportedOrientations.NONE : folio.getOrientations();
    }

    /**
     * The view model of an overlay of an article, made on first request.
     */
    public synchronized ContentViewModel getOverlay(Overlay overlay, Article article) {
        String key = article.getId() + "/" + overlay.id;
        ContentViewModel viewModel = _overlayViewModels.get(key);
        if (viewModel == null) {
            viewModel = overlay instanceof VideoOverlay ? new VideoOverlayViewModel((VideoOverlay) overlay)
                    : new ContentViewModel(overlay);
            _overlayViewModels.put(key, viewModel);
        }
        return viewModel;
    }

    /**
     * Where the views of an article's overlays keep their state while the folio is open.
     */
    public synchronized IOverlayDataStore getOverlayDataStore(Article article) {
        IOverlayDataStore store = _overlayDataStores.get(article.getId());
        if (store == null) {
            final Map<String, Object> states = new HashMap<String, Object>();
            store = new IOverlayDataStore() {
                @Override
                public synchronized Object getOverlayState(String overlayId) {
                    return states.get(overlayId);
                }

                @Override
                public synchronized void setOverlayState(String overlayId, Object state) {
                    states.put(overlayId, state);
                }
            };
            _overlayDataStores.put(article.getId(), store);
        }
        return store;
    }
}
