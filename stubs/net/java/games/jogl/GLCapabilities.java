/*
 * Stand-in for the old OpenGL binding net.java.games.jogl, which no registry serves: it hands
 * on to JOGL 2 (com.jogamp.opengl.GLCapabilities).
 */
package net.java.games.jogl;

import com.jogamp.opengl.GLProfile;

/**
 * The capabilities a canvas is created with: JOGL 2's default ones on the GL2 profile.
 */
public class GLCapabilities {
	protected com.jogamp.opengl.GLCapabilities capabilities;

	public GLCapabilities() {
		capabilities = new com.jogamp.opengl.GLCapabilities(GLProfile.get(GLProfile.GL2));
	}
}
