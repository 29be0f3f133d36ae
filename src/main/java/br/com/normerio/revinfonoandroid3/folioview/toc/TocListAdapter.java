/*
 * Lists the folio's articles in single-line rows. Each row is labeled with the article's title, or
 * with its id when the title is null.
 */
package br.com.normerio.revinfonoandroid3.folioview.toc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.normerio.revinfonoandroid3.model.Article;

import java.util.List;

/**
 * The folio's articles by title.
 */
public class TocListAdapter extends ArrayAdapter<Article> {

    public TocListAdapter(Context context, List<Article> articles) {
        super(context, android.R.layout.simple_list_item_1, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses simple_list_item_1, whose root is a TextView, so the
        // cast holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Article article = getItem(position);
        // This replaces the text the superclass set from the article's toString().
        view.setText(article.getTitle() != null ? article.getTitle() : article.getId());
        return view;
    }
}
