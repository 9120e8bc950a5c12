package fhm.edu.fem.calc.objects;

import fhm.edu.fem.exception.FunctionCalculationException;
import fhm.edu.fem.util.logging.LoggingManager;

import java.lang.reflect.Method;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Provides functions implementations for line integral
 * evaluation.
 * 
 */
public class LineIntegralFunctions {

	protected static Logger localLogger = LoggingManager.getLogger(LineIntegralFunctions.class.getName());
	
	public final static String N_SIGMA = "nSigma";
	public final static String Q_ROOT = "qRoot";
	
	/**
	 * Static state shared by every caller and thread. storeCtabXYValues must run before qRoot, and
	 * each call overwrites the previous CTab.
	 */
	protected static double ctabXValues[] = null;
		
	protected static double ctabYValues[] = null;
	
	public static Method getMethod(String methodName) throws SecurityException, NoSuchMethodException {
        Class[] args = new Class[3];
        args[0] = Double.class;
        args[1] = Double.class;
        args[2] = Integer.class;
        return LineIntegralFunctions.class.getDeclaredMethod(methodName, args);
    }
	
	/**
	 * Stores x- and y-coordinates from the given
	 * third order element (CTab) in array ctabXValues
	 * and ctabYvalues
	 * @param ctab - third order element
	 */
	public static void storeCtabXYValues(CTab ctab) {
		// Index 0 is the left node, 1 the mid node and 2 the right node; qRoot relies on this
		// order.
		ctabXValues = new double[3];
		ctabYValues = new double[3];
		Node tmpNode = null;
		
		tmpNode = ctab.getLeftNode();
		ctabXValues[0] = tmpNode.getX();
		ctabYValues[0] = tmpNode.getY();
		
		tmpNode = ctab.getMidNode();
		ctabXValues[1] = tmpNode.getX();
		ctabYValues[1] = tmpNode.getY();
		
		tmpNode = ctab.getRightNode();
		ctabXValues[2] = tmpNode.getX();
		ctabYValues[2] = tmpNode.getY();
	}
	
	/**
	 * Quadratic shape function of the given position at sigma.
	 * @param sigma
	 * @param empty - just to fill the Functions signature 
	 * @param position
	 * @return value of n_sigma
	 * @throws FunctionCalculationException
	 */
	public static double nSigma(Double sigma, Double empty, Integer position) throws FunctionCalculationException {
        // Quadratic shape functions on sigma from 0 to 1, with nodes at 0, 0.5 and 1. At sigma =
        // 0.5 they give 0, 1, 0, and the values always sum to 1.
        switch (position) {
        case 1:
            return 1.0 - 3.0 * sigma + 2.0 * Math.pow(sigma, 2d);
        case 2:
            return 4.0 * sigma - 4 * Math.pow(sigma, 2d);
        case 3:
            return - 1.0 * sigma + 2.0 * Math.pow(sigma, 2d);
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown position in function vector given: " + position);
        	}
        	throw new FunctionCalculationException("Illegal position value: " + position);
        }
    }
	
	/**
	 * Length of the tangent vector at sigma, computed from the
	 * stored coordinates of the third order element.
	 * @param sigma
	 * @param empty - just to fill the Functions signature
	 * @param position
	 * @return value of q
	 * @throws FunctionCalculationException
	 */
	public static double qRoot(Double sigma, Double empty, Integer position) throws FunctionCalculationException {
	    
	    // With the arrays still null, because storeCtabXYValues has not run yet, this line throws
	    // NullPointerException.
	    if(ctabXValues.length < 3 || ctabYValues.length < 3) {
	    	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Insufficient number of x- and " +
    				"y-coordinates stored in the static arrays !");
        	}
	    	throw new FunctionCalculationException("Insufficient number of coordinates" +
    			" in static arrays !");
	    }
	    	
	    double valueX = 0.0; 
	    double valueY = 0.0;
	    
		// These factors are the sigma-derivatives of the three nSigma cases. For nodes at x = 0,
		// 1, 2 with y = 0, valueX is 2 for every sigma and valueY is 0, so qRoot returns 2.
		valueX = ctabXValues[0] * (-3.0 + 4.0 * sigma) + ctabXValues[1] *
        	(4.0 - 8.0 * sigma) + ctabXValues[2] * (-1.0 + 4.0 * sigma);
		valueY = ctabYValues[0] * (-3.0 + 4.0 * sigma) + ctabYValues[1] *
			(4.0 - 8.0 * sigma) + ctabYValues[2] * (-1.0 + 4.0 * sigma);
		
		// Never negative; it is 0 when the three nodes coincide. empty and position are ignored.
		return Math.sqrt(valueX * valueX + valueY * valueY);

	}
}
