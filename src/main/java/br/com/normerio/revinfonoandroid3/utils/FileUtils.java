/*
 * An injectable singleton whose createFile only builds a File object and touches nothing on disk.
 */
package br.com.normerio.revinfonoandroid3.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    public File createFile(String path) {
        return new File(path);
    }
}
