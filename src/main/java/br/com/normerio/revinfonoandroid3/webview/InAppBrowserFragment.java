/*
 * Declares an empty class: no fields, no methods, no behaviour.
 */
package br.com.normerio.revinfonoandroid3.webview;

public class InAppBrowserFragment {
}
