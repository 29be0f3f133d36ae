/*
 * Enumerates the Amazon, Google and Samsung marketplaces, plus NONE.
 */
package br.com.normerio.revinfonoandroid3.library.model;

public enum Marketplace
{
	AMAZON,
	GOOGLE,
	SAMSUNG,
	NONE;
}
