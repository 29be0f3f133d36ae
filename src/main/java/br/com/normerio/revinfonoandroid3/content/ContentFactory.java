/*
 * Builds the displayable IContent for one article tile, choosing the view type from the runtime
 * class of the tile's content asset. Raster and PDF content become a CrossfadeView that layers an
 * optional thumbnail view over the full-size view; PDF content adds a third, magnifier view of the
 * same asset. HTML content becomes an HtmlAssetView, which takes the article's anchor and trust
 * flag instead of a renderer. Renderers come from the injected RendererFactory, and every view
 * receives the shared SignalFactory.
 */
package br.com.normerio.revinfonoandroid3.content;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.Tile;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance is shared per object graph, so all tiles use the same injected collaborators.
 */
@Singleton
public class ContentFactory {

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    FolioViewUtils _folioViewUtils;

    @Inject
    BitmapFactory _bitmapFactory;

	@Inject
	PdfManager _pdfManager;

    @Inject
    FolioViewModel _folioViewModel;
    
    @Inject
    SignalFactory _signalFactory;

    @Inject
    ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory() {
    }

    /**
     * Returns null when the tile is null or its content is none of the three asset types, so
     * callers must handle a missing view. For example, a tile with PDF content and a non-raster
     * browseThumbnail gets a PDF view with no thumbnail layer.
     */
    public IContent contentForTile(Article article, Tile tile, Context context) {
        IContent view = null;
        if (tile != null) {
            RasterAsset thumbnail = null;
            // Only a raster browseThumbnail is used; any other type, or null, leaves thumbnail
            // null.
            if (tile.browseThumbnail instanceof RasterAsset) {
                thumbnail = (RasterAsset) tile.browseThumbnail;
            }
            // instanceof is false for null content, so such a tile falls through and the method
            // returns null.
            if (tile.content instanceof RasterAsset) {
                view = contentForRasterAsset(article, (RasterAsset) tile.content, thumbnail, context);
            } else if (tile.content instanceof PdfAsset) {
                view = contentForPdfAsset(article, (PdfAsset) tile.content, thumbnail, context);
            } else if (tile.content instanceof HtmlAsset) {
                view = contentForHtmlAsset(article, (HtmlAsset) tile.content, thumbnail, context);
            }
        }
        return view;
    }

    /**
     * The thumbnail loads at TILE_BACKGROUND priority and the original at TILE_FOREGROUND. The
     * third CrossfadeView slot is null, so raster tiles get no magnifier view.
     */
    private CrossfadeView contentForRasterAsset(Article article, RasterAsset originalAsset, RasterAsset thumbnailAsset, Context context) {
        AssetView thumbnailView = null;
        if (thumbnailAsset != null) {
            thumbnailView = new AssetView(context, thumbnailAsset, _rendererFactory.rendererForAsset(article, thumbnailAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        }
        AssetView originalView = new AssetView(context, originalAsset, _rendererFactory.rendererForAsset(article, originalAsset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, thumbnailView, originalView, null, _signalFactory, -1);
    }

    private CrossfadeView contentForPdfAsset(Article article, PdfAsset originalAsset, RasterAsset thumbnailAsset, Context context) {

        // As on the raster path, the raster browse thumbnail is optional.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", originalAsset.uri.toString(), thumbnailAsset == null ? null : thumbnailAsset.uri.toString());

        AssetView thumbnailView = null;
        if (thumbnailAsset != null) {
            thumbnailView = new AssetView(context, thumbnailAsset, _rendererFactory.rendererForAsset(article, thumbnailAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        }
        // The original view and the magnifier view render the same PDF asset. Their
        // rendererForPdfAsset calls differ only in the last flag, which is true for the magnifier.
        AssetView originalView = new AssetView(context, originalAsset, _rendererFactory.rendererForPdfAsset(article, originalAsset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        // The magnifier loads at TILE_VIEWPORT priority, while the full page loads at
        // TILE_FOREGROUND.
        AssetView magnifierView = new AssetView(context, originalAsset, _rendererFactory.rendererForPdfAsset(article, originalAsset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);

        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, thumbnailView, originalView, magnifierView, _signalFactory, -1);
    }

	/**
	 * Unlike the other two paths, no renderer is requested here; the view receives the
	 * ActivityLifecycleService in addition to the SignalFactory.
	 */
	private IContent contentForHtmlAsset(Article article, HtmlAsset asset, RasterAsset thumbnailAsset, Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        return new HtmlAssetView(context, asset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
	}

}
