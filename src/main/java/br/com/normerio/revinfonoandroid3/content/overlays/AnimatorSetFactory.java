package br.com.normerio.revinfonoandroid3.content.overlays;

/**
 * Shared by the graph for overlay animations, which are not implemented yet.
 */
public class AnimatorSetFactory {
}
