package br.com.normerio.revinfonoandroid3.pdf;

import android.content.Context;

import javax.inject.Inject;

public class MuPdfLibrary {

    // Listed in ApplicationModule's staticInjections, which needs one static @Inject field.
    @Inject static Context _context;
}
