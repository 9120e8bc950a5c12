package fhm.edu.fem.calc;

import fhm.edu.fem.app.FEMStartup;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixStandard;
import fhm.edu.fem.constants.GaussConstants;
import fhm.edu.fem.exception.FunctionCalculationException;
import fhm.edu.fem.util.logging.LoggingManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p><u>What This Class Does:</u><br> This class is a helper class to provide a functionality 
 * to numerically integrate a function showing at least one Vector or
 * Matrix (but the same instance). </p>
 * 
 * <p><u>What The Client Has To Know:</u><br> Apply one of the calc...Integration()-methods
 * to get the calculation result.</p>
 *
 */
public class FEMGaussQuadrature {
    
    /**
     * Caches the current logger instance. 
     */
    protected static Logger localLogger = 
        LoggingManager.getLogger(FEMGaussQuadrature.class.getName());

    /**
     * Private constructor: only the static methods are meant to be used.
     */
    private FEMGaussQuadrature() {

    }

    /**
     * <p><u>What This Method Does:</u><br> This method is the client method to calculate
     * a double integration. Calculates the main variables and
     * calls the inner calcDoubleInnerIntegration-method.</p>
     * 
     * <p>NOTICE: this method might be used only with 
     * integration dimensions that have given values for the 
     * calculation parameters ! (interpolation functions etc.)</p>
     * 
     * <p><u>What The Client Has To Know: </u><br> *Method signature RULE:<br>
     * <ul>
     * <li> 1. parameter = xi-value
     * <li> 2. parameter = eta-value
     * <li> 3. parameter = the result position (1 ~ result vector position 1, 2 ~ result vector position 2, ...)
     * </ul></p> 
     * 
     * <p><u>What The Client Has To Do:</u><br> Make sure, that no bad values are passed
     * into this method !!</p>
     * 
     * <p><u>The Client Gains: </u><br> A Matrix or Vector with the results of the double numeric integration.
     * 
     * @param ay the lower integration border for eta
     * @param by the upper integration border for eta
     * @param ax the lower integration border for xi
     * @param bx the upper integration border for xi
     * @param h1 the first interpolation function method: <b>has to meet the method signature rule</b>
     * @param h2 the second interpolation function method: <b>has to meet the method signature rule</b>
     * @param q the right side of the function
     * @param z1 the amount of columns in h1 / h2: the first (h-function) = considered value of the result vector:
     * Now look a x1: x1 needs the h1(z:1)-function, and x2: h1(z:2), ... 
     * @param z2 the amount of columns in h1 / h2: the second (h-function) = considered value of the result vector
     * @param gaussPointsx Vector with the Gauss-Points for xi
     * @param gaussWx Vector with the Weight for the Gauss-Points for xi
     * @param gaussPointsy Vector with the Gauss-Points for eta
     * @param gaussWy Vector with the Weight for the Gauss-Points for eta
     * @return the calculated double-assembled - function
     */
    public static MathObject calcDoubleIntegration(double ay, double by, 
            double ax, double bx, Method h1, Method h2, Method q, int z1, 
            int z2, Vector gaussPointsx, Vector gaussWx, 
            Vector gaussPointsy, Vector gaussWy) {
        
        MathObject resultObject = null;    
        
        // create the right result object class instances due to the passed parameters
        if (z1 == z2) {
            // we need a Matrix as result object
            resultObject = new MatrixStandard("GaussQuadrature Result", z1);
        }
        else if (z1 == 1 || z2 == 1) {
            // we need a Vector as result object
            if (z1 > z2) {
                // The vector length is the larger count. With z1 = 3 and z2 = 1 it has 3 entries,
                // indexed by r below.
                resultObject = new Vector("GaussQuadrature Result", z1);
            }
            else {
                resultObject = new Vector("GaussQuadrature Result", z2);
            }            
        }
        else {
            // Any other shape, such as z1 = 2 and z2 = 3, is logged and returns null without
            // integrating or aborting.
            if (localLogger.isEnabledFor(
                    Level.ERROR)) {
                localLogger.log(Level.ERROR, 
                        "Unknown result object requested (z1 / z2) :" + z1 + 
                        " / " + z2);
            }
            return null;
        }
        
        // go through the z-values of the h1 / h2 - functions and start
        // the calculation for each of the values
        for (int r = 1; r <= z1; r++) {
            // r and s are 1-based positions passed straight to h1 and h2 and to setValue.
            for (int s = 1; s <= z2; s++) {

                // initialize 
                double y = 0;
                // retOUT is reset for each (r, s) pair, so each entry is an independent integral.
                double retOUT = 0;

                // calculate
                for (int i = 1; i <= gaussWy.size(); i++) {
                    // initialize
                    double yv = 0 ;
                    // Maps a Gauss point g from [-1,1] onto [ay,by]. For example, ay = 0, by = 2
                    // and g = -0.57735 give 1*(-0.57735) + 1 = 0.42265.
                    y = ((by-ay)/2)*gaussPointsy.getValue(i) + ((by+ay)/2);
                    //calculate
                    yv = calcDoubleInnerIntegration(
                            ax, bx, h1, h2, q, gaussWx, gaussPointsx, y, r, s);
                    // A weight and a point are paired by the same 1-based index. The loop runs
                    // over the weight count, so gaussPointsy must have at least as many entries as
                    // gaussWy.
                    retOUT = retOUT + gaussWy.getValue(i)*yv;
                }
                // (by-ay)/2 is the Jacobian of that mapping. With h1 = h2 = q = 1 and two weights
                // of 1, the result is 2*(by-ay)/2 = by-ay, which is the length of the interval.
                retOUT = ((by-ay)/2)*retOUT;

                // now set the returned value into the result Object
                if (resultObject instanceof Matrix) {
                    ((Matrix)resultObject).setValue(r, s, retOUT);
                }
                else if (resultObject instanceof Vector) {
                    // which side has been wrote to in retOUT-creation 
                    // has to be set into vector resultObject too !
                    if (z1 > z2) {
                        ((Vector)resultObject).setValue(r, retOUT);
                    }
                    else {
                        ((Vector)resultObject).setValue(s, retOUT);
                    }
                }
            }
        }
        return resultObject;
    }
    
    /**
     * <p><u>What This Method Does:</u><br> This method makes the basic
     * inner integration over x; the y value is already passed as a parameter...</p>
     * 
     * <p><u>What The Client Has To Know:</u><br> You might have to pay attention
     * to the correctness of the y-value !</p>
     * 
     * <p><u>What The Client Has To Do:</u><br> Examine all the Gauss Point parameters
     * and every method that is passed due to its correctness.</p>
     * 
     * <p><u>The Client Gains:</u><br> A correct double value for the numerical
     * integration of the x-part of (in) the passed function.</p>
     * 
     * @param ax the lower integration border for xi
     * @param bx the upper integration border for xi
     * @param h1Method the first interpolation function that has to meet the method signature rule
     * @param h2Method the second interpolation function that has to meet the method signature rule
     * @param qMethod the right side of the function that has to meet the method signature rule
     * @param gaussWeights Vector with the Weight for the Gauss-Points
     * @param gaussPoints Vector with the Gauss-Points
     * @param y the y-value that has already been estimated by the calling-method
     * @param r the 'z' position for the first (h1 - function)
     * @param s the 'z' position for the second (h2 - function)
     * @return the correct double value for the numerical integration result, -1 on errors
     */
    private static double calcDoubleInnerIntegration(double ax, double bx, 
            Method h1Method, Method h2Method, Method qMethod,
            Vector gaussWeights, Vector gaussPoints, double y, int r, int s) {
        
        double x = 0;
        double retX = 0;
        double h1X, h2X, qX;
        
        try {
            // Same pairing rule as the outer loop: weights and points share an index, and the
            // weight count decides the number of points.
            for (int i = 1; i <= gaussWeights.size(); i++) {
    
                // calculate
                x = ((bx-ax)/2)*gaussPoints.getValue(i) + ((bx+ax)/2);
    
                // call the h1, h2 and q - method
                h1X = callMethodCalculation(h1Method, x, y, r);
                h2X = callMethodCalculation(h2Method, x, y, s);
                // q receives the Gauss point index i as its position, not r or s. So q is read
                // once per quadrature point, and gaussPoints must be built for the same point set
                // that q expects.
                qX = callMethodCalculation(qMethod, x, y, i);
                
                retX = retX + gaussWeights.getValue(i)*h1X*h2X*qX;
            }
            // (bx-ax)/2 is the Jacobian of the xi mapping, applied once after summing.
            retX = ((bx-ax)/2)*retX;
            return retX;
        } catch (FunctionCalculationException e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, 
                        "FunctionCalculationException, " +
                        "aborting GaussQuadrature !", e);
            }
            FEMStartup.abort(false);
        } catch (Exception e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, 
                        "An error occured during the GaussQuadrature !", e);
            }
            FEMStartup.abort(false);
        }
        // Reached only after a caught failure and FEMStartup.abort(false) has returned. The caller
        // adds -1 to its sum like any computed value.
        return -1;
    }
    
    /**
     * Gauss Quadrature for a single integration over one dimension
     * (the eta-value passed to the functions is always 0).
     * 
     * @param ay y-dimension min
     * @param by y-dimension max
     * @param h1Method width function pos 1 
     * @param h2Method width function pos 2
     * @param qMethod source function 
     * @param z1 width pos 1
     * @param z2 width pos 2
     * @param gaussPoints berechnete Gauss-Punkte
     * @param gaussWeights Gewichte von Gauss-Punkten
     * @return the calculated Matrix or Vector
     */
    public static MathObject calcSingleIntegration(double ay, double by, 
            Method h1Method, Method h2Method, Method qMethod, int z1, 
            int z2, Vector gaussPoints, Vector gaussWeights) {
        
        MathObject resultObject = null;
        
        // The try covers the whole calculation, so the first failed function call stops every
        // remaining (r, s) entry.
        try {
            
            // create the right result object class instances due to the passed parameters
            if (z1 == z2) {
                // we need a Matrix as result object
                resultObject = new MatrixStandard("GaussQuadrature Result", z1);
            }
            else if (z1 == 1 || z2 == 1) {
                // we need a Vector as result object
                if (z1 > z2) {
                    resultObject = new Vector("GaussQuadrature Result", z1);
                }
                else {
                    resultObject = new Vector("GaussQuadrature Result", z2);
                }
            }
            else {
                if (localLogger.isEnabledFor(Level.ERROR)) {
                    localLogger.log(Level.ERROR, 
                            "Unknown result object requested (z1 / z2) :" + 
                            z1 + " / " + z2);
                }
                return null;
            }

            // go through the z-values of the h1 / h2 - functions and start
            // the calculation for each of the values
            for (int r = 1; r <= z1; r++) {
                for (int s = 1; s <= z2; s++) {
                    
                    double x = 0;
                    double retOUT = 0;
                    
                    for (int i = 1; i <= gaussWeights.size(); i++) {
                        
                        double fi = 0;
                        double h1X, h2X, qX;
                        
                        // x is the integration variable mapped onto [ay,by], even though the
                        // borders are named for y.
                        x = ((by-ay)/2)*gaussPoints.getValue(i) + ((by+ay)/2);
                        
                        // call the h1, h2 and q - method
                        h1X = callMethodCalculation(h1Method, x, 0, r);
                        // h1 takes row index r and h2 takes column index s. Swapping them
                        // transposes a matrix result.
                        h2X = callMethodCalculation(h2Method, x, 0, s);
                        // The single integration always passes 0 as eta, so the functions must
                        // accept that value.
                        qX = callMethodCalculation(qMethod, x, 0, i);
                        
                        fi = h1X * h2X * qX;
                        
                        retOUT = retOUT + gaussWeights.getValue(i)*fi;
                    }
                    
                    retOUT = ((by-ay)/2)*retOUT;
                    
                    // now set the returned value into the result Object
                    if (resultObject instanceof Matrix) {
                        ((Matrix)resultObject).setValue(r, s, retOUT);
                    }
                    else if (resultObject instanceof Vector) {
                        // A vector result is indexed by whichever side is longer. The other loop
                        // runs only once.
                        if (z1 > z2) {
                            ((Vector)resultObject).setValue(r, retOUT);
                        }
                        else {
                            ((Vector)resultObject).setValue(s, retOUT);
                        }
                    }
                }
            }
            return resultObject;
        } catch (FunctionCalculationException e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, 
                        "FunctionCalculationException, " +
                         "aborting GaussQuadrature !", e);
            }
            FEMStartup.abort(false);
        } catch (Exception e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, 
                        "An error occured during the GaussQuadrature !", e);
            }
            FEMStartup.abort(false);
        }
        // Reached only after abort. Entries computed before the failure are kept, and later ones
        // keep whatever the constructor set.
        return resultObject;
    }
    

    /**
     * <p><u>What This Method Does:</u><br> This method is the client method to calculate
     * a double integration over a figure. Calculates the main variables and
     * calls the inner calcInnerIntegration-method.</p>
     * 
     * @param ay the lower integration border for eta (not used, eta is integrated over 0 to 1)
     * @param by the upper integration border for eta (not used, eta is integrated over 0 to 1)
     * @param h1 the first interpolation function method: has to meet the method signature rule
     * @param h2 the second interpolation function method: has to meet the method signature rule
     * @param q the right side of the function
     * @param z1 the amount of columns in h1 / h2: the first (h-function) = considered value of the result vector:
     * Now look a x1: x1 needs the h1(z:1)-function, and x2: h1(z:2), ... 
     * @param z2 the amount of columns in h1 / h2: the second (h-function) = considered value of the result vector
     * @param gaussPointsx Vector with the Gauss-Points for xi
     * @param gaussWx Vector with the Weight for the Gauss-Points for xi
     * @param gaussPointsy Vector with the Gauss-Points for eta
     * @param gaussWy Vector with the Weight for the Gauss-Points for eta
     * @param figure the input basic figure: triangle (3) or rectangle (4) 
     * @return the calculated double-assembled - function
     */
    public static MathObject calcIntegration(double ay, double by, 
            Method h1, Method h2, Method q, int z1, 
            int z2, Vector gaussPointsx, Vector gaussWx, 
            Vector gaussPointsy, Vector gaussWy, int figure) {
        
        // only triangles (3) and rectangles (4) are supported
        if ((figure != GaussConstants.FIGURE_TRIANGLE) 
                && (figure != GaussConstants.FIGURE_QUADRAT)) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, 
                        "Unknown figure: " + figure);
            }
            // An unsupported figure returns null before any result object is created.
            return null;        
        }

        MathObject resultObject = null;
        
        // create the right result object class instances due to the passed parameters
        if (z1 == z2) {
            // we need a Matrix as result object
            resultObject = new MatrixStandard(
            "GaussQuadrature Result",z1);
        }
        else if (z1 == 1 || z2 == 1) {
            // we need a Vector as result object
            if (z1 > z2) {
                resultObject = new Vector(
                "GaussQuadrature Result",z1);
            }
            else {
                resultObject = new Vector(
                "GaussQuadrature Result",z2);
            }            
        }
        else {
            if (localLogger.isEnabledFor(
                    Level.ERROR)) {
                localLogger.log(Level.ERROR, 
                        "Unknown result object requested (z1 / z2) :" 
                        + z1 + " / " + z2);
            }
            return null;
        }
        
        // go through the z-values of the h1 / h2 - functions and start
        // the calculation for each of the values
        for (int r = 1; r <= z1; r++) {
            for (int s = 1; s <= z2; s++) {

                // initialize 
                double y = 0;
                double retOUT = 0;

                // calculate
                for (int i = 1; i <= gaussWy.size(); i++) {
                    // initialize
                    double yv = 0 ;
                    // eta is always mapped onto the interval 0 to 1
                    y = 0.5*gaussPointsy.getValue(i) + 0.5;

                    //calculate
                    yv = calcInnerIntegration(gaussWx.size(), h1, h2, q, 
                            gaussWx, gaussPointsx, y, figure, r, s);

                    retOUT = retOUT + gaussWy.getValue(i)*yv;
                }
                // 0.5 is the Jacobian of mapping eta from [-1,1] onto [0,1]. ay and by are ignored
                // here.
                retOUT = 0.5*retOUT;

                // now set the returned value into the result Object
                if (resultObject instanceof Matrix) {
                    ((Matrix)resultObject).setValue(r, s, retOUT);
                }
                else if (resultObject instanceof Vector) {
                    // which side has been wrote to in retOUT-creation 
                    // has to be set into vector resultObject too !
                    if (z1 > z2) {
                        ((Vector)resultObject).setValue(r, retOUT);
                    }
                    else {
                        ((Vector)resultObject).setValue(s, retOUT);
                    }
                }
            }
        }
        return resultObject;
    }
    
    /**
     * Inner xi integration from 0 up to an eta-dependent border, so the domain can be a triangle
     * (3) or a rectangle (4). Only the first mx points and weights are used. The caller passes mx
     * = gaussWx.size(), so gaussPoints must hold at least mx entries.
     */
    private static double calcInnerIntegration(int mx, Method h1Method, 
            Method h2Method, Method qMethod, Vector gaussWeights, 
            Vector gaussPoints, double y, int figure, int iForH1, int iForH2) {
        
        double iX = 0;
        double retX = 0;
        double h1X, h2X, qX;
        double dy;
        
        try {
            
            // the upper xi border depends on eta and the figure
            dy = GaussConstants.evaluateDForFigure(y, figure);
            
            // The xi border is computed once per eta, before the loop, because every xi point on
            // this eta line shares it.
            for(int i = 1; i <= mx; i++) {

                // call the h1, h2 and q - method
                h1X = callMethodCalculation(h1Method , (dy/2)*gaussPoints.getValue(i) 
                        + dy/2, y, iForH1);
                // Each of h1, h2 and q gets the same mapped xi. xi = (dy/2)*g + dy/2 maps g in
                // [-1,1] onto [0, dy]. For example, dy = 0.5 and g = 0.57735 give xi =
                // 0.25*1.57735 = 0.3943.
                h2X = callMethodCalculation(h2Method, (dy/2)*gaussPoints.getValue(i) 
                        + dy/2, y, iForH2);
                qX = callMethodCalculation(qMethod, (dy/2)*gaussPoints.getValue(i) 
                        + dy/2, y, i);
    
                iX = h1X * h2X * qX;
                retX = retX + gaussWeights.getValue(i)*iX;
            }
            // dy/2 is the Jacobian of the [-1,1] to [0,dy] mapping. When dy is 0 the whole inner
            // integral is 0.
            retX = (dy/2)*retX;
           
            return retX;
        } catch (FunctionCalculationException e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, "FunctionCalculationException, " +
                		"aborting GaussQuadrature !", e);
            }
            FEMStartup.abort(false);
        } catch (Exception e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, "An error occured during the " +
                		"GaussQuadrature !", e);
            }
            FEMStartup.abort(false);
        }
        // Reached only after a caught failure and FEMStartup.abort(false) has returned. The caller
        // adds -1 to its sum like any computed value.
        return -1;
    }
    
    
    /**
     * <p><u>What This Method Does:</u><br> This method is a little helper 
     * method - it calls the corresponding method with two doubles and an int as 
     * parameters and the expected result as double.
     *  All Exceptions will be caught internally and will be thrown as a new
     *  FunctionCalculationException.</p>
     *  
     * <p><u>What The Client Has To Know:</u><br> The returned method
     * result must be a Double or an Integer that can be converted to a double.</p>
     * 
     * <p><u>What The Client Has To Do:</u><br> In case of an exception, 
     * log everything and abort !!!!</p>
     * 
     * <p><u>The Client Gains:</u><br> A double value for f(x).</p>
     * 
     * @param method the method to be called
     * @param x the double value - parameter 1
     * @param y the double value - parameter 2
     * @param position during the calculation we iterate over all position of 
     * a function - this value gives the iteration value (1 ~ first value, 2 ~ second value, ...)
     * @return the double function result
     * @throws FunctionCalculationException in case of any errors on calling/executing
     * the method
     */
   private static double callMethodCalculation(Method method, double x, 
           double y, int position) throws FunctionCalculationException { 

        // initialize
       Object[] arg = new Object[3];
       // invoke takes Object[], so the values are boxed here. Reflection unboxes them to match a
       // (double, double, int) signature.
       arg[0] = x;
       arg[1] = y;
       arg[2] = position;
       double retX = 0;          
       Object thisObj;
       
       try {
           // The null target means h1, h2 and q must be static methods. An instance method fails
           // here and is turned into a FunctionCalculationException.
           thisObj = method.invoke(null, arg);
           
           // cast needed due to reflection...
           if (thisObj instanceof Double) {
               retX = ((Double)thisObj).doubleValue();
           }
           else if (thisObj instanceof Integer) {
               // Only Double and Integer results are accepted. Any other type, or null from a void
               // method, falls through to the exception below.
               retX = ((Integer)thisObj).doubleValue();
           }
           else {
               if (localLogger.isEnabledFor(
                       Level.ERROR)) {
                   localLogger.log(Level.ERROR, 
                           "The return type of the function method is " +
                           "neither Double nor Integer : " + thisObj);
               }
               throw new FunctionCalculationException();
           } 
       } catch (IllegalArgumentException e) {
           if (localLogger.isEnabledFor(
                   Level.ERROR)) {
               localLogger.log(Level.ERROR, 
                       "The method signature did not match: (double, double," +
                       " int) !", e);
           }
           throw new FunctionCalculationException();
       } catch (IllegalAccessException e) {
           if (localLogger.isEnabledFor(
                   Level.ERROR)) {
               localLogger.log(Level.ERROR, 
                       "The called method is not accessible. Perhaps" +
                       " private?", e);
           }
           throw new FunctionCalculationException();
       } catch (InvocationTargetException e) {
           if (localLogger.isEnabledFor(
                   Level.ERROR)) {
               localLogger.log(Level.ERROR, 
                       "An exception has been thrown by an underlying method" +
                       " !", e);
           }
           throw new FunctionCalculationException();
       } catch (Exception e) {
           if (localLogger.isEnabledFor(
                   Level.ERROR)) {
               localLogger.log(Level.ERROR, 
                       "An general exception has been thrown !", e);
           }
           throw new FunctionCalculationException();
       }
       return retX;
       
    }   
}
