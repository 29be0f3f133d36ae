/*
 * Builds the reader's view controllers from the injected singletons. A folio controller gets the
 * device orientation read when it is made, and the HUD controller gets only the activity and the
 * thread utilities.
 */
package br.com.normerio.revinfonoandroid3.folioview.controller;

import android.app.Activity;

import br.com.normerio.revinfonoandroid3.content.ContentFactory;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.overlays.OverlayFactory;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.utils.DeviceUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {

    /**
     * These fields are set by field injection after the constructor runs, so they are still null
     * inside the constructor.
     */
    @Inject ContentFactory _contentFactory;
    @Inject OverlayFactory _overlayFactory;
    @Inject FolioViewModel _folioViewModel;
    @Inject ThreadUtils _threadUtils;
    @Inject NavigationController _navigationController;
    @Inject DeviceUtils _deviceUtils;
    @Inject MediaPlaybackManager _mediaPlaybackManager;

    @Inject
    public ViewControllerFactory() {
    }

    public HudViewController createHudViewController(Activity activity, Folio folio) {
        // HudViewController's constructor is package-private, so code outside this package gets
        // one through this factory.
        return new HudViewController(activity, _threadUtils);
    }

    /**
     * The folio laid out for the device's orientation now.
     */
    public FolioViewController createFolioController(Folio folio, Activity activity) {
        // The orientation is read on each call, so a controller built after a rotation gets the
        // new orientation.
        return new FolioViewController(activity, folio, _deviceUtils.getCurrentOrientation(), _contentFactory,
                _overlayFactory, _folioViewModel, _threadUtils, _navigationController, _mediaPlaybackManager);
    }
}
