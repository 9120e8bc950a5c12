package fhm.edu.fem.animation;

import java.awt.Color;

/**
 * Subclass of java.awt.Color that is able to convert the RGB values to values for the
 * OpenGL Color representation. The RGB values in OpenGl are in the range from
 * 0.0 to 1.0 (instead of 0 to 255 for the java Color)
 */
public class GLColor extends Color {

	/**
	 * Sets the color of this GLColor object to the specified red, green, and blue values.
	 * 
	 * @param r
	 * @param g
	 * @param b
	 */
	public GLColor (int r, int g, int b) {
		super(r, g, b);
	}
	
	public float getBlueGL() {
		return transformColorValue(super.getBlue());
	}
	
	public float getGreenGL() {
		return transformColorValue(super.getGreen());
	}
		
	public float getRedGL() {
		return transformColorValue(super.getRed());
	}
		
	/**
	 * Scales 0..255 linearly onto 0.0..1.0. For example, 255 gives 1.0, 128 gives about 0.502 and
	 * 0 gives 0.0.
	 */
	protected float transformColorValue (double value) {
		// transforming value to fit into a range from 0.0 to 1.0
		double steps = (1 / 255.0);
		return (float) (steps * value);
	}
}
