package br.com.normerio.revinfonoandroid3.folioview.model;

import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;

/**
 * The view state of one overlay of an article, kept by FolioViewModel while the folio is open.
 */
public class ContentViewModel {

    private final Overlay _overlay;

    public ContentViewModel(Overlay overlay) {
        _overlay = overlay;
    }

    public Overlay getOverlay() {
        return _overlay;
    }
}
