/*
 * The two orientations that key the per-orientation tile and overlay lists of an article.
 */
package br.com.normerio.revinfonoandroid3.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
