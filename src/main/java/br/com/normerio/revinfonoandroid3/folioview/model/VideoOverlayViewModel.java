package br.com.normerio.revinfonoandroid3.folioview.model;

import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;

public class VideoOverlayViewModel extends ContentViewModel {

    public VideoOverlayViewModel(VideoOverlay overlay) {
        super(overlay);
    }

    @Override
    public VideoOverlay getOverlay() {
        return (VideoOverlay) super.getOverlay();
    }
}
