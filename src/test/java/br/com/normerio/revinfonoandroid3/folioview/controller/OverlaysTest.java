/*
 * Robolectric tests that open a sample folio in FolioActivity and check its overlay views. They
 * cover image overlays being shown, hyperlink buttons that either start a VIEW intent or move to
 * another article, and a multi-state overlay whose state lives in the article's overlay data store
 * and survives a rebuild by the overlay factory. They also check that the factory gives no view
 * for an overlay with nothing for the asked orientation. Each test calls openSampleFolio first and
 * then finds overlays by their data id through overlay().
 */
package br.com.normerio.revinfonoandroid3.folioview.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.Waits;
import br.com.normerio.revinfonoandroid3.content.overlays.ButtonOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.ImageOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.MultiStateOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.OverlayFactory;
import br.com.normerio.revinfonoandroid3.content.overlays.ScrollableFrameOverlayView;
import br.com.normerio.revinfonoandroid3.foliomodel.HyperlinkOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageOverlay;
import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /**
     * The tests take the view model, navigation controller and view controller factory from this
     * graph and expect them to show what the running activity did, such as a stored overlay state
     * or a saved reading position.
     */
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();

    @After
    public void releaseDatabase() {
        // Hands back the ORMLite helper taken during the test, so the next test starts with the
        // helper count where it was.
        OpenHelperManager.releaseHelper();
    }

    private static View openSampleFolio() throws Exception {
        // The folio_dir extra gives the activity the directory of the sample folio that Waits
        // provides.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra("folio_dir", Waits.sampleFolio().getAbsolutePath());
        // setup() takes the activity through its start-up calls; the content root is then the
        // search root for every overlay lookup.
        final View root = Robolectric.buildActivity(FolioActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        // Waits for the "frame" scrollable overlay to be shown, so later lookups run against an
        // article whose overlays exist.
        Waits.until(() -> overlay(root, ScrollableFrameOverlayView.class, "frame").isShown());
        return root;
    }

    /**
     * Returns the first view of the given type under root whose overlay data has this id. A
     * matching view must implement IOverlayView, or the cast throws ClassCastException. If nothing
     * matches, it throws AssertionError naming the id, which fails the test.
     */
    private static <V extends View> V overlay(View root, Class<V> type, String id) {
        for (V view : Waits.find(root, type)) {
            if (((IOverlayView) view).getData().id.equals(id)) {
                return view;
            }
        }
        throw new AssertionError("No overlay " + id);
    }

    @Test
    public void theReaderShowsTheArticlesOverlaysAndAHyperlinkOpensItsLink() throws Exception {
        View root = openSampleFolio();

        assertTrue(overlay(root, ImageOverlayView.class, "logo").isShown());
        assertTrue(overlay(root, ImageOverlayView.class, "red").isShown());
        overlay(root, ButtonOverlayView.class, "site").performClick();

        // Robolectric records started activities on the application's shadow, so the next one is
        // the intent the "site" hyperlink started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/"), opened.getData());
    }

    @Test
    public void aNavtoLinkGoesToTheArticleAndSavesThePosition() throws Exception {
        View root = openSampleFolio();
        NavigationController navigation = _graph.get(NavigationController.class);

        // Per the test, the "to-story" link moves to the article at index 1 and leaves a reading
        // position to go back to.
        overlay(root, ButtonOverlayView.class, "to-story").performClick();

        // The first ViewPager found under the content root is taken as the article pager.
        assertEquals(1, Waits.find(root, ViewPager.class).get(0).getCurrentItem());
        assertTrue(navigation.canGoToPreviousReadingPosition());
    }

    @Test
    public void aStateChangeIsKeptInTheDataStoreAndShownByARebuiltView() throws Exception {
        View root = openSampleFolio();
        FolioViewModel viewModel = _graph.get(FolioViewModel.class);
        // Article 0 is the one shown when the folio opens, and it holds the "slides" and
        // "show-blue" overlays.
        Article intro = viewModel.getCurrentFolio().getArticles().get(0);

        overlay(root, ButtonOverlayView.class, "show-blue").performClick();

        // The click stored state 1 for "slides" in the intro article's data store, not only in the
        // live view.
        assertEquals(1, viewModel.getOverlayDataStore(intro).getOverlayState("slides"));
        MultiStateOverlayView slides = overlay(root, MultiStateOverlayView.class, "slides");
        // Fails with AssertionError if the live multi-state view does not show its "blue" child.
        overlay(slides, ImageOverlayView.class, "blue");
        OverlayFactory factory = _graph.get(ViewControllerFactory.class)._overlayFactory;
        // Builds a fresh view from the same overlay data and data store in portrait. Finding
        // "blue" in it shows the new view takes its state from the store, not from the old view.
        View rebuilt = factory.contentForOverlay(root.getContext(), intro, slides.getData(),
                viewModel.getOverlayDataStore(intro), Orientation.PORTRAIT).getView();
        overlay(rebuilt, ImageOverlayView.class, "blue");
    }

    @Test
    public void anOverlayWithNothingForTheOrientationGetsNoView() throws Exception {
        View root = openSampleFolio();
        Article intro = _graph.get(FolioViewModel.class).getCurrentFolio().getArticles().get(0);
        OverlayFactory factory = _graph.get(ViewControllerFactory.class)._overlayFactory;
        // Collects the data behind the image overlays now shown. The test expects the first of
        // them to have nothing for landscape.
        List<ImageOverlay> images = Waits.find(root, ImageOverlayView.class).stream()
                .map(ImageOverlayView::getData).toList();
        HyperlinkOverlay link = new HyperlinkOverlay();
        link.id = "portrait-only";
        link.uri = "https://example.com/";
        // Only portrait bounds are set, so this link has nothing to show in landscape.
        link.portraitBounds = new Rect(0, 0, 10, 10);

        // The data store is passed as null for both calls, and both overlays are expected to get
        // null back.
        assertNull(factory.contentForOverlay(root.getContext(), intro, images.get(0), null, Orientation.LANDSCAPE));
        assertNull(factory.contentForOverlay(root.getContext(), intro, link, null, Orientation.LANDSCAPE));
    }
}
