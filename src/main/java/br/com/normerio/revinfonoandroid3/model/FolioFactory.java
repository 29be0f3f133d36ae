/*
 * An empty class with no members; it creates or holds nothing.
 */
package br.com.normerio.revinfonoandroid3.model;

public class FolioFactory {
}
