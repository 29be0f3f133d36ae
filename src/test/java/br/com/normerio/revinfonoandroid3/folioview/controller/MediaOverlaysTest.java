/*
 * Opens the story, the sample folio's second article, in FolioActivity and checks its media
 * overlays. The pan, image-sequence, audio and video overlays must be shown, and the video must
 * play on a tap and stop when the page is left. Video view models must be kept per overlay and
 * article, only one sound may play at a time, and a notification shows only while one does. Image
 * sequences must loop or stop at their end. The @Before step makes the WebView's loads complete so
 * the page's overlays appear, and the overlay helper finds a view by the id in its overlay data.
 */
package br.com.normerio.revinfonoandroid3.folioview.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.R;
import br.com.normerio.revinfonoandroid3.Waits;
import br.com.normerio.revinfonoandroid3.content.overlays.AudioOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.ImagePanOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.ImageSequenceOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.VideoOverlayView;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageSequenceOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;


import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaOverlaysTest {

    /**
     * The tests read the current folio from this graph instance, so it must be the one the reader
     * fills.
     */
    private final FolioViewModel _viewModel = MainApplication.getApplication().getApplicationGraph()
            .get(FolioViewModel.class);
    private View _root;

    @Before
    public void openTheStoryOfTheSampleFolio() throws Exception {
        // Every media source reports a 60000 ms duration and no preparation delay, so audio and
        // video can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra("folio_dir", Waits.sampleFolio().getAbsolutePath());
        _root = Robolectric.buildActivity(FolioActivity.class, intent).setup().get().findViewById(android.R.id.content);
        // Page index 1 is the story article.
        Waits.find(_root, ViewPager.class).get(0).setCurrentItem(1, false);
        Waits.until(() -> !Waits.find(_root, WebView.class).isEmpty());
        // Robolectric's WebView loads nothing; from now on its loads finish, so load the page again.
        WebView web = Waits.find(_root, WebView.class).get(0);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(shadowOf(web).getLastLoadedUrl());
        // The video overlay being shown means the page finished loading and its overlays were laid
        // out.
        Waits.until(() -> Waits.find(_root, VideoOverlayView.class).get(0).isShown());
    }

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * A linear search over all views of the type; if two overlays share an id, the first in tree
     * order wins.
     */
    private <V extends View> V overlay(Class<V> type, String id) {
        for (V view : Waits.find(_root, type)) {
            if (((IOverlayView) view).getData().id.equals(id)) {
                return view;
            }
        }
        throw new AssertionError("No overlay " + id);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notifications the NotificationManager shadow holds, that is, those posted
        // and not cancelled.
        return shadowOf(manager).getAllNotifications();
    }

    private static CharSequence title(Notification notification) {
        // Inflates the notification's custom RemoteViews to read the title text.
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(R.id.notification_title)).getText();
    }

    @Test
    public void theStoryShowsItsMediaOverlaysAndTheVideoPlaysOnATapUntilTheReaderLeaves() throws Exception {
        assertTrue(overlay(ImagePanOverlayView.class, "pan").isShown());
        assertTrue(overlay(ImageSequenceOverlayView.class, "sequence").isShown());
        assertTrue(overlay(AudioOverlayView.class, "theme").isShown());
        VideoView video = Waits.find(overlay(VideoOverlayView.class, "video"), VideoView.class).get(0);

        // performClick goes through the overlay's own click handling, which is what starts
        // playback.
        overlay(VideoOverlayView.class, "video").performClick();
        assertTrue(video.isPlaying());

        Waits.find(_root, ViewPager.class).get(0).setCurrentItem(0, false);
        // Paging away from the story stops the video.
        assertFalse(video.isPlaying());
    }

    @Test
    public void theVideoViewModelIsKeptPerOverlayAndArticle() {
        List<Article> articles = _viewModel.getCurrentFolio().getArticles();
        Overlay video = overlay(VideoOverlayView.class, "video").getData();

        // The same overlay and article give the same instance, while a different article gives
        // another.
        assertSame(_viewModel.getOverlay(video, articles.get(1)), _viewModel.getOverlay(video, articles.get(1)));
        assertNotSame(_viewModel.getOverlay(video, articles.get(1)), _viewModel.getOverlay(video, articles.get(0)));
    }

    @Test
    public void aSecondSoundStopsTheFirstAndTheNotificationShowsOnlyWhileASoundPlays() {
        overlay(AudioOverlayView.class, "theme").performClick();
        assertEquals("Theme", title(notifications().get(0)).toString());

        // Starting Reprise replaces Theme: there is still one notification, now titled Reprise.
        overlay(AudioOverlayView.class, "reprise").performClick();
        assertEquals(1, notifications().size());
        assertEquals("Reprise", title(notifications().get(0)).toString());

        // Clicking the playing sound's overlay again stops it and leaves no notification.
        overlay(AudioOverlayView.class, "reprise").performClick();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aSequenceWrapsOrStopsAtItsEndAsTheOverlaySays() {
        Article story = _viewModel.getCurrentFolio().getArticles().get(1);
        ImageSequenceOverlay sample = (ImageSequenceOverlay) overlay(ImageSequenceOverlayView.class, "sequence").getData();
        ViewGroup content = (ViewGroup) _root;
        ImageSequenceOverlayView[] views = new ImageSequenceOverlayView[2];
        for (int i = 0; i < 2; i++) {
            // Each test sequence reuses the sample's first two images with a 100 ms frame delay
            // and autoplay; only the first one loops.
            ImageSequenceOverlay sequence = new ImageSequenceOverlay();
            sequence.id = "sequence" + i;
            sequence.images.addAll(sample.images.subList(0, 2));
            sequence.frameDelayMs = 100;
            sequence.autoplay = true;
            sequence.loop = i == 0;
            // Built through the same overlay factory the reader uses, then attached directly to
            // the content root.
            views[i] = (ImageSequenceOverlayView) MainApplication.getApplication().getApplicationGraph()
                    .get(ViewControllerFactory.class)._overlayFactory
                    .contentForOverlay(_root.getContext(), story, sequence, null, Orientation.PORTRAIT);
            content.addView(views[i]);
        }

        // At 100 ms per frame, 250 ms allows two steps from image 0: the looping sequence goes 0
        // to 1 to 0, and the other stops at 1.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);

        // Two steps: the looping one wraps to its first image, the other stays on its last.
        assertEquals(View.VISIBLE, views[0].getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, views[1].getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, views[1].getChildAt(0).getVisibility());
    }
}
