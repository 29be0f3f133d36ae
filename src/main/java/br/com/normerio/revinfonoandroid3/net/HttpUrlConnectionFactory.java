/*
 * An empty class with no members, so its instances hold no state.
 */
package br.com.normerio.revinfonoandroid3.net;

public class HttpUrlConnectionFactory {
}
