/*
 * Parses the two kinds of folio manifest with Android's pull parser. The folio-level document
 * becomes a Folio with its list of Articles, and an article document becomes an ArticleDescriptor
 * whose tiles and overlays are grouped by orientation. Both public entry points open the stream,
 * check the root element, and then walk every later start tag in document order through
 * nextElement, so matching elements are found at any depth. Overlays are read recursively, and
 * each overlay consumes its own children up to its end tag. Any XML, I/O, missing-attribute or
 * number error surfaces as FolioReaderException, and no state is kept between calls.
 */
package br.com.normerio.revinfonoandroid3.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;
import android.util.Xml;

import br.com.normerio.revinfonoandroid3.foliomodel.Asset;
import br.com.normerio.revinfonoandroid3.foliomodel.AudioOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ButtonOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.foliomodel.GoToStateAction;
import br.com.normerio.revinfonoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.HyperlinkOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ImagePanOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageSequenceOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.MultiStateOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.OnEventOverlayBinding;
import br.com.normerio.revinfonoandroid3.foliomodel.OpenLinkAction;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.ScrollableFrameOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.foliomodel.Tile;
import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.WebviewOverlay;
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
 * article's Folio.xml, which gives its tiles and overlays. README.md describes both.
 */
@Singleton
public class FolioXmlReader {

    /**
     * Every method is static and stateless; this empty constructor only lets the injector create
     * the single shared instance.
     */
    @Inject
    public FolioXmlReader() {
    }

    /**
     * @param dir the folio's folder; each article's folder lies inside it.
     */
    public Folio readTopLevelFolioXml(InputStream in, Uri dir) throws FolioReaderException {
        // Same as the three-argument form, with no parent key.
        return readTopLevelFolioXml(in, dir, null);
    }

    /**
     * @param parentKey the key of the folio's owner, which may then change it.
     */
    public Folio readTopLevelFolioXml(InputStream in, Uri dir, ModificationKey parentKey) throws FolioReaderException {
        try {
            // A wrong root element makes open throw FolioReaderException itself; the catch below
            // does not wrap it, so it reaches the caller as is.
            XmlPullParser parser = open(in, "folio");
            // The folio keeps its folder in dir.toString() form, while the article folders below
            // are built from dir.getPath().
            Folio folio = new Folio(parentKey, required(parser, "id"), dir.toString());
            // Optional attributes arrive as null. Binding counts as right-bound only for exactly
            // "right". stage parses as true only for "true", in any letter case. A missing date
            // stays null.
            folio.setDescription(parser.getAttributeValue(null, "productId"),
                    parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "number"),
                    readDate(parser.getAttributeValue(null, "date")),
                    "right".equals(parser.getAttributeValue(null, "binding")),
                    Boolean.parseBoolean(parser.getAttributeValue(null, "stage")),
                    readOrientations(parser.getAttributeValue(null, "orientations")));
            // Only article elements are used, taken in document order, and that order is the index
            // the pager later uses for each page.
            while (nextElement(parser)) {
                if ("article".equals(parser.getName())) {
                    // Each article folder is resolved under the folio folder's path. A missing or
                    // empty id or folder aborts the whole folio.
                    folio.getArticles().add(new Article(folio, required(parser, "id"),
                            parser.getAttributeValue(null, "title"),
                            new File(dir.getPath(), required(parser, "folder")),
                            Boolean.parseBoolean(parser.getAttributeValue(null, "trusted"))));
                }
            }
            return folio;
        } catch (XmlPullParserException | IOException e) {
            // Parser and stream errors are wrapped so callers handle a single exception type.
            throw new FolioReaderException("Unable to read the folio manifest", e);
        }
    }

    /**
     * @param root the article's folder, which its assets' paths are relative to.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream in, File root, boolean isRightBinding)
            throws FolioReaderException {
        try {
            // The root element must be named article, or the read fails before anything is built.
            XmlPullParser parser = open(in, "article");
            ArticleDescriptor descriptor = new ArticleDescriptor();
            // Tiles and overlays are appended to their orientation's list in document order.
            while (nextElement(parser)) {
                if ("tile".equals(parser.getName())) {
                    Orientation orientation = readOrientation(parser);
                    descriptor.tiles.get(orientation).add(readTile(parser, root));
                } else if ("overlay".equals(parser.getName())) {
                    Orientation orientation = readOrientation(parser);
                    // readOverlay returns with the parser on this overlay's end tag, so overlays
                    // nested inside its states are not picked up again here as top-level ones.
                    descriptor.overlays.get(orientation).add(readOverlay(parser, root, orientation));
                }
            }
            return descriptor;
        } catch (XmlPullParserException | IOException e) {
            // The article folder is named in the message to tell apart failures from different
            // articles.
            throw new FolioReaderException("Unable to read the article manifest in " + root, e);
        }
    }

    private static XmlPullParser open(InputStream in, String rootElement)
            throws XmlPullParserException, IOException, FolioReaderException {
        // A null encoding lets the parser detect it from the document itself.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        // nextTag skips whitespace before the first element and throws XmlPullParserException if
        // other text comes first.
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
        // Skips text, end tags and every other event. END_DOCUMENT is the only other place it
        // stops, and that is what ends the callers' loops.
        int event;
        do {
            event = parser.next();
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT);
        return event == XmlPullParser.START_TAG;
    }

    /**
     * The content type decides the asset. raster and pdf need width and height, while html needs
     * neither. The content path is src resolved under the article folder.
     */
    private static Tile readTile(XmlPullParser parser, File root) throws FolioReaderException {
        String type = required(parser, "type");
        String src = new File(root, required(parser, "src")).getPath();
        Tile tile = new Tile();
        if ("raster".equals(type)) {
            tile.content = new RasterAsset(src, readDimension(parser));
        } else if ("pdf".equals(type)) {
            String page = parser.getAttributeValue(null, "page");
            // page defaults to 0 when absent; a page that is not a number fails the whole
            // manifest.
            tile.content = new PdfAsset(src, page == null ? 0 : readInt(page), readDimension(parser));
        } else if ("html".equals(type)) {
            tile.content = new HtmlAsset(src);
        } else {
            throw new FolioReaderException("Unknown tile type " + type);
        }
        String thumbnail = parser.getAttributeValue(null, "thumbnail");
        if (thumbnail != null) {
            // The thumbnail reuses the tile's own width and height attributes, so an html tile
            // that has a thumbnail still needs both, or reading fails.
            tile.browseThumbnail = new RasterAsset(new File(root, thumbnail).getPath(), readDimension(parser));
        }
        return tile;
    }

    /**
     * Reads an overlay element and the elements inside it. Its bounds and assets are set for the
     * orientation only; overlays inside a state take the orientation of their multi-state overlay.
     */
    private static Overlay readOverlay(XmlPullParser parser, File root, Orientation orientation)
            throws FolioReaderException, XmlPullParserException, IOException {
        String type = required(parser, "type");
        boolean portrait = orientation == Orientation.PORTRAIT;
        // The rectangle is built at the origin and then moved to x,y, which default to 0. For
        // example x=10, y=20, width=100, height=50 gives Rect(10, 20, 110, 70).
        Rect bounds = new Rect(0, 0, readInt(required(parser, "width")), readInt(required(parser, "height")));
        bounds.offset(readInt(attribute(parser, "x", "0")), readInt(attribute(parser, "y", "0")));
        // The overlay's own size becomes the drawing size of its sized assets.
        Dimension size = new Dimension(bounds.width(), bounds.height());
        Overlay overlay;
        if ("image".equals(type)) {
            ImageOverlay image = new ImageOverlay();
            // A PDF src and a PDF thumbnail both take the element's single page attribute. Only
            // src is mandatory.
            Asset asset = readAsset(parser, root, "src", size);
            Asset thumbnail = readAsset(parser, root, "thumbnail", size);
            if (asset == null) {
                throw new FolioReaderException("<overlay> of type image has no src");
            } else if (portrait) {
                // Assets fill only the fields of the orientation being read; the other
                // orientation's fields stay null.
                image.portraitAsset = asset;
                image.portraitPdfThumbnail = thumbnail;
            } else {
                image.landscapeAsset = asset;
                image.landscapePdfThumbnail = thumbnail;
            }
            overlay = image;
        } else if ("hyperlink".equals(type)) {
            HyperlinkOverlay link = new HyperlinkOverlay();
            // The link is stored exactly as written, not resolved against root. The up and down
            // images are resolved paths, or null when absent.
            link.uri = required(parser, "url");
            link.upStateAssetUri = path(root, parser.getAttributeValue(null, "up"));
            link.downStateAssetUri = path(root, parser.getAttributeValue(null, "down"));
            // confirm and inApp are true only for the text "true", in any letter case; when absent
            // they are false.
            link.requestNavigationConfirmation = Boolean.parseBoolean(parser.getAttributeValue(null, "confirm"));
            link.openInApplication = Boolean.parseBoolean(parser.getAttributeValue(null, "inApp"));
            overlay = link;
        } else if ("button".equals(type)) {
            ButtonOverlay button = new ButtonOverlay(null);
            // Either state image may be null when its attribute is absent.
            Asset normal = readAsset(parser, root, "normal", size);
            Asset down = readAsset(parser, root, "down", size);
            if (portrait) {
                button.portraitNormalAsset = normal;
                button.portraitDownAsset = down;
            } else {
                button.landscapeNormalAsset = normal;
                button.landscapeDownAsset = down;
            }
            overlay = button;
        } else if ("multistate".equals(type)) {
            MultiStateOverlay multiState = new MultiStateOverlay();
            // The default state index and the slideshow delay both default to 0. The states
            // themselves come from child state elements read further down.
            multiState.defaultStateIndex = readInt(attribute(parser, "default", "0"));
            multiState.slideshowDelayMs = readInt(attribute(parser, "slideshow", "0"));
            overlay = multiState;
        } else if ("scrollable".equals(type)) {
            ScrollableFrameOverlay frame = new ScrollableFrameOverlay();
            // The content is given a 0x0 size here, unlike the sized overlays above.
            Asset content = readAsset(parser, root, "src", new Dimension(0, 0));
            if (portrait) {
                frame.portraitAsset = content;
            } else {
                frame.landscapeAsset = content;
            }
            // Any value other than exactly "horizontal", including none, leaves the frame
            // scrolling vertically.
            frame.horizontal = "horizontal".equals(parser.getAttributeValue(null, "direction"));
            overlay = frame;
        } else if ("web".equals(type)) {
            WebviewOverlay web = new WebviewOverlay();
            // The address is required and kept as written, not resolved against root.
            web.url = required(parser, "url");
            overlay = web;
        } else if ("video".equals(type)) {
            VideoOverlay video = new VideoOverlay();
            video.url = required(parser, "url");
            // The poster is optional and sized like the overlay.
            video.posterAsset = readAsset(parser, root, "poster", size);
            video.autoplay = Boolean.parseBoolean(parser.getAttributeValue(null, "autoplay"));
            overlay = video;
        } else if ("sequence".equals(type)) {
            ImageSequenceOverlay sequence = new ImageSequenceOverlay();
            // With no delay attribute, each frame shows for 100 ms. The frames come from child
            // frame elements.
            sequence.frameDelayMs = readInt(attribute(parser, "delay", "100"));
            sequence.autoplay = Boolean.parseBoolean(parser.getAttributeValue(null, "autoplay"));
            sequence.loop = Boolean.parseBoolean(parser.getAttributeValue(null, "loop"));
            overlay = sequence;
        } else if ("pan".equals(type)) {
            ImagePanOverlay pan = new ImagePanOverlay();
            Asset image = readAsset(parser, root, "src", new Dimension(0, 0));
            if (portrait) {
                pan.portraitAsset = image;
            } else {
                pan.landscapeAsset = image;
            }
            overlay = pan;
        } else if ("audio".equals(type)) {
            AudioOverlay audio = new AudioOverlay();
            // url is required, the image is optional, and title may be null.
            audio.url = required(parser, "url");
            audio.imageAsset = readAsset(parser, root, "image", size);
            audio.title = parser.getAttributeValue(null, "title");
            overlay = audio;
        } else {
            // An unknown type fails the whole article rather than dropping the one overlay.
            throw new FolioReaderException("Unknown overlay type " + type);
        }
        // id is required for every type, but it is checked only after the type-specific
        // attributes.
        overlay.id = required(parser, "id");
        // Only this orientation's bounds are set. The other stays null, which marks the overlay as
        // not shown in that orientation.
        if (portrait) {
            overlay.portraitBounds = bounds;
        } else {
            overlay.landscapeBounds = bounds;
        }
        overlay.contentDescriptionForAutomation = parser.getAttributeValue(null, "description");

        // At a start tag and at its matching end tag, getDepth gives the same value. So the loop
        // stops at this element's own end tag, consumes exactly its content including nested
        // overlays, and leaves the parser where the caller's nextElement can continue.
        int depth = parser.getDepth();
        // Nested overlay elements attach to the last state opened before them. Before any state
        // exists they match no branch.
        MultiStateOverlay.State state = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Only buttons take action elements, and every binding is a click. A url gives an
            // OpenLinkAction. Without a url, both overlay and state are required and give a
            // GoToStateAction.
            if ("action".equals(name) && overlay instanceof ButtonOverlay) {
                OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
                String url = parser.getAttributeValue(null, "url");
                binding.action = url != null
                        ? new OpenLinkAction(url, Boolean.parseBoolean(parser.getAttributeValue(null, "confirm")),
                                Boolean.parseBoolean(parser.getAttributeValue(null, "inApp")))
                        : new GoToStateAction(required(parser, "overlay"), readInt(required(parser, "state")));
                ((ButtonOverlay) overlay).bindings.add(binding);
            } else if ("state".equals(name) && overlay instanceof MultiStateOverlay) {
                state = new MultiStateOverlay.State();
                // A state's id is optional and may be null.
                state.id = parser.getAttributeValue(null, "id");
                ((MultiStateOverlay) overlay).states.add(state);
            } else if ("frame".equals(name) && overlay instanceof ImageSequenceOverlay) {
                // This call only makes a missing or empty src throw. After it, readAsset cannot
                // return null. Each frame takes the sequence's own size.
                required(parser, "src");
                ((ImageSequenceOverlay) overlay).images.add(readAsset(parser, root, "src", size));
            } else if ("overlay".equals(name) && state != null) {
                // A nested overlay is read with its parent's orientation, so its bounds land in
                // the same orientation field as the parent's.
                state.overlays.add(readOverlay(parser, root, orientation));
            }
        }
        return overlay;
    }

    /**
     * Returns null when the attribute is absent. A path ending in ".pdf" (letter case matters)
     * becomes a PdfAsset of the element's page attribute, default 0. Any other path becomes a
     * RasterAsset, and both take the given size.
     */
    private static Asset readAsset(XmlPullParser parser, File root, String attribute, Dimension size)
            throws FolioReaderException {
        String src = path(root, parser.getAttributeValue(null, attribute));
        if (src == null) {
            return null;
        }
        return src.endsWith(".pdf") ? new PdfAsset(src, readInt(attribute(parser, "page", "0")), size)
                : new RasterAsset(src, size);
    }

    private static String path(File root, String relative) {
        return relative == null ? null : new File(root, relative).getPath();
    }

    /**
     * Unlike required, an empty value is returned as is. So x="" reaches readInt and fails there
     * as not a number.
     */
    private static String attribute(XmlPullParser parser, String attribute, String defaultValue) {
        String value = parser.getAttributeValue(null, attribute);
        return value == null ? defaultValue : value;
    }

    /**
     * The match is exact and case-sensitive. A value that is absent, empty or anything else aborts
     * the article manifest.
     */
    private static Orientation readOrientation(XmlPullParser parser) throws FolioReaderException {
        String value = required(parser, "orientation");
        if ("portrait".equals(value)) {
            return Orientation.PORTRAIT;
        } else if ("landscape".equals(value)) {
            return Orientation.LANDSCAPE;
        }
        throw new FolioReaderException("Unknown orientation " + value);
    }

    /**
     * This uses a substring test, so "portrait,landscape" or "landscape portrait" gives BOTH. A
     * missing attribute gives NONE, and letter case matters.
     */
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

    /**
     * Wraps NumberFormatException so that callers only ever see FolioReaderException.
     */
    private static int readInt(String value) throws FolioReaderException {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new FolioReaderException("Not a number: " + value, e);
        }
    }

    /**
     * A missing date stays null. Parsing uses the yyyy-MM-dd pattern with a US locale in the
     * default time zone. Text that does not start in that form throws FolioReaderException.
     */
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

    /**
     * An empty value is treated like a missing one. The message names the element the parser is
     * currently on.
     */
    private static String required(XmlPullParser parser, String attribute) throws FolioReaderException {
        String value = parser.getAttributeValue(null, attribute);
        if (value == null || value.isEmpty()) {
            throw new FolioReaderException("<" + parser.getName() + "> has no " + attribute);
        }
        return value;
    }
}
