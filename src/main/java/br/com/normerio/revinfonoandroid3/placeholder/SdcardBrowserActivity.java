/*
 * Declares an empty class with no state and no behaviour at all.
 */
package br.com.normerio.revinfonoandroid3.placeholder;

public class SdcardBrowserActivity {
}
