/*
 * Builds one article's page for a fixed orientation: a ScrollView around a FrameLayout that stacks
 * a vertical LinearLayout of tile contents under an OverlayLayout of overlay views. The page is
 * built at most once, either in the constructor when the article is already parsed or when the
 * article's updated signal fires, with that work posted to the UI thread. Every built tile and
 * overlay is handed to a ContentReadyHandler that has this controller as its listener, and
 * onShowContent and onHideContent toggle the frame's visibility. onDestroy detaches from the
 * article's signal and disables the handler.
 */
package br.com.normerio.revinfonoandroid3.folioview.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.normerio.revinfonoandroid3.content.ContentFactory;
import br.com.normerio.revinfonoandroid3.content.ContentReadyHandler;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayDataStore;
import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.OverlayFactory;
import br.com.normerio.revinfonoandroid3.content.overlays.OverlayLayout;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.Tile;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One article's page: its tiles for the orientation, one below the other, and its overlays above
 * them at their bounds, built once the article is parsed and shown when all of them are ready.
 */
public class ArticleViewController implements ContentReadyHandler.ContentReadyListener {

    private final Context _context;
    private final Article _article;
    private final Orientation _orientation;
    private final ContentFactory _contentFactory;
    private final OverlayFactory _overlayFactory;
    private final FolioViewModel _folioViewModel;
    private final ThreadUtils _threadUtils;
    private final ScrollView _view;
    private final FrameLayout _contentView;
    private final LinearLayout _tilesView;
    private ContentReadyHandler _contentReadyHandler;

    /**
     * The signal may dispatch on any thread, so building is posted to the UI thread. There the
     * guard in buildTiles turns repeated updates into no-ops.
     */
    private final Signal.Handler<Article> _articleUpdatedHandler = new Signal.Handler<Article>() {
        @Override
        public void onDispatch(Article article) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    buildTiles();
                }
            });
        }
    };

    ArticleViewController(Context context, Article article, Orientation orientation, ContentFactory contentFactory,
                          OverlayFactory overlayFactory, FolioViewModel folioViewModel, ThreadUtils threadUtils) {
        _context = context;
        _article = article;
        _orientation = orientation;
        _contentFactory = contentFactory;
        _overlayFactory = overlayFactory;
        _folioViewModel = folioViewModel;
        _threadUtils = threadUtils;
        _view = new ScrollView(context);
        _tilesView = new LinearLayout(context);
        _tilesView.setOrientation(LinearLayout.VERTICAL);
        _contentView = new FrameLayout(context);
        // Kept hidden until the ready handler calls onShowContent.
        _contentView.setVisibility(View.INVISIBLE);
        _contentView.addView(_tilesView);
        _view.addView(_contentView);
        // Subscribing before the isParsed check means a parse that finishes in between still
        // triggers a build. If both paths fire, the guard in buildTiles keeps it to a single
        // build.
        article.getUpdatedSignal().add(_articleUpdatedHandler);
        if (article.isParsed()) {
            buildTiles();
        }
    }

    public View getView() {
        return _view;
    }

    private void buildTiles() {
        // _contentReadyHandler is assigned only at the end of a build, so it also serves as the
        // built-once flag.
        if (_contentReadyHandler != null) {
            return;
        }
        List<IContent> contents = new ArrayList<IContent>();
        for (Tile tile : _article.getTiles(_orientation)) {
            IContent content = _contentFactory.contentForTile(_article, tile, _context);
            // A tile the factory returns no content for is left out of both the layout and the
            // readiness list.
            if (content != null) {
                contents.add(content);
                _tilesView.addView((View) content);
            }
        }
        // The overlay layer is given articleWidth, the width the overlays' bounds are measured in.
        OverlayLayout overlaysView = new OverlayLayout(_context, articleWidth());
        IOverlayDataStore dataStore = _folioViewModel.getOverlayDataStore(_article);
        for (Overlay overlay : _article.getOverlays(_orientation)) {
            IOverlayView view = _overlayFactory.contentForOverlay(_context, _article, overlay, dataStore, _orientation);
            if (view != null) {
                contents.add(view);
                // Each overlay view is placed at its bounds for this orientation and is also added
                // to the readiness list.
                overlaysView.addOverlay(view.getView(), OverlayLayout.boundsFor(overlay, _orientation));
            }
        }
        // Added after the tiles layout, so it draws above the tiles and fills the frame.
        _contentView.addView(overlaysView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Created last, once every content is in the list, with this controller as the listener
        // and READY as the lifecycle state it is given.
        _contentReadyHandler = new ContentReadyHandler(_article.getId(), contents, this,
                IContentLifecycle.ReadyState.READY, _threadUtils);
    }

    /**
     * The width the overlays' bounds are given in: that of the first tile with a size.
     */
    private int articleWidth() {
        // Scans in tile order and returns the first raster or PDF width, skipping tiles without a
        // size such as html. With no sized tile the width is 0.
        for (Tile tile : _article.getTiles(_orientation)) {
            if (tile.content instanceof RasterAsset) {
                return ((RasterAsset) tile.content).dimension.width;
            } else if (tile.content instanceof PdfAsset) {
                return ((PdfAsset) tile.content).dimension.width;
            }
        }
        return 0;
    }

    @Override
    public void onShowContent(Object key) {
        _contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideContent(Object key) {
        _contentView.setVisibility(View.INVISIBLE);
    }

    public void onDestroy() {
        // Removing the handler stops later article updates from building into a page that has been
        // dropped.
        _article.getUpdatedSignal().remove(_articleUpdatedHandler);
        if (_contentReadyHandler != null) {
            _contentReadyHandler.setEnabled(false);
        }
    }
}
