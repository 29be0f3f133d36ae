/*
 * Feeds small inline manifests to FolioXmlReader through its two entry points. One is the
 * top-level folio manifest, read against a file URI base; the other is an article manifest, read
 * against an article folder. Valid input must map to folio attributes, articles rooted in their
 * folders and tiles keyed by orientation. Each malformed or unsupported manifest must raise
 * FolioReaderException.
 */
package br.com.normerio.revinfonoandroid3.foliomodel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import br.com.normerio.revinfonoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.model.vo.ArticleDescriptor;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest {

    private final FolioXmlReader _reader = new FolioXmlReader();

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    private Folio folio(String xml) throws FolioReaderException {
        return _reader.readTopLevelFolioXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                Uri.parse("file:///folios/one"));
    }

    /**
     * Tile src paths resolve against the article folder /folios/one/a.
     */
    private ArticleDescriptor article(String xml) throws FolioReaderException {
        return _reader.readArticleFolioXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                new File("/folios/one/a"), false);
    }

    /**
     * Passes only on FolioReaderException: any other exception escapes and errors the test, and a
     * successful read fails it with the XML in the message.
     */
    private void assertRejected(String xml, boolean topLevel) {
        try {
            if (topLevel) {
                folio(xml);
            } else {
                article(xml);
            }
            fail("Read " + xml);
        } catch (FolioReaderException expected) {
        }
    }

    @Test
    public void readsTheFolioAndItsArticlesInTheirFolders() throws Exception {
        // binding='right' and orientations='landscape' should give right binding and
        // LANDSCAPE_ONLY; the second article has no title or trusted attribute and still parses.
        Folio folio = folio("<folio id='f' binding='right' orientations='landscape'>"
                + "<article id='a' title='A' folder='a' trusted='true'/><article id='b' folder='b'/></folio>");

        assertEquals("f", folio.getId());
        assertTrue(folio.isRightBinding());
        assertEquals(SupportedOrientations.LANDSCAPE_ONLY, folio.getOrientations());
        assertEquals(2, folio.getArticles().size());
        assertEquals(new File("/folios/one/a"), folio.getArticles().get(0).getRoot());
        assertTrue(folio.getArticles().get(0).isTrustedContent());
    }

    @Test
    public void readsEachKindOfTileForItsOrientationWithPathsInTheArticleFolder() throws Exception {
        ArticleDescriptor descriptor = article("<article>"
                + "<tile orientation='landscape' type='pdf' src='p.pdf' page='2' width='10' height='20'/>"
                + "<tile orientation='portrait' type='html' src='index.html'/></article>");

        PdfAsset pdf = (PdfAsset) descriptor.tiles.get(Orientation.LANDSCAPE).get(0).content;
        // Compared through File.getPath, so the expected path uses the platform's separator.
        assertEquals(new File("/folios/one/a/p.pdf").getPath(), pdf.uri);
        assertEquals(2, pdf.pageIndex);
        assertEquals(20, pdf.dimension.height);
        assertTrue(descriptor.tiles.get(Orientation.PORTRAIT).get(0).content instanceof HtmlAsset);
    }

    @Test
    public void rejectsManifestsThatDescribeNoFolioOrArticle() {
        // Top-level cases in order: a folio without an id, an article without a folder, a root
        // that is not a folio, a date attribute of "yesterday", and truncated XML.
        assertRejected("<folio><article id='a' folder='a'/></folio>", true);
        assertRejected("<folio id='f'><article id='a'/></folio>", true);
        assertRejected("<article id='a'/>", true);
        assertRejected("<folio id='f' date='yesterday'/>", true);
        assertRejected("<folio id='f'", true);
        // Article cases: an unknown tile type, an unknown orientation, a non-numeric width, and a
        // raster tile with no src.
        assertRejected("<article><tile orientation='portrait' type='video' src='v'/></article>", false);
        assertRejected("<article><tile orientation='upside' type='html' src='v'/></article>", false);
        assertRejected("<article><tile orientation='portrait' type='raster' src='p' width='x' height='1'/></article>", false);
        assertRejected("<article><tile orientation='portrait' type='raster' width='1' height='1'/></article>", false);
    }
}
