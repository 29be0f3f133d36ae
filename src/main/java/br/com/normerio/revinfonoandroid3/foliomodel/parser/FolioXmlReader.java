package br.com.normerio.revinfonoandroid3.foliomodel.parser;

import android.net.Uri;
import android.util.Xml;

import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.foliomodel.Tile;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the folio manifests: the folio's own Folio.xml, which names its articles, and each
 * article's Folio.xml, which gives its tiles. README.md describes both.
 */
@Singleton
public class FolioXmlReader {

    @Inject
    public FolioXmlReader() {
    }

    /**
     * @param dir the folio's folder; each article's folder lies inside it.
     */
    public Folio readTopLevelFolioXml(InputStream in, Uri dir) throws FolioReaderException {
        return readTopLevelFolioXml(in, dir, null);
    }

    /**
     * @param parentKey the key of the folio's owner, which may then change it.
     */
    public Folio readTopLevelFolioXml(InputStream in, Uri dir, ModificationKey parentKey) throws FolioReaderException {
        try {
            XmlPullParser parser = open(in, "folio");
            Folio folio = new Folio(parentKey, required(parser, "id"), dir.toString());
            folio.setDescription(parser.getAttributeValue(null, "productId"),
                    parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "number"),
                    readDate(parser.getAttributeValue(null, "date")),
                    "right".equals(parser.getAttributeValue(null, "binding")),
                    Boolean.parseBoolean(parser.getAttributeValue(null, "stage")),
                    readOrientations(parser.getAttributeValue(null, "orientations")));
            while (nextElement(parser)) {
                if ("article".equals(parser.getName())) {
                    folio.getArticles().add(new Article(folio, required(parser, "id"),
                            parser.getAttributeValue(null, "title"),
                            new File(dir.getPath(), required(parser, "folder")),
                            Boolean.parseBoolean(parser.getAttributeValue(null, "trusted"))));
                }
            }
            return folio;
        } catch (XmlPullParserException | IOException e) {
            throw new FolioReaderException("Unable to read the folio manifest", e);
        }
    }

    /**
     * @param root the article's folder, which its assets' paths are relative to.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream in, File root, boolean isRightBinding)
            throws FolioReaderException {
        try {
            XmlPullParser parser = open(in, "article");
            ArticleDescriptor descriptor = new ArticleDescriptor();
            while (nextElement(parser)) {
                if ("tile".equals(parser.getName())) {
                    Orientation orientation = readOrientation(parser);
                    descriptor.tiles.get(orientation).add(readTile(parser, root));
                }
            }
            return descriptor;
        } catch (XmlPullParserException | IOException e) {
            throw new FolioReaderException("Unable to read the article manifest in " + root, e);
        }
    }

    private static XmlPullParser open(InputStream in, String rootElement)
            throws XmlPullParserException, IOException, FolioReaderException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        parser.nextTag();
        if (!rootElement.equals(parser.getName())) {
            throw new FolioReaderException("Expected <" + rootElement + "> but found <" + parser.getName() + ">");
        }
        return parser;
    }

    /**
     * Moves to the next start tag; false at the end of the document.
     */
    private static boolean nextElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event;
        do {
            event = parser.next();
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT);
        return event == XmlPullParser.START_TAG;
    }

    private static Tile readTile(XmlPullParser parser, File root) throws FolioReaderException {
        String type = required(parser, "type");
        String src = new File(root, required(parser, "src")).getPath();
        Tile tile = new Tile();
        if ("raster".equals(type)) {
            tile.content = new RasterAsset(src, readDimension(parser));
        } else if ("pdf".equals(type)) {
            String page = parser.getAttributeValue(null, "page");
            tile.content = new PdfAsset(src, page == null ? 0 : readInt(page), readDimension(parser));
        } else if ("html".equals(type)) {
            tile.content = new HtmlAsset(src);
        } else {
            throw new FolioReaderException("Unknown tile type " + type);
        }
        String thumbnail = parser.getAttributeValue(null, "thumbnail");
        if (thumbnail != null) {
            tile.browseThumbnail = new RasterAsset(new File(root, thumbnail).getPath(), readDimension(parser));
        }
        return tile;
    }

    private static Orientation readOrientation(XmlPullParser parser) throws FolioReaderException {
        String value = required(parser, "orientation");
        if ("portrait".equals(value)) {
            return Orientation.PORTRAIT;
        } else if ("landscape".equals(value)) {
            return Orientation.LANDSCAPE;
        }
        throw new FolioReaderException("Unknown orientation " + value);
    }

    private static SupportedOrientations readOrientations(String value) {
        boolean portrait = value != null && value.contains("portrait");
        boolean landscape = value != null && value.contains("landscape");
        if (portrait && landscape) {
            return SupportedOrientations.BOTH;
        } else if (portrait) {
            return SupportedOrientations.PORTRAIT_ONLY;
        } else if (landscape) {
            return SupportedOrientations.LANDSCAPE_ONLY;
        }
        return SupportedOrientations.NONE;
    }

    private static Dimension readDimension(XmlPullParser parser) throws FolioReaderException {
        return new Dimension(readInt(required(parser, "width")), readInt(required(parser, "height")));
    }

    private static int readInt(String value) throws FolioReaderException {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new FolioReaderException("Not a number: " + value, e);
        }
    }

    private static Date readDate(String value) throws FolioReaderException {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
        } catch (ParseException e) {
            throw new FolioReaderException("Not a date: " + value, e);
        }
    }

    private static String required(XmlPullParser parser, String attribute) throws FolioReaderException {
        String value = parser.getAttributeValue(null, attribute);
        if (value == null || value.isEmpty()) {
            throw new FolioReaderException("<" + parser.getName() + "> has no " + attribute);
        }
        return value;
    }
}
