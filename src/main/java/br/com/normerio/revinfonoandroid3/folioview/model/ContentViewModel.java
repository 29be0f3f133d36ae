package br.com.normerio.revinfonoandroid3.folioview.model;

import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.model.Article;

/**
 * The view state of one overlay of an article, kept by FolioViewModel while the folio is open.
 */
public class ContentViewModel {

    private final Overlay _overlay;
    private final Article _article;

    public ContentViewModel(Overlay overlay, Article article) {
        _overlay = overlay;
        _article = article;
    }

    public Overlay getOverlay() {
        return _overlay;
    }

    public Article getArticle() {
        return _article;
    }
}
