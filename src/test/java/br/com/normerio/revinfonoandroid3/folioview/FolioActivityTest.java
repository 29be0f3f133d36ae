/*
 * Drives FolioActivity end to end, passing each folio folder through the folio_dir extra: the
 * sample folio, a copy with one broken article manifest, and a folio that offers no orientation.
 * It checks that the first article's tiles render and that parse failures or an unusable folio
 * close the reader with a toast. It also checks that taps toggle the action bar except on a link,
 * and that the TOC drawer and back item move the pager and save the position. Finally, two-finger
 * scaling must be consumed, and unmounting the folio's volume must close the reader. Private state
 * is reached through reflection or package-visible fields.
 */
package br.com.normerio.revinfonoandroid3.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import br.com.normerio.revinfonoandroid3.LibraryActivity;
import br.com.normerio.revinfonoandroid3.R;
import br.com.normerio.revinfonoandroid3.Waits;
import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.CrossfadeView;
import br.com.normerio.revinfonoandroid3.folioview.view.FolioDrawerLayout;
import br.com.normerio.revinfonoandroid3.model.ContentImpl;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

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
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {

    /**
     * A fresh folder for each test holds the folios written on the fly; JUnit deletes it
     * afterwards.
     */
    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Only builds the controller, so a test can stop after create; open runs the full setup.
     */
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

        // The first two tiles must be laid out and shown, not just created, before their bitmaps
        // are checked.
        Waits.until(() -> {
            List<CrossfadeView> tiles = Waits.find(root, CrossfadeView.class);
            return tiles.size() >= 2 && tiles.get(0).isShown() && tiles.get(1).isShown();
        });
        // The first article: a page with a thumbnail, then a page without, both drawn at 60x80.
        List<CrossfadeView> tiles = Waits.find(root, CrossfadeView.class);
        // The first tile holds two AssetViews, thumbnail and page; in each tile the page is taken
        // as the last AssetView.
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
        // Copies the whole sample folio with its tree intact, so only the one article manifest
        // differs.
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Relativizes against the source root, then resolves under the copy; the root maps
                // to dir itself, which already exists, and createDirectories accepts that.
                Path target = dir.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Overwrites the story article's manifest with a video tile, a type the parser test shows
        // is rejected.
        try (FileWriter writer = new FileWriter(new File(dir, "story/Folio.xml"))) {
            writer.write("<article><tile orientation=\"portrait\" type=\"video\" src=\"x\"/></article>");
        }

        final FolioActivity activity = open(dir);

        // The reader may finish only after some looper passes, so the test waits for it instead of
        // asserting at once.
        Waits.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.msg_unable_to_display_type), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolioThatOffersNoOrientationClosesTheReader() throws Exception {
        File dir = _temp.newFolder("none");
        try (FileWriter writer = new FileWriter(new File(dir, "Folio.xml"))) {
            // The manifest has no orientations attribute, which this test expects to leave the
            // reader nothing it can show.
            writer.write("<folio id=\"none\"><article id=\"a\" folder=\"a\"/></folio>");
        }

        // As on a device, an activity that finishes in onCreate is not resumed.
        FolioActivity activity = build(dir).create().get();
        // Runs what create posted, the toast among it, before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_unable_to_display_type), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The back menu item lives in a private field, read by reflection to check its visibility.
     */
    private static MenuItem backItem(FolioActivity activity) throws Exception {
        Field item = FolioActivity.class.getDeclaredField("_backButton");
        item.setAccessible(true);
        return (MenuItem) item.get(activity);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both event times are set to now, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap beside the sample page's overlays, which stand in its left part. */
    private static void tap(FolioActivity activity) {
        tap(activity, 310, 200);
    }

    private static void tap(FolioActivity activity, float x, float y) {
        View decor = activity.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, x, y);
        touch(decor, MotionEvent.ACTION_UP, x, y);
        // Advances the main looper by half a second, so delayed tap handling and HUD changes
        // settle before the next assertion.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void readerControlsRunFromTheReader() throws Exception {
        FolioActivity activity = open(Waits.sampleFolio());
        FolioDrawerLayout root = Waits.find(activity.getWindow().getDecorView(), FolioDrawerLayout.class).get(0);
        ViewPager pager = Waits.find(root, ViewPager.class).get(0);
        Folio folio = activity._viewModel.getCurrentFolio();

        // A tap on the page shows the HUD, a second hides it.
        assertFalse(activity.getActionBar().isShowing());
        // Taps go through the window's decor view, so the whole touch dispatch path is exercised.
        tap(activity);
        assertTrue(activity.getActionBar().isShowing());
        tap(activity);
        assertFalse(activity.getActionBar().isShowing());

        // The TOC drawer lists the articles; choosing one goes there and saves the position.
        shadowOf(activity).clickMenuItem(R.id.menu_toc);
        // Nothing draws under Robolectric, so the drawer's slide is stepped by hand.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 50 ms give one second of simulated slide, each followed by
            // computeScroll so the drawer moves by its scroller.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.computeScroll();
        }
        assertTrue(root.isDrawerOpen(Gravity.LEFT));
        ListView toc = Waits.find(root, ListView.class).get(0);
        // Four rows, one for each article of the sample folio.
        assertEquals(4, toc.getCount());
        // Clicking row 1, the second article, should move the pager to index 1 and record focus
        // index 1 in the folio's scroll position.
        toc.performItemClick(toc.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, folio.getScrollPosition().getFocusIndex());
        assertTrue(backItem(activity).isVisible());

        // Back returns there, and the back item hides with no position left.
        shadowOf(activity).clickMenuItem(R.id.menu_go_back);
        ShadowLooper.idleMainLooper();
        // Back returns to item 0, where the reader was before the TOC jump.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(backItem(activity).isVisible());

        // Home opens the library and closes the reader.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // getNextStartedActivity returns the intent the activity started, and its component must
        // be LibraryActivity.
        assertEquals(LibraryActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnClickableContentLeavesTheHud() throws Exception {
        FolioActivity activity = open(Waits.sampleFolio());

        // The first page's hyperlink button.
        tap(activity, 80, 128);

        // The link takes the tap, so the action bar stays hidden.
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    public void twoFingerScalingIsHandledAndFeedsNoOtherGesture() throws Exception {
        FolioActivity activity = open(Waits.sampleFolio());
        // All events share one timestamp; only the pointer geometry changes between them.
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
        }
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        boolean handled = false;
        // spread steps through 300, 340, 380 and 420, placing the second pointer at (50+spread,
        // 50+spread), so the gap between fingers grows each step and reads as scaling up.
        for (int spread = 300; spread <= 420; spread += 40) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = 50 + i * spread;
                coords[i].y = 50 + i * spread;
            }
            // The first two-pointer event is ACTION_POINTER_DOWN for pointer index 1, shifted into
            // the action's pointer-index bits; the later ones are moves.
            int action = spread == 300 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            handled = activity.onTouchEvent(MotionEvent.obtain(now, now, action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }

        // Only the result of the last move event is kept and checked.
        assertTrue(handled);
        assertTrue(activity._gestureDetector.isScaling());
    }

    @Test
    public void aReaderWhoseStorageIsGoneCloses() throws Exception {
        FolioActivity activity = open(Waits.sampleFolio());
        Folio folio = activity._viewModel.getCurrentFolio();
        // The volume id can be set only with the folio's private modification key, read here by
        // reflection.
        Field key = ContentImpl.class.getDeclaredField("modificationKey");
        key.setAccessible(true);
        // Puts the folio on volume "sdcard", matching the path of the unmount broadcast below.
        folio.setVolumeId((ModificationKey) key.get(folio), "sdcard");

        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }
}
