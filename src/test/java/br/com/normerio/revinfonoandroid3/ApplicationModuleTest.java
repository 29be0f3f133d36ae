/*
 * Checks, under Robolectric, the bindings that the application's Dagger graph hands out. Holder is
 * injected through a graph plussed with Holders, so each Provider field asks that graph anew on
 * every get; when two gets give one object, the binding is a singleton. Other tests check the
 * image loader's disc cache naming and a fresh graph built after the content_viewer setting is
 * saved.
 */
package br.com.normerio.revinfonoandroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revinfonoandroid3.distribution.DistributionService;
import br.com.normerio.revinfonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revinfonoandroid3.library.operation.DownloadManager;
import br.com.normerio.revinfonoandroid3.library.operation.StackDownloadManager;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.ModuleAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Provider;

@RunWith(RobolectricTestRunner.class)
public class ApplicationModuleTest {

    /** Asks a graph for each of the module's bindings, as a class that injects them would. */
    public static class Holder {
        /**
         * These are Providers rather than plain values, so each get() reaches the graph again and
         * repeated gets can be compared.
         */
        @Inject Provider<Application> application;
        @Inject Provider<MainApplication> mainApplication;
        @Inject Provider<Context> context;
        @Inject Provider<ObjectGraph> graph;
        @Inject Provider<ApplicationOpenHelper> openHelper;
        @Inject Provider<DownloadManager> downloadManager;
        @Inject Provider<ConnectivityManager> connectivityManager;
        @Inject Provider<AuthenticationProvider> authenticationProvider;
        @Inject Provider<ImageLoader> imageLoader;
        @Inject Provider<ScheduledExecutorService> executor;
    }

    /** A module that only adds Holder as an entry point; Dagger 1 wants its adapter by name. */
    public static class Holders {
    }

    /**
     * Gives Holder's members key as the module's injectable entry, which lets the plussed graph
     * accept inject(new Holder()).
     */
    public static class Holders$$ModuleAdapter extends ModuleAdapter<Holders> {
        public Holders$$ModuleAdapter() {
            super(new String[] {"members/" + Holder.class.getName()}, new Class<?>[0], false, new Class<?>[0], false, true);
        }
    }

    /**
     * plus keeps every binding of the given graph and adds only the Holders entry point; inject
     * returns the Holder it fills.
     */
    private static Holder holder(ObjectGraph graph) {
        return graph.plus(new Holders()).inject(new Holder());
    }

    /**
     * Releases OpenHelperManager's shared database helper after each test.
     */
    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void theAppsGraphHandsOutEachBinding() throws Exception {
        MainApplication app = MainApplication.getApplication();
        Holder bindings = holder(app.getApplicationGraph());

        // Application, MainApplication and Context all resolve to the running app, and the
        // ObjectGraph binding resolves to the graph itself.
        assertSame(app, bindings.application.get());
        assertSame(app, bindings.mainApplication.get());
        assertSame(app, bindings.context.get());
        assertSame(app.getApplicationGraph(), bindings.graph.get());
        // Two gets and a direct graph lookup yield one helper, so the open helper is a singleton
        // in the graph.
        ApplicationOpenHelper helper = bindings.openHelper.get();
        assertSame(helper, bindings.openHelper.get());
        assertSame(helper, app.getApplicationGraph().get(ApplicationOpenHelper.class));
        // The download manager is a StackDownloadManager, and the same instance on every get.
        assertTrue(bindings.downloadManager.get() instanceof StackDownloadManager);
        assertSame(bindings.downloadManager.get(), bindings.downloadManager.get());
        assertSame(app.getSystemService(Context.CONNECTIVITY_SERVICE), bindings.connectivityManager.get());
        // The default setting is not the content viewer.
        assertSame(app.getApplicationGraph().get(EntitlementService.class), bindings.authenticationProvider.get());
        // The loader is already initialized when handed out, and it is the library's global
        // instance.
        assertTrue(bindings.imageLoader.get().isInited());
        assertSame(ImageLoader.getInstance(), bindings.imageLoader.get());
        ScheduledExecutorService executor = bindings.executor.get();
        assertSame(executor, bindings.executor.get());
        // The executor is a singleton, and a task run on it sees a thread name starting with
        // ScheduledExecutor-.
        assertTrue(executor.submit(() -> Thread.currentThread().getName()).get().startsWith("ScheduledExecutor-"));
    }

    @Test
    public void theImageLoadersDiscCacheNamesAFileByItsUriWithoutTheQuery() {
        DiscCacheAware cache = holder(MainApplication.getApplication().getApplicationGraph()).imageLoader.get().getDiscCache();
        // Example: a.png and a.png?size=2 share one cache file name, while b.png gets another.
        String name = cache.get("http://127.0.0.1/previews/a.png").getName();
        assertEquals(name, cache.get("http://127.0.0.1/previews/a.png?size=2").getName());
        assertNotEquals(name, cache.get("http://127.0.0.1/previews/b.png").getName());
    }

    @Test
    public void theContentViewerSettingChoosesTheDistributionServiceForAuthentication() {
        MainApplication app = MainApplication.getApplication();
        // commit writes the setting synchronously, before the new module and graph are built from
        // the app.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("content_viewer", true).commit();
        // A separate graph is built after the setting changed; the app's own graph still supplies
        // the DistributionService used for comparison.
        ObjectGraph graph = ObjectGraph.create(new ApplicationModule(app));
        assertSame(app.getApplicationGraph().get(DistributionService.class), holder(graph).authenticationProvider.get());
    }
}
