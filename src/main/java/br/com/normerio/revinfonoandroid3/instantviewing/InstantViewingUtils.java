/*
 * Provides an injectable singleton that has no state or methods of its own.
 */
package br.com.normerio.revinfonoandroid3.instantviewing;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InstantViewingUtils {

    @Inject
    public InstantViewingUtils() {
    }
}
