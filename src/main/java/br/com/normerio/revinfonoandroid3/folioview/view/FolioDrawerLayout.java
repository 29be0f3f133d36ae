package br.com.normerio.revinfonoandroid3.folioview.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;

/**
 * The reader's root view: the articles, with the table of contents as the left drawer.
 */
public class FolioDrawerLayout extends DrawerLayout {

    public FolioDrawerLayout(Context context) {
        super(context);
    }

    /**
     * The pager and its scroll views take every touch, so the reader's activity, whose gesture
     * detector tells taps and scales, sees each event as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        ((Activity) getContext()).onTouchEvent(ev);
        return handled;
    }
}
