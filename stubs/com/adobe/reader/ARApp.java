package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

/**
 * Stand-in for the outside PDF reader library's application class, which cannot be had here.
 * ApplicationModule names it in its staticInjections, which needs one static @Inject field.
 */
public class ARApp {

    @Inject static Context _context;
}
