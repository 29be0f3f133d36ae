/*
 * Runs the sign-out operation: it logs the user out, then brings the library's folios in line with
 * the signed-out state. In content-viewer mode it cancels folio downloads and removes every folio
 * that is not installed. Otherwise it groups folios by product id and cancels downloads of paid,
 * entitled folios. When online it applies the fetched entitlements to matching folios and clears
 * the rest. Offline, or if the fetch fails, it clears only "integrator" entitlements. The library
 * is persisted only when some folio update returns true.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.entitlement.Entitlement;
import br.com.normerio.revinfonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revinfonoandroid3.entitlement.exceptions.EntitlementException;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.vo.FolioDescriptor;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.utils.NetworkUtils;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SignOut extends Operation<Void> {

    @Inject AuthenticationProvider _authenticationProvider;
    @Inject EntitlementService _entitlementService;
    @Inject LibraryModel _libraryModel;
    @Inject PersistenceManager _persistenceManager;
    @Inject NetworkUtils _networkUtils;
    @Inject SettingsService _settingsService;

    protected SignOut() {
        super(true);
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        // Needs the injected _libraryModel, so it can only run after field injection has finished.
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        // Logout happens before any folio work, so the entitlements fetched below are read after
        // sign-out.
        _authenticationProvider.logout();

        if (_settingsService.isAdobeContentViewer()) {
            doWorkForAdobeContentViewer();
        } else {

            boolean invalidateAccount = false;

            //PREPARES
            final Multimap<String, Folio> folios = HashMultimap.create();
            // Folios with a null or empty product id never enter the map, so no later step
            // updates, clears or cancels them.
            for (Folio folio : _libraryModel.getFolios().values()) {
                if (!Strings.isNullOrEmpty(folio.getProductId())) {
                    folios.put(folio.getProductId(), folio);
                    //downloads of paid, entitled folios are canceled
                    if (!folio.isFree() && folio.isDownloading() && folio.getEntitlementType() != null) {
                        Operation operation = folio.getCurrentStateChangingOperation();
                        if (operation != null && operation instanceof BaseFolioDownload)
                            operation.cancel();
                    }
                }
            }

            //EXECUTES
            if (_networkUtils.isOnline()) {
                try {
                    List<Entitlement> entitlements = _entitlementService.getEntitlements();
                    if (entitlements != null) {
                        for (Entitlement entitlement : entitlements) {
                            // Multimap.get returns an empty collection, not null, for an unknown
                            // product id, so the isEmpty check covers that case.
                            Collection<Folio> sameFolios = folios.get(entitlement.productId);
                            if (!sameFolios.isEmpty()) {
                                for (Folio folio : sameFolios) {
                                    FolioDescriptor descriptor = new FolioDescriptor();
                                    descriptor.id = folio.getId();
                                    // Null entitlement fields become "" through nullToEmpty, so
                                    // the descriptor never carries null strings.
                                    descriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
                                    descriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                                    descriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
                                    // updateWith comes before the || so it still runs for each
                                    // folio once the flag is already true; in the other order,
                                    // short-circuiting would skip the remaining updates.
                                    invalidateAccount = folio.updateWith(_key, descriptor) || invalidateAccount;
                                }
                                // Removing the product leaves the map holding only folios with no
                                // entitlement. Example: folios A and B under p1 and C under p2,
                                // with entitlements [p1]: A and B are updated, p1 is removed, and
                                // C is then cleared below. A second entitlement for p1 finds an
                                // empty collection and goes to the error log.
                                folios.removeAll(entitlement.productId);
                            } else {
                                DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s " +
                                        "could not complete because the folio could not be found.", entitlement.productId);
                            }
                        }

                        // folios without a remaining entitlement lose it
                        for (Folio folio : folios.values()) {
                            // Only the id and an empty entitlement type are set; the descriptor's
                            // other fields keep their defaults.
                            FolioDescriptor descriptor = new FolioDescriptor();
                            descriptor.id = folio.getId();
                            descriptor.entitlementType = "";
                            invalidateAccount = folio.updateWith(_key, descriptor) || invalidateAccount;
                        }
                    }
                } catch (EntitlementException e) {
                    DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");
                    // A failed fetch falls back to the offline handling. Throwables other than
                    // EntitlementException propagate out of doWork.
                    invalidateAccount = clearIntegratorEntitlements(folios.values()) || invalidateAccount;
                }
            } else {
                invalidateAccount = clearIntegratorEntitlements(folios.values()) || invalidateAccount;
            }

            // Nothing is written when no folio update returned true.
            if (invalidateAccount) {
                _libraryModel.persist();
            }

        }
    }

    /**
     * The instanceof check is false for null, so folios with no current operation are skipped.
     * Uninstalled folios are removed from the model and the model is persisted before each removed
     * folio is unpersisted. If every folio is installed, nothing is persisted.
     */
    private void doWorkForAdobeContentViewer() throws Throwable {
        Collection<Folio> folios = _libraryModel.getFolios().values();

        List<Folio> removedFolios = new ArrayList<Folio>();
        for (Folio folio : folios) {
            Operation operation = folio.getCurrentStateChangingOperation();
            if(operation instanceof  BaseFolioDownload){
              operation.cancel();
            }
            if (!folio.isInstalled()) {
                removedFolios.add(folio);
            }
        }

        if (removedFolios.size() > 0) {
            _libraryModel.removeFolios(_key, removedFolios);
            _libraryModel.persist();
            for (Folio folio : removedFolios) {
                folio.unpersist();
            }
        }
    }

    /**
     * Matches the type "integrator" exactly and case-sensitively; a null type fails the literal's
     * equals check and is skipped. Returns true if any cleared folio's updateWith returned true.
     */
    private boolean clearIntegratorEntitlements(Collection<Folio> folios) {
        boolean invalidateAccount = false;
        for (Folio folio : folios) {
            if ("integrator".equals(folio.getEntitlementType())) {
                FolioDescriptor descriptor = new FolioDescriptor();
                descriptor.id = folio.getId();
                descriptor.entitlementType = "";
                invalidateAccount = folio.updateWith(_key, descriptor) || invalidateAccount;
            }
        }
        return invalidateAccount;
    }

}
