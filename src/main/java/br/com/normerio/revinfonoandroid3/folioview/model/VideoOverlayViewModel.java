package br.com.normerio.revinfonoandroid3.folioview.model;

import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;

/**
 * Whether a video overlay plays and where it stands, kept across the views built for it.
 */
public class VideoOverlayViewModel extends ContentViewModel {

    private volatile boolean _playing;
    private volatile int _positionMs;

    public VideoOverlayViewModel(VideoOverlay overlay) {
        super(overlay);
    }

    @Override
    public VideoOverlay getOverlay() {
        return (VideoOverlay) super.getOverlay();
    }

    public boolean isPlaying() {
        return _playing;
    }

    public void setPlaying(boolean playing) {
        _playing = playing;
    }

    public int getPositionMs() {
        return _positionMs;
    }

    public void setPositionMs(int positionMs) {
        _positionMs = positionMs;
    }
}
