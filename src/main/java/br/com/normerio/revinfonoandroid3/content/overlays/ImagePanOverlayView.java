package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.foliomodel.ImagePanOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import java.util.Collections;

/**
 * Shows the image at its own size, from its top left corner; dragging pans it inside the overlay's
 * bounds, never past its edges.
 */
public class ImagePanOverlayView extends BaseOverlayView<ImagePanOverlay> {

    private final AssetView _image;
    private float _lastX;
    private float _lastY;
    private float _panX;
    private float _panY;

    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay overlay, Orientation orientation,
                               SignalFactory signalFactory) {
        super(context, article, overlay, signalFactory);
        _image = createAssetView(forOrientation(orientation, overlay.portraitAsset, overlay.landscapeAsset));
        if (_image == null) {
            readyWhen(_lifecycle, Collections.<IContent>emptyList());
            return;
        }
        _image.setScaleType(ImageView.ScaleType.MATRIX);
        addView(_image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        readyWhen(_lifecycle, Collections.<IContent>singletonList(_image));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = _image == null ? null : _image.getDrawable();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Drags here pan the image rather than scroll the article or turn the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && drawable != null) {
            _panX = clamp(_panX + event.getX() - _lastX, getWidth() - drawable.getIntrinsicWidth());
            _panY = clamp(_panY + event.getY() - _lastY, getHeight() - drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setTranslate(_panX, _panY);
            _image.setImageMatrix(matrix);
        }
        _lastX = event.getX();
        _lastY = event.getY();
        return true;
    }

    /**
     * The offset kept between the far edge's limit (negative when the image is larger) and 0.
     */
    private static float clamp(float offset, float limit) {
        return Math.max(Math.min(limit, 0), Math.min(0, offset));
    }
}
