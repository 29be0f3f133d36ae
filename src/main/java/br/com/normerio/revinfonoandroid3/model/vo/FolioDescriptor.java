package br.com.normerio.revinfonoandroid3.model.vo;

/**
 * New values for a folio's entitlement; a null field leaves the folio's value as it is.
 */
public class FolioDescriptor {
    public String id;
    public String entitlementType;
    public String subscriberId;
    public String subscriberType;
}
