/*
 * Checks the tiles the content factory builds for folio articles. Inside the reader it checks an
 * HTML tile's URL, JavaScript setting and change from LOADING to READY, and a PDF tile's three
 * bitmaps sized from its page. Outside any activity it checks a PDF tile without a thumbnail and
 * an HTML tile for a trusted article with a named anchor. Tiles are found by walking the view
 * tree, and readiness is read from each content's lifecycle delegate. The reader test also checks
 * that closing the reader leaves no page bitmap in the shared BitmapPool.
 */
package br.com.normerio.revinfonoandroid3.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.Waits;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle.ReadyState;
import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.Tile;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.image.BitmapPool;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Expects a BitmapDrawable already set; a view without a drawable would fail here, so callers
     * wait for READY first.
     */
    private static Bitmap bitmapOf(AssetView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ReadyState stateOf(IContent content) {
        return content.getLifecycleDelegate().getReadyState();
    }

    /** The sample folio's articles, as the reader reads its manifest. */
    private static Folio sampleFolio() throws Exception {
        File dir = Waits.sampleFolio();
        try (InputStream in = new FileInputStream(new File(dir, "Folio.xml"))) {
            return new FolioXmlReader().readTopLevelFolioXml(in, Uri.fromFile(dir));
        }
    }

    /**
     * Taken from the application graph, so tiles are built with the same collaborators the reader
     * uses.
     */
    private static ContentFactory contentFactory() {
        return MainApplication.getApplication().getApplicationGraph().get(ContentFactory.class);
    }

    @Test
    public void theReaderShowsAPdfPageAndAnHtmlPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra("folio_dir", Waits.sampleFolio().getAbsolutePath());
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, intent).setup();
        final View root = controller.get().findViewById(android.R.id.content);
        // The pager appears only after later looper passes, so the test waits for it before
        // paging.
        Waits.until(() -> !Waits.find(root, ViewPager.class).isEmpty());
        // The third and fourth articles: a PDF page, then an HTML page.
        Waits.find(root, ViewPager.class).get(0).setCurrentItem(3, false);
        // The pager index is zero-based, and false jumps straight to the item without a
        // smooth-scroll animation.
        Waits.until(() -> !Waits.find(root, HtmlAssetView.class).isEmpty());
        HtmlAssetView web = Waits.find(root, HtmlAssetView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Uri.fromFile(new File(Waits.sampleFolio(), "html/index.html")).toString(), url);
        // The article read from the manifest keeps JavaScript off, unlike the trusted Article
        // built in the last test.
        assertFalse(web.getSettings().getJavaScriptEnabled());
        // Until the page finishes the tile reports LOADING; onPageFinished is what moves it to
        // READY.
        assertEquals(ReadyState.LOADING, stateOf(web));
        // Robolectric's WebView loads nothing: the page's load ends here.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(ReadyState.READY, stateOf(web));
        assertTrue(web.isShown());

        // Waits for the last CrossfadeView in tree order to be READY with its third AssetView
        // already holding a drawable, so the size checks below do not race the rendering.
        Waits.until(() -> {
            List<CrossfadeView> tiles = Waits.find(root, CrossfadeView.class);
            return !tiles.isEmpty() && stateOf(tiles.get(tiles.size() - 1)) == ReadyState.READY
                    && Waits.find(tiles.get(tiles.size() - 1), AssetView.class).get(2).getDrawable() != null;
        });
        List<CrossfadeView> tiles = Waits.find(root, CrossfadeView.class);
        // The thumbnail, the page at the tile's size and the viewport at twice that.
        List<AssetView> views = Waits.find(tiles.get(tiles.size() - 1), AssetView.class);
        // Worked sizes: the page is drawn at the tile's 60x80, and the viewport at twice that,
        // 120x160.
        assertEquals(3, views.size());
        Bitmap page = bitmapOf(views.get(1));
        assertEquals(60, page.getWidth());
        assertEquals(80, page.getHeight());
        assertEquals(120, bitmapOf(views.get(2)).getWidth());
        assertEquals(160, bitmapOf(views.get(2)).getHeight());

        // Closing the reader hands its pages back and empties the pool.
        BitmapPool pool = MainApplication.getApplication().getApplicationGraph().get(BitmapPool.class);
        // finish() marks the activity as finishing before the lifecycle is driven down, so destroy
        // is a final close rather than a recreation.
        controller.get().finish();
        controller.pause().stop().destroy();
        // A null from take at the page's own 60x80 size shows no such bitmap stayed pooled.
        assertNull(pool.take(60, 80));
    }

    @Test
    public void aPdfTileWithoutThumbnailShowsThePageAndItsViewport() throws Exception {
        Folio folio = sampleFolio();
        Article article = folio.getArticles().get(2);
        Tile tile = new Tile();
        // Page index 0 at 30x40 and no thumbnail, so the tile should carry only two AssetViews:
        // the page and a viewport at twice its size.
        tile.content = new PdfAsset(new File(article.getRoot(), "page.pdf").getPath(), 0, new Dimension(30, 40));

        // Built outside any activity, so nothing loads until each view's load() is called below.
        IContent content = contentFactory().contentForTile(article, tile, RuntimeEnvironment.getApplication());

        List<AssetView> views = Waits.find((View) content, AssetView.class);
        assertEquals(2, views.size());
        for (AssetView view : views) {
            view.load();
        }
        // Waits on each view first, then checks that the tile as a whole also reports READY.
        Waits.until(() -> stateOf(views.get(0)) == ReadyState.READY && stateOf(views.get(1)) == ReadyState.READY);
        assertEquals(ReadyState.READY, stateOf(content));
        // The page keeps the given width of 30, and the viewport doubles it to 60.
        assertEquals(30, bitmapOf(views.get(0)).getWidth());
        assertEquals(60, bitmapOf(views.get(1)).getWidth());
    }

    @Test
    public void trustedHtmlRunsJavaScriptAndOpensAtTheNamedAnchorOnce() throws Exception {
        Folio folio = sampleFolio();
        // Reuses the HTML article's folder; the final true marks the article trusted, as the
        // test's name has it.
        Article article = new Article(folio, "html", "Letters", folio.getArticles().get(3).getRoot(), true);
        // The anchor is written straight into the private _namedAnchor field by reflection; its
        // value "more" is expected as the URL fragment.
        Field anchor = Article.class.getDeclaredField("_namedAnchor");
        anchor.setAccessible(true);
        anchor.set(article, "more");
        Tile tile = new Tile();
        tile.content = new HtmlAsset(new File(article.getRoot(), "index.html").getPath());

        // Two tiles for the same article: only the first opens at #more, so the anchor is used
        // once.
        WebView first = (WebView) contentFactory().contentForTile(article, tile, RuntimeEnvironment.getApplication());
        WebView second = (WebView) contentFactory().contentForTile(article, tile, RuntimeEnvironment.getApplication());

        assertTrue(first.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(first).getLastLoadedUrl().endsWith("/html/index.html#more"));
        assertTrue(shadowOf(second).getLastLoadedUrl().endsWith("/html/index.html"));
    }
}
