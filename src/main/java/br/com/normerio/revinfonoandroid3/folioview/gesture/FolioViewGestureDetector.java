package br.com.normerio.revinfonoandroid3.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Wraps the platform detector so a two-finger scale suppresses single-finger gestures; the scale
 * detector is fed first on every event.
 */
@Singleton
public class FolioViewGestureDetector extends GestureDetector {
	private boolean _dpsHandlingPointer = false;	// Define se o DPS esta controlando o evento de touch.
	private FolioViewScaleGestureDetector _scaleGestureDetector;	// Responsavel pelo gesto de 2 dedos do usuario.
	private FolioViewGestureListener _gestureListener;
	private boolean _isScaling = false;
	
	// Handler unico para que removeCallbacks alcance o reset agendado anteriormente.
	private final Handler _handler = new Handler(Looper.getMainLooper());
	
	private Runnable _resetIsScaling = new Runnable() {
		
		@Override
		public void run() {
			_isScaling = false;
		}
	};

	@Inject
	public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
		super(context, listener);
		
		if (listener == null)
			throw new IllegalArgumentException("Listener must not be null.");
		
		// Desativa o long press.
		setIsLongpressEnabled(false);
		
		_gestureListener = listener;
		_scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		_scaleGestureDetector.onTouchEvent(event);
		// Read after feeding this event, so the state reflects the current pointer rather than the
		// previous one.
		final boolean scaleInProgress = _scaleGestureDetector.isInProgress();
		
		boolean handled = false;
		
		// Nao processa os outros gestos enquanto estiver sendo feito um gesto de scale
		// com dois dedos.
		if (scaleInProgress && event.getPointerCount() == 2) {
			_isScaling = true;
			
			handled = true;
		}
		else {
			// Processa os gestos.
			handled |= super.onTouchEvent(event);
		}
		
		final int action = event.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			_dpsHandlingPointer = true;
			_isScaling = false;

			// Cancels a reset still pending from the previous up, otherwise it could clear a scale
			// that starts within 100 ms.
			_handler.removeCallbacks(_resetIsScaling);
			break;
		case MotionEvent.ACTION_UP:
			// onUp is called on every up, even when the scale branch already marked the event
			// handled.
			handled |= _gestureListener.onUp(event);
			_dpsHandlingPointer = false;

			// Keeps isScaling true for 100 ms after the finger lifts, so callers checking it right
			// after the up still see the scale.
			_handler.postDelayed(_resetIsScaling, 100);
			break;
		case MotionEvent.ACTION_CANCEL:
			// Solta o controle do evento para que o DPS seja responsavel.
			_dpsHandlingPointer = false;
			break;
		}
		
		return handled;
	}

	public boolean isDpsHandlingPointer() {
		return _dpsHandlingPointer;
	}

	public void setDpsHandlingPointer(final boolean dpsHandlingPointer) {
		_dpsHandlingPointer = dpsHandlingPointer;
	}
	
	public boolean isScaling() {
		return _isScaling;
	}
}
