/*
 * Tests SignOut against a local StubServer that serves the anonymous user's entitlement lines from
 * a temporary folder, with the app's default preferences pointing "server_url" at it. Named folios
 * take the server's entitlement, unnamed ones lose theirs, and folios are persisted only when
 * something changed. With no network or a failing server, only "integrator" entitlements are
 * cleared. The content viewer removes and unpersists folios that are not installed, and a running
 * download of a paid folio is cancelled. add() builds library-owned folios, and signOut() runs the
 * factory-made operation inline, so its effects are in place when it returns.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.vo.FolioDescriptor;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import dagger.ObjectGraph;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    /**
     * JUnit deletes this folder after each test.
     */
    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    private final LibraryModel _library = _graph.get(LibraryModel.class);
    private final PersistenceManager _persistence = _graph.get(PersistenceManager.class);
    private final SharedPreferences _preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Stays null in tests that start no server, which is why stop() checks it.
     */
    private StubServer _server;

    @After
    public void stop() {
        if (_server != null) {
            _server.stop();
        }
        OpenHelperManager.releaseHelper();
    }

    /**
     * Binding port 0 lets the system pick a free port. The socket is closed before returning, so
     * the port is only free as of that moment.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The server answers the anonymous user's entitlements with these lines. */
    private void serve(String entitlements) throws Exception {
        File data = _temp.newFolder();
        new File(data, "entitlements").mkdir();
        // The server reads the anonymous user's entitlements from entitlements/anonymous.txt under
        // its data folder.
        Files.write(new File(data, "entitlements/anonymous.txt").toPath(), entitlements.getBytes("UTF-8"));
        int port = freePort();
        _server = StubServer.start(port, data);
        // commit() writes synchronously, so SignOut reads the new URL.
        _preferences.edit().putString("server_url", "http://127.0.0.1:" + port).commit();
    }

    private Folio add(String id, String entitlement, boolean installed) {
        Folio folio = new Folio(_library.getModificationKey(), id, "file:///" + id);
        // The product id is "product." plus the folio id, which is what the served lines name.
        folio.setDescription("product." + id, id, "1", null, false, false, SupportedOrientations.BOTH);
        folio.setInstalled(_library.getModificationKey(), installed);
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.entitlementType = entitlement;
        folio.updateWith(_library.getModificationKey(), descriptor);
        _library.getFolios().put(id, folio);
        return folio;
    }

    private SignOut signOut() throws Exception {
        // Made by OperationFactory so its injected fields are set; the inline executor means it
        // has finished when this returns.
        SignOut operation = _graph.get(OperationFactory.class).createSignOut();
        operation.start(Runnable::run);
        return operation;
    }

    @Test
    public void entitledFoliosGetTheServersEntitlementAndTheOthersLoseIt() throws Exception {
        // The line names "product.a", which is folio "a"'s product id.
        serve("product.a\tsubscription\tsubscriber\tpremium\n");
        Folio named = add("a", null, false);
        Folio unnamed = add("b", "purchase", false);

        signOut();

        assertEquals("subscription", named.getEntitlementType());
        assertEquals("", unnamed.getEntitlementType());
        // Both folios changed entitlement, so both were persisted.
        assertEquals(2, _persistence.loadFolios().size());
    }

    @Test
    public void nothingIsPersistedWhenNothingChanged() throws Exception {
        // The server gives "a" the "purchase" entitlement it already has, so sign-out changes
        // nothing.
        serve("product.a\tpurchase\t\t\n");
        add("a", "purchase", false);

        signOut();

        assertTrue(_persistence.loadFolios().isEmpty());
    }

    @Test
    public void offlineOnlyIntegratorEntitlementsAreCleared() throws Exception {
        Folio integrator = add("a", "integrator", false);
        Folio purchased = add("b", "purchase", false);
        // With no active network the sign-out works offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        signOut();

        assertEquals("", integrator.getEntitlementType());
        assertEquals("purchase", purchased.getEntitlementType());
    }

    @Test
    public void onAServerErrorOnlyIntegratorEntitlementsAreCleared() throws Exception {
        // Nothing answers at the server's address.
        _preferences.edit().putString("server_url", "http://127.0.0.1:" + freePort()).commit();
        Folio integrator = add("a", "integrator", false);
        Folio purchased = add("b", "purchase", false);

        SignOut operation = signOut();

        assertEquals("", integrator.getEntitlementType());
        assertEquals("purchase", purchased.getEntitlementType());
        // The unreachable server does not end as the operation's throwable.
        assertEquals(null, operation.getThrowable());
    }

    @Test
    public void theContentViewerRemovesAndUnpersistsTheFoliosNotInstalled() throws Exception {
        _preferences.edit().putBoolean("content_viewer", true).commit();
        Folio installed = add("a", null, true);
        Folio remote = add("b", null, false);
        // Saved first, so the test can see sign-out delete the remote folio's record.
        remote.persist();

        signOut();

        assertEquals(1, _library.getFolios().size());
        assertTrue(_library.getFolios().containsValue(installed));
        // The remote folio's record is gone, and the first stored folio is the installed "a".
        assertEquals("a", _persistence.loadFolios().get(0).getId());
    }

    @Test
    public void aRunningDownloadOfAPaidEntitledFolioIsCancelled() throws Exception {
        // An empty file lists no entitlements, so "a" loses its "purchase" entitlement.
        serve("");
        Folio folio = add("a", "purchase", false);
        BaseFolioDownload download = new BaseFolioDownload(folio) {
            @Override
            protected void doWork() {
            }
        };
        // Sign-out finds the download through the folio's current state-changing operation.
        folio.setCurrentStateChangingOperation(download);

        signOut();

        assertTrue(download.isCancelled());
    }
}
