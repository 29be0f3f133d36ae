/*
 * Keeps a filtered, sorted list of folios for display and announces changes to it through its own
 * signal. It listens to the library model for a new state-changing operation, and when a library
 * update or sign-out finishes without error, it rebuilds the list on the background executor. The
 * rebuild copies the model's folios, drops those that fail the availability rules or the text
 * filter, and sorts the rest with _folioComparator. It dispatches the changed signal only if the
 * result differs from the previous list.
 */
package br.com.normerio.revinfonoandroid3.library.model;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.library.operation.FolioArchive;
import br.com.normerio.revinfonoandroid3.library.operation.FolioDownload;
import br.com.normerio.revinfonoandroid3.library.operation.FolioDownloadProgress;
import br.com.normerio.revinfonoandroid3.library.operation.LibraryUpdate;
import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.library.operation.OperationManager;
import br.com.normerio.revinfonoandroid3.library.operation.SignOut;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.PropertyChange;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.RenditionUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryViewModel {

	@Inject BackgroundExecutor _executor;
	@Inject LibraryModel _libraryModel;
	@Inject RenditionUtils _renditionUtils;
	@Inject SettingsService _settingsService;
	@Inject OperationManager _operationManager;
	private final SignalFactory.SignalImpl<Void> _changedSignal;
	/**
	 * Stays null until the first rebuild, so getDisplayableFolios returns null before then.
	 */
	private List<Folio> _displayableFolios = null;
	private String _filterConstraint = null;
	
	/**
	 * Watches only the "currentStateChangingOperation" property; other property changes in the
	 * same batch are ignored.
	 */
	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
		
		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> payload) {
			for (PropertyChange<LibraryModel> change : payload) {
				if (change.getPropertyName().equals(
						"currentStateChangingOperation")) {
					Operation stateChangingOperation = _libraryModel
							.getCurrentStateChangingOperation();
					if (stateChangingOperation instanceof LibraryUpdate
							|| stateChangingOperation instanceof SignOut) {
						// addOnce means the handler runs for this operation's completion only and
						// does not need to be removed later.
						stateChangingOperation.getWorkDoneSignal().addOnce(
								_updateDoneHandler);
					}
				}

			}
		}
	};
	
	private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {

		@Override
		public void onDispatch(Operation<Void> payload) {
			// A failed update or sign-out leaves the displayed list as it was.
			if (payload.getThrowable() == null) {
				updateDisplayableFoliosAsync();
			}
		}
	};
	
	private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {

		@Override
		public void onDispatch(Operation<FolioDownloadProgress> aPayload) {
		}
	};
	
	private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {

		@Override
		public void onDispatch(Operation<Void> aPayload) {
		}
	};
	
	private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {

		@Override
		public void onDispatch(List<Operation<?>> payload) {
			// Only the first element of the payload is examined. Downloads and archives get a
			// listener on their removed signal; other operation types are left alone.
			Operation<?> addedOperation = payload.get(0);
			if(addedOperation != null) {
				if(addedOperation instanceof FolioDownload) {
					((FolioDownload) addedOperation).getRemovedSignal().add(_folioDownloadDoneHandler);
				} else if(addedOperation instanceof FolioArchive) {
					((FolioArchive) addedOperation).getRemovedSignal().add(_folioArchiveDoneHandler);
				}
			}
		}
	};

	@Inject
	public LibraryViewModel(final SignalFactory signalFactory, final LibraryModel libraryModel) {
		
		// Fills the @Inject fields right away, which must happen before _operationManager is used
		// on the next line.
		MainApplication.getApplication().getApplicationGraph().inject(this);

		_operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);

		_changedSignal = signalFactory.createSignal();
		// Registers on the constructor argument, while _changeHandler reads the operation from the
		// injected _libraryModel field.
		libraryModel.getChangedSignal().add(_changeHandler);
	}

	public SignalFactory.SignalImpl<Void> getChangedSignal() {
		return _changedSignal;
	}
	
	/**
	 * Returns at once; the rebuild and any changed-signal dispatch happen on the executor's
	 * thread.
	 */
	public void updateDisplayableFoliosAsync() {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				updateDisplayableFolios();
			}
		});
	}
	
	public void updateDisplayableFolios() {
		// The filter is read once, under the instance lock, so every folio in this pass is tested
		// against the same text.
		String filterConstraint = getFilterConstraint();
		List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().values());
		
		Iterator<Folio> i = folios.iterator();
		while (i.hasNext()) {
			Folio folio = i.next();
			// In content viewer mode only free or viewable folios are kept. Otherwise a folio also
			// stays if it has a running operation, an entitlement type or a price.
			if (_settingsService.isAdobeContentViewer())
			{
				if ((folio.isFree() || folio.isViewable()) && folioMatchesConstraint(folio, filterConstraint))
				{
					continue;
				}
				i.remove();
			}
			else 
			{
				// Keep folios that can be viewed, are busy, free or purchasable, as long as they match the filter.
				if ((folio.isViewable() || folio.getCurrentStateChangingOperation() != null || folio.isFree()
						|| !Strings.isNullOrEmpty(folio.getEntitlementType()) || !Strings.isNullOrEmpty(folio.getPrice()))
						&& folioMatchesConstraint(folio, filterConstraint))
				{
					continue;
				}
				
				i.remove();
			}
		}
		
		
		Collections.sort(folios, _folioComparator);
		
		// List equality compares element by element, so a rebuild that yields the same folios in
		// the same order sends no signal.
		if (!folios.equals(_displayableFolios)) {
			_displayableFolios = folios;
			_changedSignal.dispatch(null);
		}
	}
	
	public List<Folio> getDisplayableFolios() {
		return _displayableFolios;
	}
	
	/**
	 * A null or empty constraint matches every folio. Otherwise the match is a case-insensitive
	 * substring test on the magazine title, folio number or product id; for example, "abc" matches
	 * a title of "The ABC Review".
	 */
	private boolean folioMatchesConstraint(Folio folio, CharSequence constraint) {
		boolean retVal = true;
		
		if (constraint != null && constraint.length() != 0)
		{
			String filter = constraint.toString().toUpperCase();
			
			retVal = folio.getMagazineTitle() != null && folio.getMagazineTitle().toUpperCase().contains(filter)
					|| folio.getFolioNumber() != null && folio.getFolioNumber().toUpperCase().contains(filter)
					|| folio.getProductId() != null && folio.getProductId().toUpperCase().contains(filter);
		}
		
		return retVal;
	}
	

	/**
	 * Setting the constraint does not rebuild the list; it takes effect at the next
	 * updateDisplayableFolios.
	 */
	public synchronized void setFilterConstraint(String constraint) {
		_filterConstraint = constraint;
	}
	
	public synchronized String getFilterConstraint() {
		return _filterConstraint;
	}
	
	/**
	 * Orders folios by date with the newest first, then by magazine title and then folio number,
	 * both ascending and case-insensitive, then staged before unstaged. At each level a null value
	 * sorts ahead of a non-null one.
	 */
	public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
		@Override
		public int compare(Folio lhs, Folio rhs) {
			int retVal;

			Date lhsDate = lhs.getDate();
			Date rhsDate = rhs.getDate();

			if (lhsDate == null && rhsDate == null) {
				retVal = 0;
			} else if (lhsDate == null) {
				// A folio without a date goes before any dated folio.
				retVal = -1;
			} else if (rhsDate == null) {
				retVal = 1;
			} else {
				// Descending order.
				retVal = -lhsDate.compareTo(rhsDate);
			}

			if (retVal == 0) {
				String lhsTitle = lhs.getMagazineTitle();
				String rhsTitle = rhs.getMagazineTitle();

				if (lhsTitle == null && rhsTitle == null) {
					retVal = 0;
				} else if (lhsTitle == null) {
					retVal = -1;
				} else if (rhsTitle == null) {
					retVal = 1;
				} else {
					retVal = lhsTitle.compareToIgnoreCase(rhsTitle);
				}

				if (retVal == 0) {
					String lhsFolioNumber = lhs.getFolioNumber();
					String rhsFolioNumber = rhs.getFolioNumber();

					if (lhsFolioNumber == null && rhsFolioNumber == null) {
						retVal = 0;
					} else if (lhsFolioNumber == null) {
						retVal = -1;
					} else if (rhsFolioNumber == null) {
						retVal = 1;
					} else {
						retVal = lhsFolioNumber
								.compareToIgnoreCase(rhsFolioNumber);
					}

					if (retVal == 0) {
						Boolean lhsIsStaged = lhs.isStage();
						Boolean rhsIsStaged = rhs.isStage();
						// The arguments are swapped so that true sorts first. For a staged rhs and
						// an unstaged lhs, true.compareTo(false) is positive, so lhs moves after
						// rhs.
						retVal = rhsIsStaged.compareTo(lhsIsStaged);
					}
				}
			}

			return retVal;
		}
	};
	
}
