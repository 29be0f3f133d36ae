/*
 * An empty class that declares no members and performs no work.
 */
package br.com.normerio.revinfonoandroid3.persistence;

public class UpgradeHelper {
}
