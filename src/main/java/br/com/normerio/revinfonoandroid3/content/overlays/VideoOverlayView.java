/*
 * Shows a video overlay: a VideoView fills the overlay, with the poster asset laid on top. A tap
 * toggles play and stop, and a current-article dispatch for this view's article starts play when
 * autoplay is set. Every start and stop is reported to MediaPlaybackManager, which receives this
 * view as its Playback. The view model stores the playing flag and the position, so play seeks
 * back to where stop or detach left off, and attaching a view for a model still marked playing
 * resumes it. The current-article handler is registered only while the view is attached.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;
import br.com.normerio.revinfonoandroid3.folioview.model.VideoOverlayViewModel;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;

import javax.inject.Inject;

/**
 * Plays the overlay's video on a tap, or by itself once the reader shows its article when the
 * overlay says so; the poster image shows until it plays. The view model keeps whether it plays
 * and where, so a view built again goes on playing. MediaPlaybackManager stops it when another
 * playback starts or the reader leaves the article.
 */
public class VideoOverlayView extends BaseOverlayView<VideoOverlay> implements MediaPlaybackManager.Playback {

    /**
     * Filled by the injection call in the constructor, before play, stop or the attach callbacks
     * can use it.
     */
    @Inject MediaPlaybackManager _mediaPlaybackManager;

    private final VideoOverlayViewModel _viewModel;
    private final VideoView _videoView;

    /**
     * Fires for every article change while the view is attached; it starts play only when the new
     * current article is this one and autoplay is set.
     */
    private final Signal.Handler<Article> _currentArticleHandler = new Signal.Handler<Article>() {
        @Override
        public void onDispatch(Article article) {
            if (article == _article && _overlay.autoplay) {
                play();
            }
        }
    };

    public VideoOverlayView(Context context, Article article, VideoOverlayViewModel viewModel, Orientation orientation,
                            OverlayBindingActionService bindingService,
                            ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, viewModel.getOverlay(), signalFactory);
        // Must come before anything reads _mediaPlaybackManager.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _viewModel = viewModel;
        _videoView = new VideoView(context);
        _videoView.setVideoPath(resolve(_overlay.url));
        _videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // stop saves the end position first and this line then overwrites it with 0, so
                // the next play starts from the beginning.
                stop();
                _viewModel.setPositionMs(0);
            }
        });
        addView(_videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showAsset(_overlay.posterAsset);
        // Taps go to this overlay view, and isPlaying decides whether a tap stops or starts the
        // video.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_videoView.isPlaying()) {
                    stop();
                } else {
                    play();
                }
            }
        });
    }

    private void play() {
        // The manager hears of the start before the video runs, so it can stop another playback
        // first.
        _mediaPlaybackManager.startPlayback(this);
        // Resumes at the position the model holds, which is 0 after the video has completed.
        _videoView.seekTo(_viewModel.getPositionMs());
        _videoView.start();
        _viewModel.setPlaying(true);
        // The VideoView was added first as child 0, so a second child, the poster added by
        // showAsset, is hidden once play starts.
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void stop() {
        // The position is saved before pausing, so a later play seeks back to it; for example,
        // stopping at 12000 ms makes the next play seek to 12000.
        _viewModel.setPositionMs(_videoView.getCurrentPosition());
        _videoView.pause();
        _viewModel.setPlaying(false);
        _mediaPlaybackManager.playbackStopped(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _mediaPlaybackManager.getCurrentArticleSignal().add(_currentArticleHandler);
        // Play resumes when the model is marked playing, or starts when autoplay is set and the
        // article is already current; the handler just added only catches dispatches made after
        // this point.
        if (_viewModel.isPlaying() || (_overlay.autoplay && _mediaPlaybackManager.getCurrentArticle() == _article)) {
            play();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _mediaPlaybackManager.getCurrentArticleSignal().remove(_currentArticleHandler);
        if (_videoView.isPlaying()) {
            // The view goes, not the playback: a view built again for the overlay plays on.
            _viewModel.setPositionMs(_videoView.getCurrentPosition());
            // The model's playing flag is left true, and stopPlayback releases the player rather
            // than pausing it.
            _videoView.stopPlayback();
            _mediaPlaybackManager.playbackStopped(this);
        }
    }
}
