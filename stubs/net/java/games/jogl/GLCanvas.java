/*
 * Stand-in for the old OpenGL binding net.java.games.jogl, which no registry serves: it hands
 * on to JOGL 2 (com.jogamp.opengl.awt.GLCanvas).
 */
package net.java.games.jogl;

import com.jogamp.opengl.GLAutoDrawable;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * An AWT component filled by a JOGL 2 canvas. It calls its listeners' old callbacks from JOGL
 * 2's (JOGL 2 has none for displayChanged, so that one is never called), and the mouse and key
 * listeners it is given listen on the JOGL 2 canvas.
 */
public class GLCanvas extends Panel implements GLDrawable {
	private static final long serialVersionUID = 1L;

	protected com.jogamp.opengl.awt.GLCanvas canvas;

	/**
	 * The GL of the context JOGL 2 is drawing with. JOGL 2 calls init first on every new
	 * context, so init sets it.
	 */
	protected GL gl;

	GLCanvas(GLCapabilities capabilities) {
		super(new BorderLayout());
		canvas = new com.jogamp.opengl.awt.GLCanvas(capabilities.capabilities);
		add(canvas, BorderLayout.CENTER);
	}

	public GL getGL() {
		return gl;
	}

	public void addGLEventListener(final GLEventListener listener) {
		canvas.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(GLAutoDrawable drawable) {
				gl = new GL(drawable.getGL().getGL2());
				listener.init(GLCanvas.this);
			}

			public void display(GLAutoDrawable drawable) {
				listener.display(GLCanvas.this);
			}

			public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
				listener.reshape(GLCanvas.this, x, y, width, height);
			}

			public void dispose(GLAutoDrawable drawable) {
			}
		});
	}

	public void display() {
		canvas.display();
	}

	public synchronized void addMouseListener(MouseListener listener) {
		canvas.addMouseListener(listener);
	}

	public synchronized void addMouseMotionListener(MouseMotionListener listener) {
		canvas.addMouseMotionListener(listener);
	}

	public synchronized void addKeyListener(KeyListener listener) {
		canvas.addKeyListener(listener);
	}
}
