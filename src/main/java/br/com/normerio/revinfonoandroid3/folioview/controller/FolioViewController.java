/*
 * Builds the reader's screen for one folio: a FolioDrawerLayout holding a ViewPager of articles,
 * with a table-of-contents list in the left drawer. The adapter creates an ArticleViewController
 * for each page on demand and destroys it when the pager drops the page. The starting page comes
 * from the folio's saved scroll position. Each page change saves the new position and tells the
 * media playback manager which article is current. Table-of-contents taps go to the
 * NavigationController, and its navigation request signal moves the pager and closes the drawer.
 */
package br.com.normerio.revinfonoandroid3.folioview.controller;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import br.com.normerio.revinfonoandroid3.content.ContentFactory;
import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.overlays.OverlayFactory;
import br.com.normerio.revinfonoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revinfonoandroid3.folioview.toc.TocListAdapter;
import br.com.normerio.revinfonoandroid3.folioview.toc.TocListView;
import br.com.normerio.revinfonoandroid3.folioview.view.FolioDrawerLayout;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.model.ScrollPosition;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

/**
 * The reader's view of a folio: a pager of its articles, and the table of contents in the left
 * drawer. The article shown is the folio's focus.
 */
public class FolioViewController {

    /**
     * The drawer width in density-independent pixels, converted to pixels further down.
     */
    private static final int TOC_WIDTH_DP = 280;

    private final Folio _folio;
    private final NavigationController _navigationController;
    private final MediaPlaybackManager _mediaPlaybackManager;
    private final ThreadUtils _threadUtils;
    private final FolioDrawerLayout _view;
    private final ViewPager _pager;

    /**
     * The signal may dispatch off the UI thread, so the pager and drawer are touched only from a
     * posted runnable.
     */
    private final Signal.Handler<Integer> _navigationRequestHandler = new Signal.Handler<Integer>() {
        @Override
        public void onDispatch(final Integer articleIndex) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // false jumps straight to the page without scrolling through the pages in
                    // between.
                    _pager.setCurrentItem(articleIndex, false);
                    _view.closeDrawer(Gravity.LEFT);
                }
            });
        }
    };

    FolioViewController(final Activity activity, final Folio folio, final Orientation orientation,
                        final ContentFactory contentFactory, final OverlayFactory overlayFactory,
                        final FolioViewModel folioViewModel, final ThreadUtils threadUtils,
                        NavigationController navigationController, MediaPlaybackManager mediaPlaybackManager) {
        _folio = folio;
        _navigationController = navigationController;
        _mediaPlaybackManager = mediaPlaybackManager;
        _threadUtils = threadUtils;
        _view = new FolioDrawerLayout(activity);

        _pager = new ViewPager(activity);
        // Gives the pager a unique id so that its state can be saved along with the view
        // hierarchy.
        _pager.setId(View.generateViewId());
        _pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return folio.getArticles().size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh controller, and that controller is the page's key,
                // matched back to its view in isViewFromObject.
                ArticleViewController controller = new ArticleViewController(activity,
                        folio.getArticles().get(position), orientation, contentFactory, overlayFactory, folioViewModel,
                        threadUtils);
                container.addView(controller.getView());
                return controller;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ArticleViewController controller = (ArticleViewController) object;
                container.removeView(controller.getView());
                // Detaches the dropped page from its article's signal, so it is not rebuilt after
                // removal.
                controller.onDestroy();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return ((ArticleViewController) object).getView() == view;
            }
        });
        // The first page is set before the page listener exists, so it is not saved again as a
        // scroll position. The media manager is told about it directly instead. The range check is
        // there because focusIndex can be -1 for an empty right-bound folio, or out of range for a
        // saved index.
        int focusIndex = focusIndex(folio);
        _pager.setCurrentItem(focusIndex, false);
        if (focusIndex >= 0 && focusIndex < folio.getArticles().size()) {
            _mediaPlaybackManager.setCurrentArticle(folio.getArticles().get(focusIndex));
        }
        _pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The saved position is what focusIndex reads back as the focus index the next
                // time the folio opens.
                _folio.setScrollPosition(new ScrollPosition(position));
                _mediaPlaybackManager.setCurrentArticle(_folio.getArticles().get(position));
            }
        });
        _view.addView(_pager, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.MATCH_PARENT));

        TocListView toc = new TocListView(activity);
        toc.setAdapter(new TocListAdapter(activity, folio.getArticles()));
        toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _navigationController.goToArticle(position);
            }
        });
        // For example, at density 2.0 the 280 dp become 560 px; the cast truncates any fraction.
        int tocWidth = (int) (TOC_WIDTH_DP * activity.getResources().getDisplayMetrics().density);
        // Gravity.LEFT makes this child the drawer that slides in from the left.
        _view.addView(toc, new DrawerLayout.LayoutParams(tocWidth, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));

        // Subscribed last, once the pager exists; onDestroy removes the subscription.
        _navigationController.getNavigationRequestSignal().add(_navigationRequestHandler);
    }

    /**
     * A folio not yet read opens at its first article, or its last when it is right-bound.
     */
    private static int focusIndex(Folio folio) {
        ScrollPosition position = folio.getScrollPosition();
        // A position equal to BEGINNING counts as not yet read. For example, a right-bound folio
        // of 5 articles opens at index 4.
        if (position.equals(ScrollPosition.BEGINNING)) {
            return folio.isRightBinding() ? folio.getArticles().size() - 1 : 0;
        }
        return position.getFocusIndex();
    }

    public View getView() {
        return _view;
    }

    public void onDestroy() {
        _navigationController.getNavigationRequestSignal().remove(_navigationRequestHandler);
        // Clears the current article so media playback is no longer tied to this folio. Removing
        // the adapter makes the pager destroy its pages, which runs each page controller's
        // onDestroy.
        _mediaPlaybackManager.setCurrentArticle(null);
        _pager.setAdapter(null);
    }
}
