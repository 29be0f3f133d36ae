package br.com.normerio.revinfonoandroid3.entitlement;

/** One product the current user is entitled to. */
public class Entitlement {
    public String productId;
    public String type;
    public String subscriberId;
    public String subscriberType;
}
