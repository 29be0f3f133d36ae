/*
 * Declares SlideshowAnimator, a class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

public class SlideshowAnimator {
}
