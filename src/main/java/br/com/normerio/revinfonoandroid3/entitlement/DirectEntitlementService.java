/*
 * Declares DirectEntitlementService, a class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.entitlement;

public class DirectEntitlementService {
}
