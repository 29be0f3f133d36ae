/*
 * Declares an empty class: no fields, no methods, no behaviour.
 */
package br.com.normerio.revinfonoandroid3.utils.factories;

public class ViewFactory {
}
