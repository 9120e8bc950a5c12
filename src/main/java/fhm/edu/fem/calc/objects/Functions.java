/*
 * Supplies the integrand pieces of the equation's main form as static functions of the local
 * coordinates xi and eta plus a 1-based position index. Callers pick a function by name with
 * getMethod and the string constants below, then invoke the returned Method statically, with a
 * null target. Each h-function returns one component of a vector, chosen by position; an unknown
 * position is logged and raised as FunctionCalculationException. The q-functions ignore position
 * and return a scalar factor.
 */
package fhm.edu.fem.calc.objects;

import fhm.edu.fem.exception.FunctionCalculationException;
import fhm.edu.fem.util.logging.LoggingManager;

import java.lang.reflect.Method;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Provides functions of that part of the
 * equation main form that is to be
 * evaluated / integrated.
 * 
 */
public class Functions {
    
    protected static Logger localLogger = LoggingManager.getLogger(Functions.class.getName());
    
    /**
     * Each value must equal a declared method name exactly, because getMethod looks functions up
     * by this string; renaming a method without updating its constant makes the lookup throw
     * NoSuchMethodException.
     */
    public final static String PART_A_H1 = "partAh1";
    public final static String PART_A_H2 = "partAh2";
    public final static String PART_A_Q = "partAq";
    public final static String PART_B_H1 = "partBh1";
    public final static String PART_B_H2 = "partBh2";
    public final static String PART_B_Q = "partBq";
    public final static String PART_C_H1 = "partCh1";
    public final static String PART_C_H2 = "partCh2";
    public final static String PART_C_Q = "partCq";
    public final static String PART_D_H1 = "partDh1";
    public final static String PART_D_H2 = "partDh2";
    public final static String PART_D_Q = "partDq";
    public final static String PART_E_H1 = "partEh1";
    public final static String PART_E_H2 = "partEh2";
    public final static String PART_E_Q = "partEq";
    public final static String PART_F_H1 = "partFh1";
    public final static String PART_F_H2 = "partFh2";
    public final static String PART_F_Q = "partFq";
    public final static String ZERO = "zero";
    
    /**
     * The lookup uses exactly the boxed parameter types Double, Double, Integer, so every function
     * here must keep that signature; a method declared with primitive double or int would not be
     * found.
     */
    public static Method getMethod(String methodName) throws SecurityException, NoSuchMethodException {
        Class[] args = new Class[3];
        args[0] = Double.class;
        args[1] = Double.class;
        args[2] = Integer.class;
        return Functions.class.getDeclaredMethod(methodName, args);
    }
    
    /**
     * Returns 0.0 for any input, so a part can be selected by name and still add nothing.
     */
    public static double zero(Double xi, Double eta, Integer position) {
        return 0.0;    
    }
    
    public static double partAh1(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return xi * eta; 
    }
    
    /**
     * Same values as partAh1; the h2 variant shares the h1 formula here.
     */
    public static double partAh2(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return Functions.partAh1(xi, eta, position);
    }
    
    public static double partAq(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return 1.0;
    }
    
    /**
     * Linear triangle shape functions whose three components sum to 1 at any point, e.g. xi=0.2,
     * eta=0.3 gives 0.5, 0.2 and 0.3.
     */
    public static double partBh1(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        // Switching on the Integer unboxes it, so a null position throws NullPointerException
        // before the default branch is reached.
        switch (position) {
        case 1:
            return 1.0 - xi - eta;
        case 2:
            return xi;
        case 3:
            return eta;
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown position in function vector given !");
        	}
        	throw new FunctionCalculationException("Illegal position value !");
        }
    }
    
    public static double partBh2(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return Functions.partBh1(xi, eta, position);
    }
    
    public static double partBq(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return 1.0;
    }
    
    /**
     * Only positions 1 and 2 exist, so position 3 is rejected here although partBh1 and partDh1
     * accept it.
     */
    public static double partCh1(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        switch (position) {
        case 1:
            return xi;
        case 2:
            return eta;
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown position in function vector given !");
        	}
        	throw new FunctionCalculationException("Illegal position value !");
        }
    }
    
    public static double partCh2(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return Functions.partCh1(xi, eta, position);
    }
    
    public static double partCq(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return xi * eta;
    }
    
    public static double partDh1(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        switch (position) {
        case 1:
            return (1.0 - xi - eta);
        case 2:
            return xi;
        case 3:
            return eta;
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown position in function vector given !");
        	}
        	throw new FunctionCalculationException("Illegal position value !");
        }
    }
    
    /**
     * Returns 1.0 for every position, including values that partDh1 would reject with an
     * exception.
     */
    public static double partDh2(Double xi, Double eta, Integer position)  throws FunctionCalculationException {
        return 1.0;
    }
    
    public static double partDq(Double xi, Double eta, Integer position)  throws FunctionCalculationException {
        return 1.0;
    }
    
    /**
     * Six components whose sum is zero at any point: constants -3-1+4, xi terms 4+4-8 and eta
     * terms 4-4+4-4 all cancel. At xi=eta=0.25 position 1 gives -1 and position 4 gives 1.
     */
    public static double partEh1(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        switch (position) {
        case 1:
            return -3 + 4*xi + 4*eta;
        case 2:
            return -1 + 4*xi;
        case 3:
            return 0;
        case 4:
            return 4 - 8*xi - 4*eta;
        case 5:
            return 4*eta;
        case 6:
            return -4*eta;
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown position in function vector given !");
        	}
        	throw new FunctionCalculationException("Illegal position value !");
        }
    }
    
    /**
     * Counterpart of partEh1 with xi and eta roles swapped in positions 2 to 6; its six components
     * also sum to zero, e.g. the eta terms 4+4-8 cancel.
     */
    public static double partEh2(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        switch (position) {
        case 1:
            return -3 + 4*xi + 4*eta;
        case 2:
            return 0;
        case 3:
            return -1 + 4*eta;
        case 4:
            return -4*xi;
        case 5:
            return 4*xi;
        case 6:
            return 4 - 4*xi - 8*eta;
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown position in function vector given !");
        	}
        	throw new FunctionCalculationException("Illegal position value !");
        }
    }
    
    public static double partEq(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return 1.0;
    }
    
    /**
     * Position 1 is always 0.0, and positions 2 and 3 are negatives of each other, so the three
     * components sum to zero.
     */
    public static double partFh1(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        switch (position) {
        case 1:
            return 0.0;
        case 2:
            return -1.0 * xi;
        case 3:
            return xi;
        default:
        	if(localLogger.isEnabledFor(Level.ERROR)) {
        		localLogger.log(Level.ERROR, "Error: Unknown position in function vector given !");
        	}
        	throw new FunctionCalculationException("Illegal position value !");
        }
    }
    
    public static double partFh2(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return Functions.partFh1(xi, eta, position);
    }
    
    /**
     * Divides by xi in double arithmetic, so xi=0 yields Infinity rather than an exception, and
     * xi=2 gives 0.5.
     */
    public static double partFq(Double xi, Double eta, Integer position) throws FunctionCalculationException {
        return 1.0 / xi;
    }
}
