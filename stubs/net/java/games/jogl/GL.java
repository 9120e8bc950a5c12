/*
 * Stand-in for the old OpenGL binding net.java.games.jogl, which no registry serves: it hands
 * every call on to JOGL 2 (com.jogamp.opengl.GL2). Only the calls and constants this program
 * uses are here.
 */
package net.java.games.jogl;

import com.jogamp.opengl.GL2;

/**
 * The OpenGL calls of the old API, handed on to the GL2 of the current JOGL 2 context.
 */
public class GL {
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_LINE_LOOP = GL2.GL_LINE_LOOP;
	public static final int GL_LINE_STRIP = GL2.GL_LINE_STRIP;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_POINTS = GL2.GL_POINTS;
	public static final int GL_POLYGON = GL2.GL_POLYGON;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;

	protected GL2 gl;

	GL(GL2 gl) {
		this.gl = gl;
	}

	public void glBegin(int mode) { gl.glBegin(mode); }
	public void glEnd() { gl.glEnd(); }
	public void glClear(int mask) { gl.glClear(mask); }
	public void glClearColor(float red, float green, float blue, float alpha) { gl.glClearColor(red, green, blue, alpha); }
	public void glColor3f(float red, float green, float blue) { gl.glColor3f(red, green, blue); }
	public void glEnable(int cap) { gl.glEnable(cap); }
	public void glDisable(int cap) { gl.glDisable(cap); }
	public void glLoadIdentity() { gl.glLoadIdentity(); }
	public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
	public void glOrtho(double left, double right, double bottom, double top, double near, double far) { gl.glOrtho(left, right, bottom, top, near, far); }
	public void glPushMatrix() { gl.glPushMatrix(); }
	public void glPopMatrix() { gl.glPopMatrix(); }
	public void glRotatef(float angle, float x, float y, float z) { gl.glRotatef(angle, x, y, z); }
	public void glScalef(float x, float y, float z) { gl.glScalef(x, y, z); }
	public void glShadeModel(int mode) { gl.glShadeModel(mode); }
	public void glTranslatef(float x, float y, float z) { gl.glTranslatef(x, y, z); }
	public void glVertex3d(double x, double y, double z) { gl.glVertex3d(x, y, z); }
	public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
	public void glViewport(int x, int y, int width, int height) { gl.glViewport(x, y, width, height); }
}
