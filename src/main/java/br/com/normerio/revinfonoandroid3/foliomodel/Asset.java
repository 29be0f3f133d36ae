package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * A file of an article: uri is a path relative to the article's folder, or an absolute URL.
 */
public abstract class Asset {
    public final String uri;

    protected Asset(String uri) {
        this.uri = uri;
    }
}
