/*
 * Wraps a volume's root. canWrite is true only when the root is an existing, writable directory.
 */
package br.com.normerio.revinfonoandroid3.utils;

import java.io.File;

/**
 * A storage volume that holds folios.
 */
public class StorageLocation {

    private final File _root;

    public StorageLocation(File root) {
        _root = root;
    }

    public boolean canWrite() {
        return _root.isDirectory() && _root.canWrite();
    }
}
