package br.com.normerio.revinfonoandroid3.folioview.controller;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils {

    // Listed in ApplicationModule's staticInjections, which needs one static @Inject field.
    @Inject static Context _context;

    @Inject
    public FolioViewUtils() {
    }
}
