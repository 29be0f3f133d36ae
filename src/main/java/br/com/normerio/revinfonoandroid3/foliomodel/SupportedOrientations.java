/*
 * Which orientations a folio allows, decided from its orientations attribute.
 */
package br.com.normerio.revinfonoandroid3.foliomodel;

public enum SupportedOrientations {
    NONE,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    BOTH
}
