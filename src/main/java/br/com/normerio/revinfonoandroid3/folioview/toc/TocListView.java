package br.com.normerio.revinfonoandroid3.folioview.toc;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

/**
 * The table of contents, shown in the reader's left drawer.
 */
public class TocListView extends ListView {

    public TocListView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }
}
