package br.com.normerio.revinfonoandroid3.content;

import android.graphics.Bitmap;

import br.com.normerio.revinfonoandroid3.foliomodel.Asset;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that turn an article's assets into bitmaps; they run off the UI thread.
 */
@Singleton
public class RendererFactory {

    /** The magnified viewport of a PDF page is drawn at this multiple of the page size. */
    private static final int VIEWPORT_SCALE = 2;

    public interface Renderer {
        Bitmap render() throws Exception;
    }

    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;

    @Inject
    public RendererFactory() {
    }

    public Renderer rendererForAsset(Article article, Asset asset) {
        final File file = fileOf(article, asset);
        final int width = asset instanceof RasterAsset ? ((RasterAsset) asset).dimension.width : 0;
        final int height = asset instanceof RasterAsset ? ((RasterAsset) asset).dimension.height : 0;
        return new Renderer() {
            @Override
            public Bitmap render() throws Exception {
                Bitmap bitmap = _bitmapFactory.decodeFile(file, width, height);
                if (bitmap == null) {
                    throw new IllegalArgumentException("Not an image: " + file);
                }
                return bitmap;
            }
        };
    }

    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean isOverlay, boolean isViewport) {
        final File file = fileOf(article, asset);
        final int scale = isViewport ? VIEWPORT_SCALE : 1;
        return new Renderer() {
            @Override
            public Bitmap render() throws Exception {
                return _pdfManager.renderPage(file, asset.pageIndex, asset.dimension.width * scale,
                        asset.dimension.height * scale);
            }
        };
    }

    /**
     * An asset's path is absolute or relative to its article's folder.
     */
    private static File fileOf(Article article, Asset asset) {
        File file = new File(asset.uri);
        return file.isAbsolute() ? file : new File(article.getRoot(), asset.uri);
    }

    /**
     * Closes the PDF documents that the renderers opened.
     */
    public void releaseResources() {
        _pdfManager.closeAll();
    }
}
