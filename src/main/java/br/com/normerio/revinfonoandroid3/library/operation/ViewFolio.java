/*
 * Declares the public ViewFolio class, which defines no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

public class ViewFolio {
}
