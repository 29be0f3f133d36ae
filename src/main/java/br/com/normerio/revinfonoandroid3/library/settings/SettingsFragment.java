/*
 * An empty class: it has no members, so its instances hold nothing.
 */
package br.com.normerio.revinfonoandroid3.library.settings;

public class SettingsFragment {
}
