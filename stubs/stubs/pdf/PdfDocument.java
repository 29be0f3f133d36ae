package stubs.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native PDF engine (MuPDF) that these machines lack. It opens a PDF file, finds
 * its page objects and their MediaBox sizes in the plain (uncompressed) object text, in file
 * order, and draws each page as a plain white sheet with a grey edge: no page content is drawn.
 */
public final class PdfDocument {

    private static final Pattern OBJECT = Pattern.compile("obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final RandomAccessFile _file;
    private final List<float[]> _pageSizes = new ArrayList<float[]>();

    private PdfDocument(RandomAccessFile file) {
        _file = file;
    }

    public static PdfDocument open(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            PdfDocument document = new PdfDocument(file);
            document.readPages();
            return document;
        } catch (IOException e) {
            file.close();
            throw e;
        }
    }

    private void readPages() throws IOException {
        byte[] data = new byte[(int) _file.length()];
        _file.readFully(data);
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("Not a PDF file");
        }
        // A page without its own MediaBox inherits its parent's; the first one in the file stands in.
        float[] inherited = mediaBox(text);
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            if (PAGE.matcher(object.group(1)).find()) {
                float[] size = mediaBox(object.group(1));
                if (size == null) {
                    size = inherited;
                }
                if (size == null) {
                    throw new IOException("Page " + _pageSizes.size() + " has no MediaBox");
                }
                _pageSizes.add(size);
            }
        }
    }

    private static float[] mediaBox(String text) {
        Matcher box = MEDIA_BOX.matcher(text);
        if (!box.find()) {
            return null;
        }
        return new float[] {
                Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
    }

    public int countPages() {
        return _pageSizes.size();
    }

    /**
     * The page's width and height in points.
     */
    public float[] getPageSize(int page) {
        return _pageSizes.get(page).clone();
    }

    /**
     * Draws the page at the zoom (pixels per point) into the bitmap, from its top left corner.
     */
    public void drawPage(int page, Bitmap bitmap, float zoom) {
        float[] size = _pageSizes.get(page);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(zoom, zoom);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, size[0], size[1], paint);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, size[0], size[1], paint);
    }

    public void close() throws IOException {
        _file.close();
    }
}
