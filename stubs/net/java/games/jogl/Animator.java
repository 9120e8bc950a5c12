/*
 * Stand-in for the old OpenGL binding net.java.games.jogl, which no registry serves: it hands
 * on to JOGL 2 (com.jogamp.opengl.util.Animator).
 */
package net.java.games.jogl;

/**
 * Redraws a canvas over and over on a thread of its own.
 */
public class Animator {
	protected com.jogamp.opengl.util.Animator animator;

	public Animator(GLDrawable drawable) {
		animator = new com.jogamp.opengl.util.Animator(((GLCanvas) drawable).canvas);
	}

	public void start() {
		animator.start();
	}

	public void stop() {
		animator.stop();
	}
}
