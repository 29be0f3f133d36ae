package br.com.normerio.revinfonoandroid3.pdf;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Draws PDF pages. The app ships no PDF engine yet, so every page fails to draw.
 */
@Singleton
public class PdfManager {

    @Inject
    public PdfManager() {
    }

    public Bitmap renderPage(File file, int pageIndex, int width, int height) throws IOException {
        throw new IOException("No PDF engine to draw page " + pageIndex + " of " + file);
    }

    /**
     * Closes the documents that renderPage opened.
     */
    public void closeAll() {
    }
}
