/*
 * Log categories; DpsLog appends each name to its tag prefix, for example Dps.NETWORK.
 */
package br.com.normerio.revinfonoandroid3.debug.log;

public enum DpsLogCategory {
    ACTIVITY,
    AUTHENTICATION,
    DATABASE,
    FOLIO_CONTROLLER,
    FOLIO_PROCESSING,
    FOLIO_VIEW,
    FOLIO_VIEWMODEL,
    HTML,
    LIBRARY,
    NETWORK,
    OVERLAYS,
    PREVIEW_IMAGES
}
