package br.com.normerio.revinfonoandroid3.folioview.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;

/**
 * The reader's root view: the articles, with the table of contents as the left drawer.
 */
public class FolioDrawerLayout extends DrawerLayout {

    public FolioDrawerLayout(Context context) {
        super(context);
    }
}
