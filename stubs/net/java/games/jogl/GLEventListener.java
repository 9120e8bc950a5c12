/*
 * Stand-in for the old OpenGL binding net.java.games.jogl, which no registry serves: it hands
 * on to JOGL 2 (com.jogamp.opengl).
 */
package net.java.games.jogl;

/**
 * The old callbacks of a drawable, each taking the GLDrawable.
 */
public interface GLEventListener {
	public void init(GLDrawable drawable);

	public void display(GLDrawable drawable);

	public void reshape(GLDrawable drawable, int x, int y, int width, int height);

	public void displayChanged(GLDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
