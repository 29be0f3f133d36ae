/*
 * Tracks a list of IContent items against a target ReadyState. It registers itself as each item's
 * ready-to-display handler and sorts the items into ready and pending sets by comparing state
 * ordinals. Every membership change ends in updateContentShown. That method calls the listener's
 * onShowContent once the pending set becomes empty and onHideContent when it fills again, only on
 * transitions and always with the caller's key. Dispatches that arrive off the main thread are
 * reposted to the UI thread, so the sets are only changed there.
 */
package br.com.normerio.revinfonoandroid3.content;

import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayView;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/* Can be used to watch IContent objects and notifies when
 *  - all are ready to display
 *  - any become not ready to display
 */

public class ContentReadyHandler implements Signal.Handler<IContent> {

    public interface ContentReadyListener {
        void onShowContent(Object key);
        void onHideContent(Object key);
    }

    private final List<IContent> _contentList;
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();
    private final IContentLifecycle.ReadyState _readyState;
    /**
     * An item counts as ready when its state ordinal is at or above this one, so the declaration
     * order of ReadyState defines readiness.
     */
    private final int _readyStateOrdinal;
    private final ContentReadyListener _listener;
    private final Object _key;
    private boolean _enabled = true;
	/**
	 * Holds the last state reported to the listener, so show and hide fire only on changes. It
	 * starts false, so a list that is already ready, or empty, triggers onShowContent from the
	 * constructor.
	 */
	private boolean _contentShown = false;
    private final ThreadUtils _threadUtils;

    public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();
        // Items are sorted by their current state before any dispatch arrives; after registration,
        // later changes come through onDispatch.
        for (IContent content : contentList) {
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        updateContentShown();
    }

    public void setEnabled(boolean enabled) {
        if (_enabled != enabled) {
            _enabled = enabled;
            for (IContent content : _contentList) {
                if (_enabled) {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    // Disabling unregisters every item and empties both sets without calling
                    // onHideContent, and _contentShown keeps its last value.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }
            // After re-enabling, the listener hears only if the rebuilt pending set disagrees with
            // the state it was last told.
            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {
        // The repost re-enters this method on the UI thread, so _enabled is checked at that later
        // time, not now.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() { onDispatch(data); }
            });
        } else if (_enabled) {
            IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // For example, with a target ordinal of 2, an item reporting ordinal 1 moves into
            // pending, which fires onHideContent if content was being shown.
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            } else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }
            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                    _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(),
                    data.getClass().getSimpleName(), data instanceof IOverlayView ? ((IOverlayView) data).getData().id : null);
            updateContentShown();
        }
    }

    private void updateContentShown() {
        // Only the pending set decides the outcome; the ready set is used only for the log line in
        // onDispatch.
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else {
			if (_contentShown) {
				_contentShown = false;
				_listener.onHideContent(_key);
			}
        }
    }


}
