package com.adobe.dps.sdk;

/**
 * Stand-in for the outside viewer SDK's service, which cannot be had here. ApplicationModule only
 * names it and its binder in its injects list; nothing calls them.
 */
public class ViewerSdkService {

    public static class SdkBinder {
    }
}
