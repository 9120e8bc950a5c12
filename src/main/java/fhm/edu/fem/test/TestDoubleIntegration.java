/*
 * Runs a double Gauss integration over a square figure and prints the result to standard error.
 * The integrand functions are passed to FEMGaussQuadrature.calcIntegration as reflective Method
 * handles, so each one must keep the exact (Double, Double, Integer) signature that getMethod
 * looks up.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.FEMGaussQuadrature;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.constants.GaussConstants;

import java.lang.reflect.Method;

/**
 * This class tests the double integration with the Gauss - Quadrature
 * 
 */
public class TestDoubleIntegration
{

    public static void main(String[] args)
    {
        // test integration
        try
        {
            double a = 0; // lambda == 0
            double b = 1; // lambda == l, here, l == 1
            
            // h1 uses squared, while h2 and q both use the constant function one.
            Method h1 = getMethod("squared");
            Method h2 = getMethod("one");
            Method q = getMethod("one");
            int z1 = 1;
            int z2 = 1;
            // All four vectors are read for 4 points, so the x and y directions use the same rule.
            Vector ax = GaussConstants.get(4, GaussConstants.VALUE_A);
            Vector hx = GaussConstants.get(4, GaussConstants.VALUE_H);
            Vector ay = GaussConstants.get(4, GaussConstants.VALUE_A);
            Vector hy = GaussConstants.get(4, GaussConstants.VALUE_H);
            MathObject integralResultObject = null;

            // calculate integration
            integralResultObject = FEMGaussQuadrature.calcIntegration(a, b, h1, h2, q, z1, z2, ax, hx, ay, hy, GaussConstants.FIGURE_QUADRAT);
            System.err.println(integralResultObject);
        } catch (SecurityException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredMethod matches parameter types exactly. A method declared with primitive double
     * or int would not match these boxed classes and would throw NoSuchMethodException.
     */
    public static Method getMethod(String methodName) throws SecurityException, NoSuchMethodException
    {
        Class[] args = new Class[3];
        args[0] = Double.class;
        args[1] = Double.class;
        args[2] = Integer.class;
        return TestDoubleIntegration.class.getDeclaredMethod(methodName, args);
    }

    /**
     * Returns xi² + eta², so (0.5, 0.5) gives 0.5. The position argument is ignored.
     */
    public static double squared(Double xi, Double eta, Integer position)
    {
        return xi * xi + eta * eta;
    }

    public static double one(Double xi, Double eta, Integer position)
    {
        return 1;
    }
}
