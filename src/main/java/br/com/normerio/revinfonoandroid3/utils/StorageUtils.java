package br.com.normerio.revinfonoandroid3.utils;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage volumes that folios live on: "internal" is the app's own storage.
 */
@Singleton
public class StorageUtils {

    private static final String INTERNAL = "internal";

    private final Context _context;
    private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

    @Inject
    public StorageUtils(Context context, SignalFactory signalFactory) {
        _context = context;
        _storageChangedSignal = signalFactory.createSignal();
    }

    /**
     * The location of the volume, or null when no such volume is mounted.
     */
    public StorageLocation getLocation(String volumeId) {
        return INTERNAL.equals(volumeId) ? new StorageLocation(_context.getFilesDir()) : null;
    }

    public Signal<Void> getStorageChangedSignal() {
        return _storageChangedSignal;
    }
}
