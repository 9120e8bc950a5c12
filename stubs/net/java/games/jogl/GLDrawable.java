/*
 * Stand-in for the old OpenGL binding net.java.games.jogl, which no registry serves: it hands
 * on to JOGL 2 (com.jogamp.opengl). Only the members this program uses are here.
 */
package net.java.games.jogl;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Something OpenGL draws on: it gives the GL of its context and calls its listeners' callbacks.
 */
public interface GLDrawable {
	public GL getGL();

	public void addGLEventListener(GLEventListener listener);

	public void display();

	public void addMouseListener(MouseListener listener);

	public void addMouseMotionListener(MouseMotionListener listener);
}
