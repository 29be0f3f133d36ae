/*
 * Declares a class with no fields or methods of its own.
 */
package br.com.normerio.revinfonoandroid3.content;

public class MemoryManager {
}
