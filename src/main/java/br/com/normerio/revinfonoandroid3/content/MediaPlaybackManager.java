package br.com.normerio.revinfonoandroid3.content;

import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's one owner of audio and video playback: one playback at a time, stopped when the
 * reader shows another article or closes.
 */
@Singleton
public class MediaPlaybackManager {

    /** A sound or video that plays. */
    public interface Playback {
        void stop();
    }

    private final SignalFactory.SignalImpl<Article> _currentArticleSignal;
    private volatile Article _currentArticle;
    private Playback _playback;

    @Inject
    public MediaPlaybackManager(SignalFactory signalFactory) {
        _currentArticleSignal = signalFactory.createSignal();
    }

    public Article getCurrentArticle() {
        return _currentArticle;
    }

    /**
     * Tells which article the reader shows, or null once it closes.
     */
    public Signal<Article> getCurrentArticleSignal() {
        return _currentArticleSignal;
    }

    /**
     * Stops what plays; then the article is the one shown.
     */
    public void setCurrentArticle(Article article) {
        stopPlayback();
        _currentArticle = article;
        _currentArticleSignal.dispatch(article);
    }

    /**
     * Stops what plays, unless it is this playback, which plays from now on.
     */
    public void startPlayback(Playback playback) {
        Playback previous;
        synchronized (this) {
            previous = _playback;
            _playback = playback;
        }
        if (previous != null && previous != playback) {
            previous.stop();
        }
    }

    public synchronized void playbackStopped(Playback playback) {
        if (_playback == playback) {
            _playback = null;
        }
    }

    public void stopPlayback() {
        Playback playback;
        synchronized (this) {
            playback = _playback;
            _playback = null;
        }
        if (playback != null) {
            playback.stop();
        }
    }
}
