/*
 * Plays an audio overlay's sound through a MediaPlayer that is made on the first play and kept
 * until the view leaves the window. A tap toggles between play and stop, and _playing is the flag
 * both rely on. play registers with MediaPlaybackManager, which stops any other playback, then
 * starts the player and shows the notification. stop, reached by a tap, by the manager or at the
 * end of the track, pauses the player, deregisters and cancels the notification. With no image
 * asset, a built-in play or pause symbol shows the state.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.AudioOverlay;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.instantviewing.InstantViewingUtils;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;
import br.com.normerio.revinfonoandroid3.utils.MediaUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.io.IOException;
import java.util.Collections;

/**
 * A play/pause control for the overlay's sound: its image, or a play or pause symbol. The sound
 * plays through MediaPlaybackManager, so it stops when another starts or the reader leaves the
 * article; while it plays, a notification shows its title and a pause control.
 */
public class AudioOverlayView extends BaseOverlayView<AudioOverlay> implements MediaPlaybackManager.Playback {

    private final MediaPlaybackManager _mediaPlaybackManager;
    private final BackgroundAudioService _audioService;
    private final ImageView _symbol;
    private MediaPlayer _player;
    private boolean _playing;

    public AudioOverlayView(Context context, Article article, AudioOverlay overlay, Orientation orientation,
                            OverlayBindingActionService bindingService, BackgroundExecutor executor,
                            ActivityLifecycleService activityLifecycleService, ThreadUtils threadUtils,
                            MediaUtils mediaUtils, MediaPlaybackManager mediaPlaybackManager,
                            InstantViewingUtils instantViewingUtils, BitmapFactory bitmapFactory,
                            BitmapUtils bitmapUtils, SignalFactory signalFactory) {
        super(context, article, overlay, signalFactory);
        _mediaPlaybackManager = mediaPlaybackManager;
        // The audio service is taken from the application graph directly, not from the
        // constructor's arguments.
        _audioService = MainApplication.getApplication().getApplicationGraph().get(BackgroundAudioService.class);
        if (overlay.imageAsset != null) {
            _symbol = null;
            showAsset(overlay.imageAsset);
        } else {
            _symbol = new ImageView(context);
            _symbol.setImageResource(android.R.drawable.ic_media_play);
            addView(_symbol, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // With no image to load, readyWhen is given no content to wait for.
            readyWhen(_lifecycle, Collections.<IContent>emptyList());
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_playing) {
                    stop();
                } else {
                    play();
                }
            }
        });
    }

    private void play() {
        if (_player == null) {
            // The player is built and prepared once; later plays resume this same player.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(resolve(_overlay.url));
                player.prepare();
            } catch (IOException e) {
                // On an IOException the new player is released and nothing plays; the next tap
                // builds a player from scratch.
                DpsLog.e(DpsLogCategory.OVERLAYS, e, "Unable to play %s", _overlay.url);
                player.release();
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // The end of the track goes through stop, so the flag, the manager, the
                    // notification and the symbol are reset just as after a tap.
                    stop();
                }
            });
            _player = player;
        }
        // Registering first lets the manager stop any other playback before this one starts;
        // registering this same view again does not stop it.
        _mediaPlaybackManager.startPlayback(this);
        _player.start();
        _playing = true;
        // The notification shows the title, or the overlay id when the overlay has no title.
        _audioService.showNotification(_overlay.title != null ? _overlay.title : _overlay.id);
        if (_symbol != null) {
            _symbol.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    @Override
    public void stop() {
        // Returns early when nothing plays, so repeated stops from the manager, a tap or detaching
        // do nothing more.
        if (!_playing) {
            return;
        }
        _playing = false;
        // pause, not stop, keeps the player prepared, so the next play can call start on it
        // directly.
        if (_player.isPlaying()) {
            _player.pause();
        }
        // The manager forgets this playback only if it still holds this one.
        _mediaPlaybackManager.playbackStopped(this);
        _audioService.cancelNotification();
        if (_symbol != null) {
            _symbol.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop runs first so the manager and the notification are cleared, then the player is
        // freed; after a reattach, the next play builds a new player.
        stop();
        if (_player != null) {
            _player.release();
            _player = null;
        }
    }
}
