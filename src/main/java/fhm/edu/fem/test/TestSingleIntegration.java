/*
 * Runs one call of FEMGaussQuadrature.calcSingleIntegration on the interval 0 to 1 and prints the
 * result to standard error. The functions go in as reflected Method objects found by getMethod,
 * along with the Gauss constants fetched for 6.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.FEMGaussQuadrature;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.constants.GaussConstants;

import java.lang.reflect.Method;

public class TestSingleIntegration {
	public static void main(String args[]) {
		try {
			double a = 0.0d;
			double b = 1.0d;
			Method h1 = getMethod("xSquared");
			Method h2 = getMethod("one");
			Method q = getMethod("one");
			int xi = 1;
			Vector ay = GaussConstants.get(6, GaussConstants.VALUE_A);
			Vector hy = GaussConstants.get(6, GaussConstants.VALUE_H);
			
			MathObject result = null;
			
			result = FEMGaussQuadrature.calcSingleIntegration(a, 
															  b, 
															  h1, 
															  h2, 
															  q, 
															  xi, 
															  xi, 
															  ay, 
															  hy);
			
			System.err.println(result);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getDeclaredMethod matches parameter types exactly, so each function looked up must declare
	 * boxed (Double, Double, Integer) parameters. A primitive double would make the lookup throw
	 * NoSuchMethodException.
	 */
	public static Method getMethod(String methodName) throws SecurityException, NoSuchMethodException {
		final Class[] args = new Class[3];
        args[0] = Double.class;
        args[1] = Double.class;
        args[2] = Integer.class;
        return TestSingleIntegration.class.getDeclaredMethod(methodName, args);		
	}
	
	/**
	 * Ignores eta and position. For example, xi = 0.5 returns 0.25.
	 */
	public static double xSquared(Double xi, Double eta, Integer position) {
		return (xi * xi);
	}
	
	public static double one(Double xi, Double eta, Integer position) {
		return 1d;
	}
}
