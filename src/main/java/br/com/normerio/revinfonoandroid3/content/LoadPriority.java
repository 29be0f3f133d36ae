package br.com.normerio.revinfonoandroid3.content;

public class LoadPriority {

    /**
     * What a load is for: a tile or an overlay, as thumbnail, full content or magnified viewport.
     */
    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT,
        OVERLAY_BACKGROUND,
        OVERLAY,
        OVERLAY_VIEWPORT
    }
}
