/*
 * Stand-in for the old OpenGL binding net.java.games.jogl, which no registry serves: it hands
 * on to JOGL 2 (com.jogamp.opengl.awt.GLCanvas).
 */
package net.java.games.jogl;

/**
 * Creates the canvases, as in the old API.
 */
public class GLDrawableFactory {
	protected static GLDrawableFactory factory = new GLDrawableFactory();

	protected GLDrawableFactory() {
	}

	public static GLDrawableFactory getFactory() {
		return factory;
	}

	public GLCanvas createGLCanvas(GLCapabilities capabilities) {
		return new GLCanvas(capabilities);
	}
}
