/*
 * An empty public class that declares no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.auth;

public class AuthenticationHandlerFactory {
}
