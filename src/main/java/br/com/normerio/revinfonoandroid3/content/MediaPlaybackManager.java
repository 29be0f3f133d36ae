package br.com.normerio.revinfonoandroid3.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's one owner of audio and video playback. Overlay playback is not implemented yet, so
 * it has nothing to manage.
 */
@Singleton
public class MediaPlaybackManager {

    @Inject
    public MediaPlaybackManager() {
    }
}
