/*
 * Drives LibraryActivity and FolioActivity under Robolectric. A StubServer serves a temporary
 * folder on a free local port. Each test seeds settings through the default shared preferences and
 * folios through the graph's LibraryModel, then polls with Waits.until until the list or covers
 * settle. Two tests simulate a restart by releasing the ORMLite helper and calling the
 * application's onCreate again. They then check what came back from the database or the disk
 * cache.
 */
package br.com.normerio.revinfonoandroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.library.CoverView;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewRecord;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    /**
     * Each test gets a fresh folder for the stub server's files, which JUnit removes afterwards.
     */
    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void signOutFromTheMenuRefreshesEntitlementsAsAnAnonymousUser() throws Exception {
        File data = _temp.newFolder("server");
        new File(data, "entitlements").mkdir();
        // One tab-separated line for the anonymous user: product product.sample with entitlement
        // type purchase, then two empty fields.
        Files.write(new File(data, "entitlements/anonymous.txt").toPath(),
                "product.sample\tpurchase\t\t\n".getBytes("UTF-8"));
        int port;
        // Binding port 0 lets the OS choose a free port; the socket is closed again so that
        // StubServer can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        StubServer server = StubServer.start(port, data);
        try {
            // The signed-in token someone is set before the activity starts; after sign-out it
            // must be gone.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("server_url", "http://127.0.0.1:" + port).putString("auth_token", "someone").commit();
            LibraryModel libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
            // The folio is built with the library model's modification key and put straight into
            // its folio map, without being persisted.
            final Folio folio = new Folio(libraryModel.getModificationKey(), "sample", "file:///sample");
            folio.setDescription("product.sample", "Sample", "1", null, false, false, SupportedOrientations.BOTH);
            libraryModel.getFolios().put(folio.getId(), folio);
            LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
            final ListView list = (ListView) library.findViewById(R.id.folio_list);
            // While the token someone is set, the folio is not listed.
            Waits.until(() -> list.getCount() == 0);

            shadowOf(library).clickMenuItem(R.id.menu_sign_out);

            // Entitled now, the folio is listed, and its entitlement was saved.
            Waits.until(() -> list.getCount() == 1);
            assertEquals("purchase", folio.getEntitlementType());
            // Sign-out clears the saved token, and the entitlement reaches the database, not only
            // the in-memory folio.
            assertNull(MainApplication.getApplication().getApplicationGraph().get(SettingsService.class).getAuthToken());
            assertEquals("purchase", MainApplication.getApplication().getApplicationGraph()
                    .get(PersistenceManager.class).loadFolios().get(0).getEntitlementType());
        } finally {
            // The server is stopped in finally, so it goes even when an assertion fails.
            server.stop();
        }
    }

    private static CoverView firstCover(LibraryActivity library) {
        return Waits.find(library.findViewById(R.id.folio_list), CoverView.class).get(0);
    }

    @Test
    public void coversComeFromTheServerThenFromTheDiskCache() throws Exception {
        File data = _temp.newFolder("covers");
        new File(data, "previews").mkdir();
        // The sample folio's first page image is served as the folio's portrait preview.
        Files.copy(new File(Waits.sampleFolio(), "story/page1.png").toPath(),
                new File(data, "previews/sample-portrait.png").toPath());
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        StubServer server = StubServer.start(port, data);
        // Only the server address is set here; there is no token.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", "http://127.0.0.1:" + port).commit();
        LibraryModel libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        Folio folio = new Folio(libraryModel.getModificationKey(), "sample", Uri.fromFile(Waits.sampleFolio()).toString());
        // The folio is marked viewable and persisted, so it is still there after the restart
        // below.
        folio.setViewable(libraryModel.getModificationKey(), true);
        folio.persist();
        libraryModel.getFolios().put(folio.getId(), folio);
        final ApplicationOpenHelper helper = MainApplication.getApplication().getApplicationGraph()
                .get(ApplicationOpenHelper.class);
        try {
            final LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
            Waits.until(() -> firstCover(library).getDrawable() != null);
            // By this point the cover is drawn and one FolioPreviewRecord row is stored.
            Waits.until(() -> helper.getDao(FolioPreviewRecord.class).countOf() == 1);
        } finally {
            // The server stops here, so the cover loaded below can only come from local data.
            server.stop();
        }

        // After a restart, with the server gone, the cover comes from the disk cache.
        OpenHelperManager.releaseHelper();
        MainApplication.getApplication().onCreate();
        final LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        Waits.until(() -> firstCover(library).getDrawable() != null);
        // The cover loaded from disk must be 60 pixels wide.
        assertEquals(60, ((BitmapDrawable) firstCover(library).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aReadFolioIsListedAfterARestartAndReopensWhereItWasLeft() throws Exception {
        // Opens the sample folio by its folder, with no library entry yet.
        Intent sideLoad = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra("folio_dir", Waits.sampleFolio().getAbsolutePath());
        ActivityController<FolioActivity> reader = Robolectric.buildActivity(FolioActivity.class, sideLoad).setup();
        // Jumps to article index 1 without animation; this position is expected back after the
        // restart.
        Waits.find(reader.get().getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(1, false);
        // After the reader is paused, the folio is expected to reach the database.
        reader.pause();
        final PersistenceManager persistence = MainApplication.getApplication().getApplicationGraph()
                .get(PersistenceManager.class);
        Waits.until(() -> persistence.loadFolios().size() == 1);

        // A restart: a new graph, whose library loads what was persisted.
        OpenHelperManager.releaseHelper();
        MainApplication.getApplication().onCreate();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        final ListView list = (ListView) library.findViewById(R.id.folio_list);
        Waits.until(() -> list.getCount() == 1);

        EditText filter = (EditText) library.findViewById(R.id.library_filter);
        // A filter that matches nothing empties the list; magazine matches the sample folio again.
        filter.setText("no such folio");
        Waits.until(() -> list.getCount() == 0);
        filter.setText("magazine");
        Waits.until(() -> list.getCount() == 1);

        // Clicking the entry starts FolioActivity by folio id rather than by folder.
        shadowOf(list).performItemClick(0);
        Intent byId = shadowOf(library).getNextStartedActivity();
        assertEquals("sample", byId.getStringExtra("folioId"));
        FolioActivity reopened = Robolectric.buildActivity(FolioActivity.class, byId).setup().get();
        // The reopened reader shows article 1, where the first reader was left.
        assertEquals(1, Waits.find(reopened.getWindow().getDecorView(), ViewPager.class).get(0).getCurrentItem());
    }
}
