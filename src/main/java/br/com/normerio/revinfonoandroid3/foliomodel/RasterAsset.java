/*
 * A bitmap image stored at a path, with the size it is drawn at.
 */
package br.com.normerio.revinfonoandroid3.foliomodel;

public class RasterAsset extends Asset {
    public final Dimension dimension;

    public RasterAsset(String uri, Dimension dimension) {
        super(uri);
        this.dimension = dimension;
    }
}
