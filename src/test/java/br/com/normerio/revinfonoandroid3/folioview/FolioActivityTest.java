package br.com.normerio.revinfonoandroid3.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import br.com.normerio.revinfonoandroid3.R;
import br.com.normerio.revinfonoandroid3.Waits;
import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.CrossfadeView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {

    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    private static ActivityController<FolioActivity> build(File folioDir) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra("folio_dir", folioDir.getAbsolutePath());
        return Robolectric.buildActivity(FolioActivity.class, intent);
    }

    private static FolioActivity open(File folioDir) {
        return build(folioDir).setup().get();
    }

    @Test
    public void showsTheFirstArticlesTilesFromASideLoadedFolio() throws Exception {
        final FolioActivity activity = open(Waits.sampleFolio());
        final View root = activity.findViewById(android.R.id.content);

        Waits.until(() -> {
            List<CrossfadeView> tiles = Waits.find(root, CrossfadeView.class);
            return tiles.size() >= 2 && tiles.get(0).isShown() && tiles.get(1).isShown();
        });
        // The first article: a page with a thumbnail, then a page without, both drawn at 60x80.
        List<CrossfadeView> tiles = Waits.find(root, CrossfadeView.class);
        assertEquals(2, Waits.find(tiles.get(0), AssetView.class).size());
        for (CrossfadeView tile : tiles.subList(0, 2)) {
            List<AssetView> views = Waits.find(tile, AssetView.class);
            AssetView page = views.get(views.size() - 1);
            assertEquals(60, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
            assertEquals(80, ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());
        }
    }

    @Test
    public void aFailedArticleParseClosesTheReader() throws Exception {
        File dir = _temp.newFolder("broken");
        Path source = Waits.sampleFolio().toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = dir.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        try (FileWriter writer = new FileWriter(new File(dir, "story/Folio.xml"))) {
            writer.write("<article><tile orientation=\"portrait\" type=\"video\" src=\"x\"/></article>");
        }

        final FolioActivity activity = open(dir);

        Waits.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.msg_unable_to_display_type), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolioThatOffersNoOrientationClosesTheReader() throws Exception {
        File dir = _temp.newFolder("none");
        try (FileWriter writer = new FileWriter(new File(dir, "Folio.xml"))) {
            writer.write("<folio id=\"none\"><article id=\"a\" folder=\"a\"/></folio>");
        }

        // As on a device, an activity that finishes in onCreate is not resumed.
        FolioActivity activity = build(dir).create().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_unable_to_display_type), ShadowToast.getTextOfLatestToast());
    }
}
