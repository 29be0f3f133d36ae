/*
 * An empty class; it has no fields, constructors or methods.
 */
package br.com.normerio.revinfonoandroid3.purchasing;

public class PurchasingServiceFactory {
}
