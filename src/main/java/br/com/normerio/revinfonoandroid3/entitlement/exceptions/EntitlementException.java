/*
 * Checked exception for entitlement failures, carrying a message and, optionally, the underlying
 * cause.
 */
package br.com.normerio.revinfonoandroid3.entitlement.exceptions;

public class EntitlementException extends Exception {

    public EntitlementException(String message) {
        super(message);
    }

    public EntitlementException(String message, Throwable cause) {
        super(message, cause);
    }
}
