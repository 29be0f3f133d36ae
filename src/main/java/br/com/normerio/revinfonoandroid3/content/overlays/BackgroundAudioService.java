/*
 * Posts one ongoing notification showing a title and a pause button, and listens for that button's
 * broadcast to stop playback. The constructor registers the receiver when the service is created.
 * showNotification builds the notification, or replaces the one already shown, and
 * cancelNotification removes it; both use the same id.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import br.com.normerio.revinfonoandroid3.R;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows the notification of the sound that plays: its title and a pause control, whose taps stop
 * what plays through MediaPlaybackManager.
 */
@Singleton
public class BackgroundAudioService {

    /**
     * Action of the pause broadcast. The notification's button sends it, and the receiver
     * registered in the constructor listens for it.
     */
    private static final String ACTION_PAUSE = "br.com.normerio.revinfonoandroid3.action.PAUSE_AUDIO";
    /**
     * Fixed id, so each showNotification replaces the previous notification instead of adding
     * another, and cancelNotification removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    @Inject OverlayFactory _overlayFactory;
    @Inject MediaPlaybackManager _mediaPlaybackManager;

    private final Context _context;

    @Inject
    public BackgroundAudioService(Context context) {
        _context = context;
        BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _mediaPlaybackManager.stopPlayback();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_PAUSE);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(pauseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(pauseReceiver, filter);
        }
    }

    public void showNotification(String title) {
        RemoteViews view = _overlayFactory.getViewForAudioNotification();
        view.setTextViewText(R.id.notification_title, title);
        // setPackage limits the broadcast to this app's package, which matches the not-exported
        // receiver.
        Intent pause = new Intent(ACTION_PAUSE).setPackage(_context.getPackageName());
        view.setOnClickPendingIntent(R.id.notification_pause,
                PendingIntent.getBroadcast(_context, 0, pause, PendingIntent.FLAG_IMMUTABLE));
        // setOngoing(true) stops the user from swiping the notification away, so it lasts until
        // cancelNotification.
        notificationManager().notify(NOTIFICATION_ID, _overlayFactory.getBuilderForAudioNotification(_context)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContent(view)
                .setOngoing(true)
                .build());
    }

    public void cancelNotification() {
        notificationManager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
