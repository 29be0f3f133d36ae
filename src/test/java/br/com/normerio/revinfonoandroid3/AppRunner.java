package br.com.normerio.revinfonoandroid3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, as README.md says: the launcher, or FolioActivity on the folder
 * given by -Dfolio, at the article index given by -Darticle. Robolectric's WebView loads nothing,
 * so each page load is ended here. Prints the settled screen's view tree and writes target/screen.png. Not part of
 * the test suite (Surefire runs it only when named with -Dtest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String folio = System.getProperty("folio", "");
        // The native graphics look up their Java classes on the thread that first decodes a file;
        // on the app's own threads that fails, so one file is decoded here first.
        File sample = File.createTempFile("sample", ".png");
        try (FileOutputStream out = new FileOutputStream(sample)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(sample.getPath());
        Activity activity;
        if (folio.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), LibraryActivity.class);
            activity = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        } else {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                    .putExtra("folio_dir", new File(folio).getAbsolutePath());
            activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        }
        int article = Integer.getInteger("article", 0);
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            View content = activity.findViewById(android.R.id.content);
            for (ViewPager pager : Waits.find(content, ViewPager.class)) {
                pager.setCurrentItem(article, false);
            }
            for (WebView web : Waits.find(content, WebView.class)) {
                Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
            }
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(root, "");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
