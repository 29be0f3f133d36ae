/*
 * Builds a button overlay from up to two stacked views. The bottom one is the normal image, or a
 * placeholder text view when there is none; above it is the down image, hidden until the view is
 * pressed. Readiness follows only the asset views, so a button with neither image is READY at
 * once. A click hands the overlay's bindings to OverlayBindingActionService to run those of type
 * CLICK. getTracker exposes one OverlayTracker per view.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayTracker;
import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.foliomodel.ButtonOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.OnEventOverlayBinding;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the button's normal image (or, without one, a plain placeholder with its description or
 * id), and its down image while pressed; a click runs the button's click bindings.
 */
public class ButtonOverlayView extends BaseOverlayView<ButtonOverlay> {

    /**
     * Background color of the placeholder shown when the button has no normal image.
     */
    private static final int PLACEHOLDER_COLOR = 0x40808080;

    private final OverlayTracker _tracker = new OverlayTracker();
    private final AssetView _downView;

    public ButtonOverlayView(Article article, ButtonOverlay overlay, IOverlayDataStore dataStore, Context context,
                             Orientation orientation, final OverlayBindingActionService bindingService,
                             RendererFactory rendererFactory, SignalFactory signalFactory, ThreadUtils threadUtils,
                             BitmapUtils bitmapUtils) {
        super(context, article, overlay, signalFactory);
        List<IContent> parts = new ArrayList<IContent>();
        // Each image is chosen by the current orientation, and a missing one makes createAssetView
        // return null.
        AssetView normalView = createAssetView(forOrientation(orientation, overlay.portraitNormalAsset, overlay.landscapeNormalAsset));
        if (normalView != null) {
            addView(normalView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parts.add(normalView);
        } else {
            // The placeholder is left out of parts because it has no lifecycle to wait for.
            TextView placeholder = new TextView(context);
            placeholder.setText(overlay.contentDescriptionForAutomation != null
                    ? overlay.contentDescriptionForAutomation : overlay.id);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(PLACEHOLDER_COLOR);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        _downView = createAssetView(forOrientation(orientation, overlay.portraitDownAsset, overlay.landscapeDownAsset));
        if (_downView != null) {
            _downView.setVisibility(INVISIBLE);
            // Added after the normal view, so it draws above it and covers it while visible.
            addView(_downView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parts.add(_downView);
        }
        readyWhen(_lifecycle, parts);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bindingService.runBindings(_overlay.bindings, OnEventOverlayBinding.Type.CLICK);
            }
        });
    }

    public OverlayTracker getTracker() {
        return _tracker;
    }

    /**
     * Runs when the pressed state changes. super still passes the state on to the children, and
     * then the down image is shown only while pressed.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (_downView != null) {
            _downView.setVisibility(pressed ? VISIBLE : INVISIBLE);
        }
    }
}
