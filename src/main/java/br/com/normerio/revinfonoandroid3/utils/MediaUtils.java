/*
 * An injectable singleton with an empty constructor and no other members.
 */
package br.com.normerio.revinfonoandroid3.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaUtils {

    @Inject
    public MediaUtils() {
    }
}
