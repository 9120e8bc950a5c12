package fhm.edu.fem.calc.objects;

import fhm.edu.fem.util.logging.LoggingManager;

import java.lang.reflect.Method;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MembraneFunctions {

	protected static Logger	localLogger				= LoggingManager.getLogger(MembraneFunctions.class.getName());
	
	public static final String SIN_N_Y_B	= "sinN";
	public static final String SIN_M_X_A	= "sinM";
	public static final String W0_X_Y		= "w0";
	
	/**
	 * These values are static and shared by every caller, so storeMembraneValues must run first.
	 * With the zero defaults, sinM and sinN return NaN and w0 falls through to its outside case.
	 */
	protected static double outValueX		= 0d, 
							outValueY		= 0d, 
							outValueZ		= 0d,
							dimensionA		= 0d,
							dimensionB		= 0d;
	
	public static final String ZERO			= "zero";
	public static final String ONE			= "one";
	
	/**
	 * 
	 * Returns the reference of the method
	 * 
	 * @param methodName the name of the method
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Method getMethod(String methodName) throws SecurityException, NoSuchMethodException {
		// Every function here declares the boxed types (Double, Double, Integer), even when it
		// ignores some arguments, so the name constants resolve. Any other signature gives
		// NoSuchMethodException.
		Class[]	args		= new Class[] { Double.class, Double.class, Integer.class };
		return MembraneFunctions.class.getDeclaredMethod(methodName, args);
	}
	
	/**
	 * 
	 * Stores the values needed to calculate the values on the membrane correctly
	 * 
	 * @param output_x	the maxim x position of the membrane
	 * @param output_y	the maxim y position of the membrane
	 * @param output_z	the w0 value of the membrane
	 * @param a			the length of the membrane
	 * @param b			the width of the membrane
	 */
	public static void storeMembraneValues(double output_x, double output_y, double output_z, double a, double b) {
		MembraneFunctions.outValueX		= output_x;
		MembraneFunctions.outValueY		= output_y;
		MembraneFunctions.outValueZ		= output_z;
		MembraneFunctions.dimensionA	= a;
		MembraneFunctions.dimensionB	= b;
	}
	
	/**
	 * 
	 * Returns zero
	 * 
	 * @param xi 		x position
	 * @param eta 		y position
	 * @param position 	additional param
	 * 
	 * @return			the zero
	 * 
	 */	
	public static double zero(Double xi, Double eta, Integer position) {				
		return 0d;
	}		
	
	/**
	 * 
	 * Returns one 
	 * 
	 * @param xi 		x position
	 * @param eta 		y position
	 * @param position 	additional param
	 * 
	 * @return			the one
	 * 
	 */	
	public static double one(Double xi, Double eta, Integer position) {			
		return 1d;
	}		
	
	/**
	 * 
	 * Returns the w0 value
	 * 
	 * @param x 		x position
	 * @param y 		y position
	 * @param position	additional param
	 * 
	 * @return			the w0 value
	 * 
	 */	
	public static double w0(Double x, Double y, Integer position) {
		// The four lines run from the corners (0,0), (0,b), (a,b) and (a,0) to the peak
		// (outValueX, outValueY) and split the a x b rectangle into four regions. w0 rises
		// linearly from 0 on each edge to outValueZ at the peak. The peak must lie strictly inside
		// the rectangle, or these divisions hit zero.
		double topDiag = (outValueY / outValueX) * x,
			   bottomDiag = ((outValueY-dimensionB)/outValueX)*x + dimensionB,
			   rightToLeftDiag = ((dimensionB-outValueY)/(dimensionA-outValueX))*(x-dimensionA) + dimensionB,
			   leftToRightDiag = (outValueY/(outValueX-dimensionA))*(x-dimensionA),
			   w0Value = -1;
		if ((x <= outValueX && y <= topDiag) || (x >= outValueX && y <= leftToRightDiag)) {
			// region I
			w0Value = (outValueZ / outValueY) * y;
			if (localLogger.isEnabledFor(Level.DEBUG)) {
				localLogger.log(Level.DEBUG, "x/y : " + x + "/" + y + " is part of region I");
				localLogger.log(Level.DEBUG, "w0:  " + w0Value);
				localLogger.log(Level.DEBUG, "Geraden Values " + topDiag + " / " + bottomDiag + " / " + rightToLeftDiag + " / " + leftToRightDiag);
			}
		} else if (x >= outValueX && y <= rightToLeftDiag && y >= leftToRightDiag) {
			// region II
			w0Value = (outValueZ / (outValueX - dimensionA)) * (x - dimensionA);
			
			if (localLogger.isEnabledFor(Level.DEBUG)) {
				localLogger.log(Level.DEBUG, "x/y : " + x + "/" + y + " is part of region II");
				localLogger.log(Level.DEBUG, "w0:  " + w0Value);
				localLogger.log(Level.DEBUG, "Geraden Values " + topDiag + " / " + bottomDiag + " / " + rightToLeftDiag + " / " + leftToRightDiag);
			}	
		} else if ((x <= outValueX && y >= bottomDiag) || (x >= outValueX && y >= rightToLeftDiag)) {
			// region III
			w0Value = (outValueZ / (outValueY - dimensionB)) * (y - dimensionB);

			if (localLogger.isEnabledFor(Level.DEBUG)) {
				localLogger.log(Level.DEBUG, "x/y : " + x + "/" + y + " is part of region III");
				localLogger.log(Level.DEBUG, "w0:  " + w0Value);
				localLogger.log(Level.DEBUG, "Geraden Values " + topDiag + " / " + bottomDiag + " / " + rightToLeftDiag + " / " + leftToRightDiag);
			}			
		} else if (x <= outValueX && y >= topDiag && y <= bottomDiag) {
			// region IV
			w0Value = (outValueZ / outValueX) * x;
			if (localLogger.isEnabledFor(Level.DEBUG)) {
				localLogger.log(Level.DEBUG, "x/y : " + x + "/" + y + " is part of region IV");
				localLogger.log(Level.DEBUG, "w0:  " + w0Value);
				localLogger.log(Level.DEBUG, "Geraden Values " + topDiag + " / " + bottomDiag + " / " + rightToLeftDiag + " / " + leftToRightDiag);
			}	
		} else {
			// outside the membran?
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "x/y : " + x + "/" + y + " is not part of the Membran?!?");
				localLogger.log(Level.ERROR, "Midpoint " + outValueX + " / " + outValueY);
				localLogger.log(Level.ERROR, "Geraden Values " + topDiag + " / " + bottomDiag);
			}
			
			// Double.MIN_VALUE is the smallest positive double, not a negative number. NaN
			// coordinates also end up here, because every comparison with NaN is false.
			return Double.MIN_VALUE;
		}
		return w0Value;
	}
	
	/**
	 * 
	 * Returns the sin m
	 * 
	 * @param x 		x position
	 * @param y 		y position
	 * @param m			the m value
	 * 
	 * @return			the sin m
	 * 
	 */	
	public static double sinM(Double x, Double y, Integer m) {		
		// For integer m this is zero at x = 0 and x = a. Example: m = 1, x = a / 2 gives sin(π/2)
		// = 1. A null argument throws NullPointerException on unboxing.
		return Math.sin(m * Math.PI * (x / dimensionA));
	}
	
	/**
	 * 
	 * Returns the sin n
	 * 
	 * @param x 		x position
	 * @param y 		y position
	 * @param n			the n value
	 * 
	 * @return			the sin n
	 * 
	 */	
	public static double sinN(Double x, Double y, Integer n) {
		return Math.sin(n * Math.PI * (y / dimensionB));
	}
}
