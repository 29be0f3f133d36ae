package br.com.normerio.revinfonoandroid3.folioview.model;

import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;

public class VideoOverlayViewModel extends ContentViewModel {

    public VideoOverlayViewModel(VideoOverlay overlay, Article article) {
        super(overlay, article);
    }

    @Override
    public VideoOverlay getOverlay() {
        return (VideoOverlay) super.getOverlay();
    }
}
