package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * One page of a PDF file, drawn at the given size.
 */
public class PdfAsset extends Asset {
    public final int pageIndex;
    public final Dimension dimension;

    public PdfAsset(String uri, int pageIndex, Dimension dimension) {
        super(uri);
        this.pageIndex = pageIndex;
        this.dimension = dimension;
    }
}
