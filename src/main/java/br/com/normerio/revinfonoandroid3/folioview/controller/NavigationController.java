package br.com.normerio.revinfonoandroid3.folioview.controller;

import android.app.Activity;
import android.content.Intent;

import br.com.normerio.revinfonoandroid3.LibraryActivity;
import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.ScrollPosition;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between articles of the current folio and keeps the reading positions that a
 * jump saved, so the reader can go back to them.
 */
@Singleton
public class NavigationController {

    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
    private final SignalFactory.SignalImpl<Integer> _navigationRequestSignal;
    private final Deque<ScrollPosition> _savedPositions = new ArrayDeque<ScrollPosition>();
    private Folio _currentFolio;

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
        _navigationRequestSignal = signalFactory.createSignal();
    }

    /**
     * A new folio starts with no saved positions.
     */
    public synchronized void setCurrentFolio(Folio folio) {
        if (folio != _currentFolio) {
            _savedPositions.clear();
        }
        _currentFolio = folio;
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    /**
     * Tells the folio view which article index to show.
     */
    public Signal<Integer> getNavigationRequestSignal() {
        return _navigationRequestSignal;
    }

    public synchronized boolean canGoToPreviousReadingPosition() {
        return !_savedPositions.isEmpty();
    }

    /**
     * Saves the current reading position, then goes to the article.
     */
    public void goToArticle(int articleIndex) {
        synchronized (this) {
            _savedPositions.push(_currentFolio.getScrollPosition());
        }
        _newPositionSavedSignal.dispatch(null);
        _navigationRequestSignal.dispatch(articleIndex);
    }

    /**
     * Returns to the position saved last, if any.
     */
    public void goToLastSavedPosition() {
        ScrollPosition position;
        synchronized (this) {
            position = _savedPositions.poll();
        }
        if (position != null) {
            _navigationRequestSignal.dispatch(position.getFocusIndex());
            _navigatedBackSignal.dispatch(null);
        }
    }

    /**
     * Opens the library and closes the reader.
     */
    public void gotoLibrary() {
        Activity activity = MainApplication.getCurrentActivity();
        Intent intent = new Intent(MainApplication.getAppContext(), LibraryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainApplication.getAppContext().startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }
}
