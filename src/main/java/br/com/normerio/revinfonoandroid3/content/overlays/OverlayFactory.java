/*
 * Turns a folio overlay model into its view, choosing the view class from the overlay's runtime
 * type and giving it the shared services injected into this singleton. contentForOverlay checks
 * the types in a fixed order, so the first matching type wins, and it returns null for any other
 * type. An image overlay can come back as one view or as a crossfade over a thumbnail, main and
 * PDF-viewport view. A hyperlink overlay is rewritten into a ButtonOverlay that opens its link on
 * click, so both kinds share the button view. Multi-state overlays get this factory itself, and
 * createStateView builds each state's view from the same services.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.R;
import br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayTracker;
import br.com.normerio.revinfonoandroid3.content.LoadPriority;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.content.overlays.web.WebOverlayView;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.Asset;
import br.com.normerio.revinfonoandroid3.foliomodel.AudioOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ButtonOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.foliomodel.HyperlinkOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ImagePanOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageSequenceOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.MultiStateOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.OnEventOverlayBinding;
import br.com.normerio.revinfonoandroid3.foliomodel.OpenLinkAction;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revinfonoandroid3.foliomodel.ScrollableFrameOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.WebviewOverlay;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.folioview.model.VideoOverlayViewModel;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.instantviewing.InstantViewingUtils;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.pdf.PdfManager;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;
import br.com.normerio.revinfonoandroid3.utils.MediaUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OverlayFactory {

    /**
     * The fields are package-private and have no initial value; they are filled by injection after
     * construction, so no method here may run before that.
     */
    @Inject OverlayBindingActionService _bindingService;
    @Inject RendererFactory _rendererFactory;
    @Inject PdfManager _pdfManager;
    @Inject BitmapFactory _bitmapFactory;
    @Inject FolioViewModel _folioViewModel;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject SignalFactory _signalFactory;
    @Inject ThreadUtils _threadUtils;
    @Inject ActivityLifecycleService _activityLifecycleService;
    @Inject BackgroundExecutor _executor;
    @Inject BitmapUtils _bitmapUtils;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject MediaUtils _mediaUtils;
    @Inject InstantViewingUtils _instantViewingUtils;

    /**
     * Constrói a view de conteúdo de um overlay, de acordo com seu tipo.
     */
	public IOverlayView contentForOverlay(
	        Context context, Article article, Overlay overlay, IOverlayDataStore dataStore, Orientation orientation) {
		
		// ImageOverlay
		if (overlay instanceof ImageOverlay) {
			// May return null when the image overlay has no asset for the requested orientation.
			return contentForImageOverlay(context, article, (ImageOverlay) overlay, orientation);
		}
		
		// HyperlinkOverlay
		else if (overlay instanceof HyperlinkOverlay) {
			// May return null when the hyperlink has no bounds for the requested orientation.
			return contentForHyperlinkOverlay(context, article, (HyperlinkOverlay) overlay, dataStore, orientation);
		}
		
		// MultiStateOverlay
		else if (overlay instanceof MultiStateOverlay) {
			return contentForContainerOverlay(context, article, (MultiStateOverlay) overlay, dataStore, orientation);
		}
		
		// ButtonOverlay
		else if (overlay instanceof ButtonOverlay) {
			return contentForButtonOverlay(context, article, (ButtonOverlay) overlay, dataStore, orientation);
		}
		
        // WebviewOverlay
        else if (overlay instanceof WebviewOverlay) {
            // Web views get the raw overlay model together with the data store, unlike the video
            // branch below.
            return new WebOverlayView(context, article, (WebviewOverlay) overlay, dataStore, _activityLifecycleService, _signalFactory);
        }
		
        // VideoOverlay
        else if (overlay instanceof VideoOverlay) {
            // The cast assumes that FolioViewModel returns a VideoOverlayViewModel for a
            // VideoOverlay; any other kind of model would throw ClassCastException here.
            VideoOverlayViewModel viewModel = (VideoOverlayViewModel) _folioViewModel.getOverlay(overlay, article);
            return new VideoOverlayView(
                    context,
                    article,
                    viewModel,
                    orientation,
                    _bindingService,
                    _activityLifecycleService,
                    _signalFactory
            );
        }

        // ScrollableFrameOverlay
        else if (overlay instanceof ScrollableFrameOverlay) {
            return new ScrollableFrameOverlayView(
                    context,
                    article,
                    (ScrollableFrameOverlay) overlay,
                    orientation,
                    _signalFactory
            );
        }

        else if (overlay instanceof ImageSequenceOverlay) {
            return new ImageSequenceOverlayView(
                    article, (ImageSequenceOverlay) overlay, context, orientation, _bitmapUtils, _activityLifecycleService
            );
        }

        else if (overlay instanceof ImagePanOverlay) {
            return new ImagePanOverlayView(
                    context,
                    article,
                    (ImagePanOverlay) overlay,
                    orientation,
                    _signalFactory
            );
        }
        else if (overlay instanceof AudioOverlay) {
            return new AudioOverlayView(
                    context, article, (AudioOverlay) overlay, orientation, _bindingService, _executor,
                    _activityLifecycleService, _threadUtils, _mediaUtils,_mediaManager, _instantViewingUtils,
                    _bitmapFactory, _bitmapUtils, _signalFactory
            );
        }

		// Reached when the overlay is null or is of a type none of the branches above match.
		return null;
	}
	
	private IOverlayView contentForImageOverlay(Context context, Article article, ImageOverlay overlay, Orientation orientation) {
		Asset asset, pdfThumbnailAsset;
		
		// Any orientation other than PORTRAIT falls through to the landscape asset and its
		// thumbnail.
		if (orientation == Orientation.PORTRAIT) {
			asset = overlay.portraitAsset;
            pdfThumbnailAsset = overlay.portraitPdfThumbnail;
		} else {
			asset = overlay.landscapeAsset;
            pdfThumbnailAsset = overlay.landscapePdfThumbnail;
		}
		
		// No view is built without a main asset, even when a thumbnail exists for this
		// orientation.
		if (asset == null) {
			DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
			return null;
		}

        // Raster assets are drawn to fill the overlay's aspect ratio; PDF assets are not, and the
        // same flag is passed to every view built below.
        boolean imageAspectRatioFill = !(asset instanceof PdfAsset);

        ImageOverlayView thumbnailView = null;
        // A thumbnail view exists only when the overlay supplies a PDF thumbnail for this
        // orientation, and its renderer depends on imageAspectRatioFill.
        if (pdfThumbnailAsset != null) {
            thumbnailView = new ImageOverlayView(
                    context,
                    article,
                    overlay,
                    pdfThumbnailAsset,
                    orientation,
                    imageAspectRatioFill ? _rendererFactory.rendererForAsset(article, asset) : _rendererFactory.rendererForAsset(article, pdfThumbnailAsset),
                    LoadPriority.ContentType.OVERLAY_BACKGROUND,
                    _signalFactory,
                    imageAspectRatioFill
            );
        }

        // The main view always exists; for a PDF asset it uses the PDF renderer with its last
        // argument false, while the viewport view below uses true.
        ImageOverlayView mainView = new ImageOverlayView(
                context,
                article,
                overlay,
                asset,
                orientation,
                asset instanceof PdfAsset
                    ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, false)
                    : _rendererFactory.rendererForAsset(article, asset),
                LoadPriority.ContentType.OVERLAY,
                _signalFactory,
                imageAspectRatioFill
        );

        IOverlayView contentView = mainView;

        ImageOverlayView viewportView = null;
        // Only PDF assets get a viewport view, loaded with the OVERLAY_VIEWPORT priority.
        if (asset instanceof PdfAsset) {
            viewportView = new ImageOverlayView(
                    context,
                    article,
                    overlay,
                    asset,
                    orientation,
                    _rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, true),
                    LoadPriority.ContentType.OVERLAY_VIEWPORT,
                    _signalFactory,
                    imageAspectRatioFill
            );
        }

        // The three views are wrapped in a crossfade as soon as either optional view exists. A
        // raster asset with no thumbnail returns mainView alone. A PDF asset with no thumbnail is
        // wrapped with a null thumbnail view.
        if (viewportView != null || thumbnailView != null) {
            contentView = new CrossfadeOverlayView(
                    context, LoadPriority.ContentType.OVERLAY, thumbnailView, mainView, viewportView, _signalFactory,
                    article, overlay, -1);
        }

        // The description is set on whichever view is returned, so with a crossfade it goes on the
        // wrapper rather than on mainView.
        if (overlay.contentDescriptionForAutomation != null) {
            contentView.getView().setContentDescription(overlay.contentDescriptionForAutomation);
        }

		
		return contentView;
	}

    private ButtonOverlayView contentForHyperlinkOverlay(
            Context context, Article article, HyperlinkOverlay overlay, IOverlayDataStore dataStore, Orientation orientation) {
        Rect bounds;

        // Only the bounds for the current orientation are checked here, but both sets of bounds
        // are copied onto the button below.
        if (orientation == Orientation.PORTRAIT) {
            bounds = overlay.portraitBounds;
        } else {
            bounds = overlay.landscapeBounds;
        }

        if (bounds == null) {
            return null;
        }

        // The button keeps the hyperlink's id, so data stored under that id in the data store
        // applies to either model.
        ButtonOverlay buttonOverlay = new ButtonOverlay(overlay.id);
        buttonOverlay.portraitBounds = overlay.portraitBounds;
        buttonOverlay.landscapeBounds = overlay.landscapeBounds;
        buttonOverlay.contentDescriptionForAutomation = overlay.contentDescriptionForAutomation;

        OnEventOverlayBinding eventBinding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
        // A click opens the hyperlink's URI, and the confirmation and in-app flags are carried
        // over unchanged.
        eventBinding.action = new OpenLinkAction(overlay.uri, overlay.requestNavigationConfirmation, overlay.openInApplication);
        buttonOverlay.bindings.add(eventBinding);

        if (overlay.upStateAssetUri != null) {
            // The same asset object serves both orientations, and its size comes from the current
            // orientation's bounds; for example, portrait bounds of 200 by 50 give a Dimension of
            // 200 by 50 for both the portrait and landscape normal assets.
            buttonOverlay.portraitNormalAsset = buttonOverlay.landscapeNormalAsset = new RasterAsset(
                    overlay.upStateAssetUri,
                    new Dimension(bounds.width(), bounds.height()) // FIXME find out a better way to deal with image dimensions
            );
        }

        if (overlay.downStateAssetUri != null) {
            // Built the same way as the normal-state asset, so the down state also uses the
            // current orientation's size for both orientations.
            buttonOverlay.portraitDownAsset = buttonOverlay.landscapeDownAsset = new RasterAsset(
                    overlay.downStateAssetUri,
                    new Dimension(bounds.width(), bounds.height()) // FIXME find out a better way to deal with image dimensions
            );
        }

        ButtonOverlayView view = contentForButtonOverlay(context, article, buttonOverlay, dataStore, orientation);
        // The button view's own tracking is turned off for views built from a hyperlink.
        view.getTracker().setOwnTrackingEnabled(false);

        return view;
    }

    private ButtonOverlayView contentForButtonOverlay(
            Context context, Article article, ButtonOverlay overlay, IOverlayDataStore dataStore, Orientation orientation) {
        return new ButtonOverlayView(
                article, overlay, dataStore, context, orientation, _bindingService, _rendererFactory, _signalFactory, _threadUtils,
                _bitmapUtils);
    }

    private MultiStateOverlayView contentForContainerOverlay(
            Context context, Article article, MultiStateOverlay overlay, IOverlayDataStore dataStore,
            Orientation orientation) {
        // Passing this factory lets the multi-state view build its state views through
        // createStateView with the same services; a new slideshow task factory is made on each
        // call.
        return new MultiStateOverlayView(
                article,
                overlay,
                dataStore,
                context,
                orientation,
                this,
                _activityLifecycleService,
                new MultiStateOverlayView.PlaySlideshowTaskFactory(),
                _signalFactory,
                _threadUtils,
                _bindingService
        );
    }

    /**
     * Package-private so that code in this package can build a view for one state of a multi-state
     * overlay, passing along the tracker it gives.
     */
    StateView createStateView(Context context, Article article, MultiStateOverlay.State aState,
                                     IOverlayDataStore dataStore, Orientation aOrientation,
                                     OverlayTracker tracker) {
        return new StateView(
                context, article, aState, dataStore, aOrientation, this, _folioViewUtils, _threadUtils,
                tracker, _signalFactory
        );
    }

    RemoteViews getViewForAudioNotification() {
        // Inflates the expanded notification layout for the application's package name, which it
        // takes from MainApplication rather than from a passed context.
        return new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.view_notification_expanded);
    }

    NotificationCompat.Builder getBuilderForAudioNotification(Context context) {
        // Returns a new builder on each call, bound to the context the caller passes in.
        return new NotificationCompat.Builder(context);
    }

}
