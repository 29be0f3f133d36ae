package br.com.normerio.revinfonoandroid3.content.overlays;

import android.view.View;

import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;

/**
 * The view of one overlay of an article.
 */
public interface IOverlayView extends IContent {
    View getView();

    Overlay getData();
}
