package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * One block of an article's page for an orientation: its content and an optional raster
 * thumbnail shown while the content loads.
 */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}
