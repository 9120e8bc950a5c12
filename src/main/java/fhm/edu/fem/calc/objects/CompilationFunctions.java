package fhm.edu.fem.calc.objects;

import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.exception.FunctionCalculationException;
import fhm.edu.fem.util.logging.LoggingManager;

import java.lang.reflect.Method;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds the shape functions, their derivatives, the Jacobian terms and a few constant integrands
 * for several element types. Every callable here has the signature (Double, Double, Integer) so
 * that getMethod can look it up by name alone. The X/Y, JAC, H and spanner functions read the
 * static node arrays. storeElementXYValues must be called for an element before any of them are
 * evaluated for it. That state is shared by every caller, so one element's evaluation has to
 * finish before the next element is stored.
 */
public class CompilationFunctions {
    // The local logger
    protected static Logger localLogger = LoggingManager
            .getLogger(CompilationFunctions.class.getName());

    /**
     * Simple constants for used method names for linear triangle.
     */
    public static final String TRIANGLE_LINEAR_N = "triangleLinearN";

    /**
     * Each value in this block must equal a method name in this class exactly, since getMethod
     * resolves it by reflection.
     */
    public static final String TRIANGLE_LINEAR_N_XI = "triangleLinearNXI";

    public static final String TRIANGLE_LINEAR_N_ETA = "triangleLinearNETA";

    public static final String TRIANGLE_LINEAR_X_XI = "triangleLinearXXI";

    public static final String TRIANGLE_LINEAR_X_ETA = "triangleLinearXETA";

    public static final String TRIANGLE_LINEAR_Y_XI = "triangleLinearYXI";

    public static final String TRIANGLE_LINEAR_Y_ETA = "triangleLinearYETA";

    /**
     * Names the method that returns 1/detJ, not detJ. It throws when detJ <= 0.
     */
    public static final String TRIANGLE_LINEAR_JACOBI = "triangleLinearJAC";

    /**
     * Names the method that returns detJ itself, because it inverts the already inverted value
     * from the JACOBI method. For example, detJ = 2 gives 0.5 from JACOBI and 2 from this one.
     */
    public static final String TRIANGLE_LINEAR_ONETHROUGHJAC = "triangleLinearJAConeThrough";

    public static final String TRIANGLE_LINEAR_H1 = "triangleLinearH1";

    public static final String TRIANGLE_LINEAR_H2 = "triangleLinearH2";

    /**
     * Simple constants for used method names for quadratic triangle.
     */
    public static final String TRIANGLE_QUADRATIC_N = "triangleQuadraticN";

    public static final String TRIANGLE_QUADRATIC_N_XI = "triangleQuadraticNXI";

    public static final String TRIANGLE_QUADRATIC_N_ETA = "triangleQuadraticNETA";

    public static final String TRIANGLE_QUADRATIC_X_XI = "triangleQuadraticXXI";

    public static final String TRIANGLE_QUADRATIC_X_ETA = "triangleQuadraticXETA";

    public static final String TRIANGLE_QUADRATIC_Y_XI = "triangleQuadraticYXI";

    public static final String TRIANGLE_QUADRATIC_Y_ETA = "triangleQuadraticYETA";

    /**
     * Same contract as the linear triangle: this method returns 1/detJ and rejects detJ <= 0.
     */
    public static final String TRIANGLE_QUADRATIC_JACOBI = "triangleQuadraticJAC";

    /**
     * Returns detJ, the reciprocal of what the JACOBI method returns.
     */
    public static final String TRIANGLE_QUADRATIC_ONETHROUGHJAC = "triangleQuadraticJAConeThrough";

    public static final String TRIANGLE_QUADRATIC_H1 = "triangleQuadraticH1";

    public static final String TRIANGLE_QUADRATIC_H2 = "triangleQuadraticH2";

    /**
     * Simple constants for used method names for linear quadrat.
     */
    public static final String QUADRAT_LINEAR_N = "quadratLinearN";

    public static final String QUADRAT_LINEAR_N_XI = "quadratLinearNXI";

    public static final String QUADRAT_LINEAR_N_ETA = "quadratLinearNETA";

    public static final String QUADRAT_LINEAR_X_XI = "quadratLinearXXI";

    public static final String QUADRAT_LINEAR_X_ETA = "quadratLinearXETA";

    public static final String QUADRAT_LINEAR_Y_XI = "quadratLinearYXI";

    public static final String QUADRAT_LINEAR_Y_ETA = "quadratLinearYETA";

    /**
     * Returns 1/detJ for the four-node quadrat and rejects detJ <= 0.
     */
    public static final String QUADRAT_LINEAR_JACOBI = "quadratLinearJAC";

    /**
     * Returns detJ, the reciprocal of what the JACOBI method returns.
     */
    public static final String QUADRAT_LINEAR_ONETHROUGHJAC = "quadratLinearJAConeThrough";

    public static final String QUADRAT_LINEAR_H1 = "quadratLinearH1";

    public static final String QUADRAT_LINEAR_H2 = "quadratLinearH2";

    /**
     * Simple constants for used method names for quadratic quadrat.
     */
    public static final String QUADRAT_QUADRATIC_N = "quadratQuadraticN";

    public static final String QUADRAT_QUADRATIC_N_XI = "quadratQuadraticNXI";

    public static final String QUADRAT_QUADRATIC_N_ETA = "quadratQuadraticNETA";

    public static final String QUADRAT_QUADRATIC_X_XI = "quadratQuadraticXXI";

    public static final String QUADRAT_QUADRATIC_X_ETA = "quadratQuadraticXETA";

    public static final String QUADRAT_QUADRATIC_Y_XI = "quadratQuadraticYXI";

    public static final String QUADRAT_QUADRATIC_Y_ETA = "quadratQuadraticYETA";

    /**
     * Returns 1/detJ for the eight-node quadrat and rejects detJ <= 0.
     */
    public static final String QUADRAT_QUADRATIC_JACOBI = "quadratQuadraticJAC";

    /**
     * Returns detJ, the reciprocal of what the JACOBI method returns.
     */
    public static final String QUADRAT_QUADRATIC_ONETHROUGHJAC = "quadratQuadraticJAConeThrough";

    public static final String QUADRAT_QUADRATIC_H1 = "quadratQuadraticH1";

    public static final String QUADRAT_QUADRATIC_H2 = "quadratQuadraticH2";

    /**
     * Simple constants for used method names for quadratic triangle pie-slice.
     */
    public static final String MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_N = "membraneCircleSectorTriangleQuadraticN";

    public static final String MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_NXI = "membraneCircleSectorTriangleQuadraticNXI";

    public static final String MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_NETA = "membraneCircleSectorTriangleQuadraticNETA";

    /**
     * Names the eta derivative already divided by ksi. Its closed form stays finite at ksi = 0,
     * where dividing at run time would give NaN.
     */
    public static final String MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_NETA_THROUGH_XI = "membraneCircleSectorTriangleQuadraticNETAThroughXI";

    /**
     * Simple constants for used method names for ring cutout.
     */
    public static final String MEMBRANE_CIRCLE_RING_Q_1 = "membraneCircleRingQ1";

    /**
     * Names the reciprocal of the interpolated radius. It gives Infinity rather than an exception
     * when that radius is zero.
     */
    public static final String MEMBRANE_CIRCLE_RING_Q_2 = "membraneCircleRingQ2";

    /**
     * Simple constants for used base method names
     */
    public static final String ZERO = "zero";

    /**
     * A constant integrand of 1 that ignores all of its arguments.
     */
    public static final String ONE = "one";

    /**
     * Returns the local coordinate itself and ignores eta and the position.
     */
    public static final String XI = "xi";

    /* temporary arrays that store the x and y coordinates of the nodes of the current element. */
    protected static double[] elementXValues;

    /**
     * Filled only by storeElementXYValues. Both arrays are null until its first call, so any X/Y
     * function evaluated before that throws NullPointerException on length.
     */
    protected static double[] elementYValues;

    /**
     * Radius and angle values are set only by storeRadiusAndAngle and stay 0 until then. The ring
     * functions read them on every call.
     */
    protected static double radius1 = 0;

    protected static double radius2 = 0;

    /**
     * The angles are stored here, but none of the functions shown read them.
     */
    protected static double angle1 = 0;

    protected static double angle2 = 0;

    /**
     * Simple constants for specific additional needed methods to handle the physical elements.
     */
    public static final String SPANNER_TRIANGLE_QUADRATIC_XI_X = "spannerTriangleQuadraticXIX";

    /**
     * Like the other constants, these must match the method names below exactly for getMethod to
     * find them.
     */
    public static final String SPANNER_TRIANGLE_QUADRATIC_XI_Y = "spannerTriangleQuadraticXIY";

    public static final String SPANNER_TRIANGLE_QUADRATIC_ETA_X = "spannerTriangleQuadraticETAX";

    public static final String SPANNER_TRIANGLE_QUADRATIC_ETA_Y = "spannerTriangleQuadraticETAY";

    public static final String SPANNER_QUADRAT_QUADRATIC_XI_X = "spannerQuadratQuadraticXIX";

    public static final String SPANNER_QUADRAT_QUADRATIC_XI_Y = "spannerQuadratQuadraticXIY";

    public static final String SPANNER_QUADRAT_QUADRATIC_ETA_X = "spannerQuadratQuadraticETAX";

    public static final String SPANNER_QUADRAT_QUADRATIC_ETA_Y = "spannerQuadratQuadraticETAY";

    public static final String SPANNER_QUADRAT_QUADRATIC_H1 = "spannerQuadratQuadraticH1";

    public static final String SPANNER_QUADRAT_QUADRATIC_H2 = "spannerQuadratQuadraticH2";

    public static final String SPANNER_TRIANGLE_QUADRATIC_H1 = "spannerTriangleQuadraticH1";

    public static final String SPANNER_TRIANGLE_QUADRATIC_H2 = "spannerTriangleQuadraticH2";

    /**
     * Names the constant integrands that are built from the material constant v read from
     * FEMManager.
     */
    public static final String SPANNER_S11_INTEGRAL_TWO_Q = "spannerS11IntegralTwoQ";

    public static final String SPANNER_S22_INTEGRAL_ONE_Q = "spannerS22IntegralOneQ";

    public static final String SPANNER_S12_INTEGRAL_ONE_Q = "spannerS12IntegralOneQ";

    public static final String SPANNER_S12_INTEGRAL_TWO_Q = "spannerS12IntegralTwoQ";

    /**
     * This method tries to return the method with the given name. The class is searched itself for
     * this method.
     * 
     * @param methodName the name of the method to be found
     * @return the found method
     * @throws SecurityException
     * @throws NoSuchMethodException
     */
    public static Method getMethod(String methodName) throws SecurityException,
            NoSuchMethodException {
        // building paramter array
        @SuppressWarnings("rawtypes")
        Class[] args = new Class[3];
        // The parameter types must be the boxed Double, Double, Integer. Every function below
        // declares exactly these three, even the ones that ignore some of their arguments.
        args[0] = Double.class;
        args[1] = Double.class;
        args[2] = Integer.class;

        // getDeclaredMethod matches the name exactly, case included, and only looks at methods
        // declared in this class. A name that differs in any letter, or a method that takes
        // primitive double or int, ends in NoSuchMethodException instead of a lookup.
        return CompilationFunctions.class.getDeclaredMethod(methodName, //
                args);
    }

    /**
     * Method that stores the x and y coordinates of the nodes of the current element.
     * 
     * @param tempElement the Element that should be worked on. The stored nodes of this Element are
     *            used to set up the values in the static arrays.
     */
    public static void storeElementXYValues(Element tempElement) {
        // First get the NodeList of the current element in form of right order of getX() and getY()
        NodeList tempNL = tempElement.getNodeList();

        // instantiate the arrays
        elementXValues = new double[tempNL.size()];
        // Both arrays get the element's full node count. The checks in the X/Y functions only
        // demand a minimum, so extra nodes are kept but ignored.
        elementYValues = new double[tempNL.size()];

        // Store x and y values
        for (int i = 1; i <= tempNL.size(); i++) {
            // getNodeInCorrectOrder counts from 1, while the arrays count from 0. Node i therefore
            // lands in slot i - 1. The X/Y loops rely on slot k holding the node whose shape
            // function number is k + 1.
            elementXValues[i - 1] = tempNL.getNodeInCorrectOrder(i).getX(); // lower limit =
                                                                            // 1!!
            elementYValues[i - 1] = tempNL.getNodeInCorrectOrder(i).getY();
        }
    }

    /**
     * Method to store the radius and angle of the physical element this member is located in.
     * 
     * @param sr1 first radius
     * @param sr2 second radius
     * @param sa1 first angle
     * @param sa2 second angle
     */
    public static void storeRadiusAndAngle(double sr1, double sr2, double sa1, double sa2) {
        // Overwrites the previous element's values. The ring functions read whichever values were
        // stored last.
        radius1 = sr1;
        radius2 = sr2;
        angle1 = sa1;
        angle2 = sa2;
    }

    /****************************************************************************************************************************
     * This method returns 0. It is a normal ansatz function.
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double zero(Double xi, Double eta, Integer position) {
        // Ignores all arguments, so it never throws for an out-of-range position.
        return 0.0d;
    }

    /****************************************************************************************************************************
     * This method returns just 1.
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double one(Double xi, Double eta, Integer position) {
        // Ignores all arguments, so it never throws for an out-of-range position.
        return 1.0d;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the i-th norm. function at position (ksi,eta) of a linear triangle element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearN(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double f1 = 0.0;
        switch (numberofnode) {
        case 1:
            // Node 1 sits at (0,0), node 2 at (1,0) and node 3 at (0,1). The reference triangle is
            // therefore ksi, eta >= 0 with ksi + eta <= 1, and the three values sum to 1
            // everywhere.
            f1 = 1.0d - ksi - eta;
            break;
        case 2:
            f1 = ksi;
            break;
        case 3:
            f1 = eta;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            // The log call is guarded so the message is only built when ERROR is enabled. The
            // exception is thrown whatever the log level, for any position outside 1 to 3,
            // including zero and negative values. A null position throws NullPointerException in
            // the switch instead.
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative of the i-th norm. function at position (ksi,eta) of a linear triangle element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearNXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double f1 = 0.0;
        switch (numberofnode) {
        case 1:
            f1 = -1.0d;
            break;
        case 2:
            f1 = 1.0d;
            break;
        case 3:
            f1 = 0.0d;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative of the i-th norm. function at position (ksi,eta) of a linear triangle element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearNETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double f1 = 0.0;
        switch (numberofnode) {
        case 1:
            f1 = -1.0d;
            break;
        case 2:
            f1 = 0.0d;
            break;
        case 3:
            f1 = 1.0d;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "x" of a linear triangle element at position (ksi,eta)
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearXXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // triangle elements!
        if (elementXValues.length < 3 || elementYValues.length < 3) {
            // A stored element with fewer than three nodes is rejected here. The loop below would
            // otherwise run past the end of the array.
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double xsignatur = 0.0;
        // Node number i + 1 goes with array slot i. The numberofnode argument is never used here.
        // Only the first three stored nodes count, so a six-node element contributes its corners,
        // which are numbered 1 to 3 in the quadratic order too.
        for (int i = 0; i < 3; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * triangleLinearNXI(ksi, eta, i + 1);
        }

        // calculated value
        return xsignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "x" of a linear triangle element at position (ksi,eta)
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearXETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // triangle elements!
        if (elementXValues.length < 3 || elementYValues.length < 3) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double xsignatur = 0.0;
        for (int i = 0; i < 3; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * triangleLinearNETA(ksi, eta, i + 1); // lower
                                                                                               // limit
                                                                                               // =
                                                                                               // 1!!
        }

        // calculated value
        return xsignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "y" of a linear triangle element at position (ksi,eta)
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearYXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // triangle elements!
        if (elementXValues.length < 3 || elementYValues.length < 3) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 3; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * triangleLinearNXI(ksi, eta, i + 1); // lower
                                                                                              // limit
                                                                                              // =
                                                                                              // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "y" of a linear triangle element at position (ksi,eta)
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearYETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // triangle elements!
        if (elementXValues.length < 3 || elementYValues.length < 3) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 3; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * triangleLinearNETA(ksi, eta, i + 1); // lower
                                                                                               // limit
                                                                                               // =
                                                                                               // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the jacobi determinate of a linear triangle element at position (ksi,eta) and returns its
     * reciprocal.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearJAC(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // detJ = x_xi * y_eta - x_eta * y_xi. Nodes (0,0), (2,0), (0,1) give 2 * 1 - 0 * 0 = 2, so
        // this returns 0.5. Listing the same nodes clockwise, as (0,0), (0,1), (2,0), gives 0 * 0
        // - 2 * 1 = -2, and the check below throws.
        functionValuejac = triangleLinearXXI(ksi, eta, numberofnode)
                * triangleLinearYETA(ksi, eta, numberofnode);
        functionValuejac -= triangleLinearXETA(ksi, eta, numberofnode)
                * triangleLinearYXI(ksi, eta, numberofnode);

        // Check the value and throw an exception if necessary
        if (functionValuejac <= 0.0) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR, "Error: Value of detJ is not > 0.0: "
                        + functionValuejac);
            throw new FunctionCalculationException("Value of detJ is not > 0.0: "
                    + functionValuejac);
        }

        // calculated value
        return 1.0d / functionValuejac;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the jacobi determinate of a linear triangle element at position (ksi,eta) and
     * returns it back with a 1 divided by the result.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearJAConeThrough(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // triangleLinearJAC already returns 1/detJ, so this division yields detJ again. It can
        // never divide by zero, because the JAC method throws first when detJ <= 0.
        functionValuejac = triangleLinearJAC(ksi, eta, numberofnode);

        // calculated value
        return 1.0d / functionValuejac;
    }

    /*****************************************************************************************************************************
     * This method calculates 'h1' for linear triangle element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearH1(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h1 = 0.0d;
        // N_xi * y_eta - N_eta * y_xi equals detJ times dN/dx, by the inverse of the 2x2 Jacobian.
        // For nodes (0,0), (2,0), (0,1) and node 2, this is 1 * 1 - 0 * 0 = 1 = 2 * 0.5.
        h1 = triangleLinearNXI(ksi, eta, numberofnode) * triangleLinearYETA(ksi, eta, numberofnode);
        h1 -= triangleLinearNETA(ksi, eta, numberofnode) * triangleLinearYXI(ksi, eta, numberofnode);
        return h1;
    }

    /*****************************************************************************************************************************
     * This method calculates 'h2' for linear triangle element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleLinearH2(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h2 = 0.0d;
        // -N_xi * x_eta + N_eta * x_xi equals detJ times dN/dy. For the same nodes and node 2,
        // this is -1 * 0 + 0 * 2 = 0.
        h2 = -1.0d * triangleLinearNXI(ksi, eta, numberofnode)
                * triangleLinearXETA(ksi, eta, numberofnode);
        h2 += triangleLinearNETA(ksi, eta, numberofnode) * triangleLinearXXI(ksi, eta, numberofnode);
        return h2;
    }

    /****************************************************
     * QUADRATIC TRIANGLE
     ***************************************************/

    /*****************************************************************************************************************************
     * This method calculates the value of the i-th norm. function at position (ksi,eta) of a quadratic triangle element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    // Pj = ai + bi*ksi + ci*eta + di*ksi^2 + ei * ksi*eta + fi*eta^2
    public static double triangleQuadraticN(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double f1 = 0.0;
        // This is a different order of local numbering
        // compared to the tensor order used for the quadrat elements!!!
        switch (numberofnode) {
        case 1:
            // Corners 1, 2, 3 are at (0,0), (1,0), (0,1). Node 4 is at (0.5,0) on edge 1-2, node 5
            // at (0.5,0.5) on edge 2-3, and node 6 at (0,0.5) on edge 3-1. Each function is 1 at
            // its own node and 0 at the other five.
            f1 = (1.0d - ksi - eta) * (1.0d - 2.0d * ksi - 2.0d * eta);
            break;
        case 2:
            f1 = ksi * (2.0d * ksi - 1.0d);
            break;
        case 3:
            f1 = eta * (2.0d * eta - 1.0d);
            break;
        case 4:
            f1 = 4.0d * ksi * (1.0d - ksi - eta);
            break;
        case 5:
            f1 = 4.0d * ksi * eta;
            break;
        case 6:
            f1 = 4.0d * eta * (1.0d - ksi - eta);
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative of the i-th norm. function at position (ksi,eta) of a quadratic triangle
     * element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticNXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double f1 = 0.0;
        // This is a different order of local numbering
        // compared to the tensor order used for the quadrat elements!!!
        switch (numberofnode) {
        case 1:
            // Each case is the ksi derivative of the matching case in triangleQuadraticN. Nodes 1
            // and 2 are the only ones with a constant term in this column.
            f1 = -3.0d + 4.0d * ksi + 4.0d * eta;
            break;
        case 2:
            f1 = -1.0d + 4.0d * ksi;
            break;
        case 3:
            f1 = 0.0d;
            break;
        case 4:
            f1 = 4.0d - 8.0d * ksi - 4.0d * eta;
            break;
        case 5:
            f1 = 4.0d * eta;
            break;
        case 6:
            f1 = -4.0d * eta;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative of the i-th norm. function at position (ksi,eta) of a quadratic triangle
     * element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticNETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double f1 = 0.0;
        // This is a different order of local numbering
        // compared to the tensor order used for the quadrat elements!!!
        switch (numberofnode) {
        case 1:
            f1 = -3.0d + 4.0d * ksi + 4.0d * eta;
            break;
        case 2:
            f1 = 0.0d;
            break;
        case 3:
            f1 = -1.0d + 4.0d * eta;
            break;
        case 4:
            f1 = -4.0d * ksi;
            break;
        case 5:
            f1 = 4.0d * ksi;
            break;
        case 6:
            f1 = 4.0d - 4.0d * ksi - 8.0d * eta;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "x" of a quadratic triangle element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticXXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        // Six stored nodes are required and only the first six are used, with node i + 1 paired
        // with slot i. The X/Y functions for the quadratic triangle share this layout.
        double xsignatur = 0.0;
        for (int i = 0; i < 6; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * triangleQuadraticNXI(ksi, eta, i + 1); // lower
                                                                                                 // limit
                                                                                                 // =
                                                                                                 // 1!!
        }

        // calculated value
        return xsignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "x" of a quadratic triangle element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticXETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double xsignatur = 0.0;
        for (int i = 0; i < 6; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * triangleQuadraticNETA(ksi, eta, i + 1); // lower
                                                                                                  // limit
                                                                                                  // =
                                                                                                  // 1!!
        }

        // calculated value
        return xsignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "y" of a quadratic triangle element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticYXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 6; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * triangleQuadraticNXI(ksi, eta, i + 1); // lower
                                                                                                 // limit
                                                                                                 // =
                                                                                                 // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "y" of a quadratic triangle element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticYETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 6; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * triangleQuadraticNETA(ksi, eta, i + 1); // lower
                                                                                                  // limit
                                                                                                  // =
                                                                                                  // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the jacobi determinate of a quadratic triangle element at position (ksi,eta) and returns its
     * reciprocal. The provided number of the norm. function is just a test of correct numbering within the calling loop and should never
     * occur here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticJAC(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // Same determinant as the linear case, built from the six-node derivatives. When the
        // midside nodes lie at their edge midpoints, it equals the linear triangle's detJ through
        // the corners.
        functionValuejac = triangleQuadraticXXI(ksi, eta, numberofnode)
                * triangleQuadraticYETA(ksi, eta, numberofnode);
        functionValuejac -= triangleQuadraticXETA(ksi, eta, numberofnode)
                * triangleQuadraticYXI(ksi, eta, numberofnode);

        // Check the value and throw an exception if necessary
        if (functionValuejac <= 0.0) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR, "Error: Value of detJ is not > 0.0: "
                        + functionValuejac);
            throw new FunctionCalculationException("Value of detJ is not > 0.0: "
                    + functionValuejac);
        }

        // calculated value
        return 1.0d / functionValuejac;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the jacobi determinate of a quadratic triangle element at position (ksi,eta) and returns it with a 1
     * divided by the result back.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticJAConeThrough(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // Undoes the reciprocal taken in triangleQuadraticJAC, so this returns detJ.
        functionValuejac = triangleQuadraticJAC(ksi, eta, numberofnode);

        // calculated value
        return 1.0d / functionValuejac;
    }

    /*****************************************************************************************************************************
     * This method calculates 'h1' for a quadratic triangle element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticH1(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h1 = 0.0d;
        // Equals detJ times dN/dx for node numberofnode. Unlike the X/Y functions, this method
        // passes the position on, so it throws for positions outside 1 to 6.
        h1 = triangleQuadraticNXI(ksi, eta, numberofnode)
                * triangleQuadraticYETA(ksi, eta, numberofnode);
        h1 -= triangleQuadraticNETA(ksi, eta, numberofnode)
                * triangleQuadraticYXI(ksi, eta, numberofnode);
        return h1;
    }

    /*****************************************************************************************************************************
     * This method calculates 'h2' for a quadratic triangle element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double triangleQuadraticH2(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h2 = 0.0d;
        // Equals detJ times dN/dy for node numberofnode, with the same 1 to 6 range.
        h2 = -1.0d * triangleQuadraticNXI(ksi, eta, numberofnode)
                * triangleQuadraticXETA(ksi, eta, numberofnode);
        h2 += triangleQuadraticNETA(ksi, eta, numberofnode)
                * triangleQuadraticXXI(ksi, eta, numberofnode);
        return h2;
    }

    /****************************************************
     * LINEAR QUADRAT
     ***************************************************/

    /*****************************************************************************************************************************
     * This method calculates the value of the i-th norm. function at position (ksi,eta) of a quadrat element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearN(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // function values
        double f1 = 0.0d;
        // This is the ordering of the local coordinates as used for the tensor product!
        switch (numberofnode) {
        case 1:
            // Nodes run counterclockwise: 1 at (0,0), 2 at (1,0), 3 at (1,1), 4 at (0,1). The
            // reference square is therefore [0,1] x [0,1], not [-1,1] x [-1,1].
            f1 = (1.0d - ksi) * (1.0d - eta);
            break;
        case 2:
            f1 = ksi * (1.0d - eta);
            break;
        case 3:
            f1 = ksi * eta;
            break;
        case 4:
            f1 = (1.0d - ksi) * eta;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative of the i-th norm. function at position (ksi,eta) of a quadrat element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearNXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // function values
        double f1 = 0.0d;
        // This is the ordering of the local coordinates as used for the tensor product!
        switch (numberofnode) {
        case 1:
            // These derivatives assume the 0-to-1 square, so each one has magnitude at most 1
            // there.
            f1 = -1.0d + eta;
            break;
        case 2:
            f1 = 1.0d - eta;
            break;
        case 3:
            f1 = eta;
            break;
        case 4:
            f1 = -1.0d * eta;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative of the i-th norm. function at position (ksi,eta) of a quadrat element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearNETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // function values
        double f1 = 0.0d;
        // This is the ordering of the local coordinates as used for the tensor product!
        switch (numberofnode) {
        case 1:
            f1 = -1.0d + ksi;
            break;
        case 2:
            f1 = -1.0d * ksi;
            break;
        case 3:
            f1 = ksi;
            break;
        case 4:
            f1 = 1.0d - ksi;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated values
        return f1;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "x" of a quadrat element at position (ksi,eta)! The
     * provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearXXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // quadrat elements!
        if (elementXValues.length < 4 || elementYValues.length < 4) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        // Requires four stored nodes. The quadratic quadrat numbers its corners 1 to 4 in this
        // same order, so an eight-node element also yields its corner geometry here.
        double xsignatur = 0.0;
        for (int i = 0; i < 4; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * quadratLinearNXI(ksi, eta, i + 1); // lower
                                                                                             // limit
                                                                                             // =
                                                                                             // 1!!
        }

        // calculated value
        return xsignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "x" of a quadrat element at position (ksi,eta)! The
     * provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearXETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // quadrat elements!
        if (elementXValues.length < 4 || elementYValues.length < 4) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double xsignatur = 0.0;
        for (int i = 0; i < 4; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * quadratLinearNETA(ksi, eta, i + 1); // lower
                                                                                              // limit
                                                                                              // =
                                                                                              // 1!!
        }

        // calculated value
        return xsignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "y" of a quadrat element at position (ksi,eta)! The
     * provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearYXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // quadrat elements!
        if (elementXValues.length < 4 || elementYValues.length < 4) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 4; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * quadratLinearNXI(ksi, eta, i + 1); // lower
                                                                                             // limit
                                                                                             // =
                                                                                             // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "y" of a quadrat element at position (ksi,eta)! The
     * provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearYETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for linear
        // quadrat elements!
        if (elementXValues.length < 4 || elementYValues.length < 4) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 4; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * quadratLinearNETA(ksi, eta, i + 1); // lower
                                                                                              // limit
                                                                                              // =
                                                                                              // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the jacobi determinate of a quadrat element at position (ksi,eta) and returns its reciprocal.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearJAC(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // For nodes (0,0), (2,0), (2,1), (0,1), x_xi = 2 and y_eta = 1 everywhere, while x_eta =
        // y_xi = 0. That gives detJ = 2 and a return of 0.5. A clockwise node order makes detJ
        // negative, and the method throws.
        functionValuejac = quadratLinearXXI(ksi, eta, numberofnode)
                * quadratLinearYETA(ksi, eta, numberofnode);
        functionValuejac -= quadratLinearXETA(ksi, eta, numberofnode)
                * quadratLinearYXI(ksi, eta, numberofnode);

        // Check the value and throw an exception if necessary
        if (functionValuejac <= 0.0) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR, "Error: Value of detJ is not > 0.0: "
                        + functionValuejac);
            throw new FunctionCalculationException("Value of detJ is not > 0.0: "
                    + functionValuejac);
        }

        // calculated value
        return 1.0d / functionValuejac;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the jacobi determinate of a quadrat element at position (ksi,eta) and returns it with a 1 divided by
     * the result back.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearJAConeThrough(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // Returns detJ, because quadratLinearJAC already returns its reciprocal.
        functionValuejac = quadratLinearJAC(ksi, eta, numberofnode);

        // calculated value
        return 1.0d / functionValuejac;
    }

    /**
     * This method calculates 'h1' for a quadrat element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearH1(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h1 = 0.0d;
        // Equals detJ times dN/dx. The numberofnode argument must be 1 to 4 here.
        h1 = quadratLinearNXI(ksi, eta, numberofnode) * quadratLinearYETA(ksi, eta, numberofnode);
        h1 -= quadratLinearNETA(ksi, eta, numberofnode) * quadratLinearYXI(ksi, eta, numberofnode);
        return h1;
    }

    /**
     * This method calculates 'h2' for a quadrat element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratLinearH2(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h2 = 0.0d;
        // Equals detJ times dN/dy. The numberofnode argument must be 1 to 4 here.
        h2 = -1.0d * quadratLinearNXI(ksi, eta, numberofnode)
                * quadratLinearXETA(ksi, eta, numberofnode);
        h2 += quadratLinearNETA(ksi, eta, numberofnode) * quadratLinearXXI(ksi, eta, numberofnode);
        return h2;
    }

    /****************************************************
     * QUADRATIC QUADRAT
     ***************************************************/

    /**
     * This method calculates the value of the i-th norm. function at position (ksi,eta) of a quadratic quadrat element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticN(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // function values
        double function = 0.0d;

        switch (numberofnode) {
        case 1:
            // Corners 1 to 4 are at (0,0), (1,0), (1,1), (0,1). Midside nodes 5 to 8 are at
            // (0.5,0), (1,0.5), (0.5,1), (0,0.5). Node 2, for example, gives -1 * 1 * 1 * (1 - 2)
            // = 1 at (1,0).
            function = (1.0d - ksi) * (1.0d - eta) * (1.0d - 2.0d * ksi - 2.0d * eta);
            break;
        case 2:
            function = -1.0d * ksi * (1.0d - eta) * (1.0d - 2.0d * ksi + 2.0d * eta);
            break;
        case 3:
            function = -1.0d * ksi * eta * (3.0d - 2.0d * ksi - 2.0d * eta);
            break;
        case 4:
            function = -1.0d * eta * (1.0d - ksi) * (1.0d + 2.0d * ksi - 2.0d * eta);
            break;
        case 5:
            function = 4.0d * ksi * (1.0d - ksi) * (1.0d - eta);
            break;
        case 6:
            function = 4.0d * ksi * eta * (1.0d - eta);
            break;
        case 7:
            function = 4.0d * ksi * eta * (1.0d - ksi);
            break;
        case 8:
            function = 4.0d * eta * (1.0d - ksi) * (1.0d - eta);
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }

        // calculated value
        return function;
    }

    /**
     * This method calculates the value of the ksi-derivative of the i-th norm. function at position (ksi,eta) of a quadratic quadrat element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticNXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // function values
        double function = 0.0d;

        switch (numberofnode) {
        case 1:
            // Expanded form of the ksi derivative of case 1 above. Any edit to a shape function
            // must be repeated here and in quadratQuadraticNETA.
            function = -3.0d + 5.0d * eta + 4.0d * ksi - 2.0d * Math.pow(eta, 2.0d) - 4.0d * eta
                    * ksi;
            break;
        case 2:
            function = -1.0d - eta + 4.0d * ksi + 2.0d * Math.pow(eta, 2.0d)
                    - 4.0d * eta * ksi;
            break;
        case 3:
            function = -3.0d * eta + 2.0d * Math.pow(eta, 2.0d) + 4.0d * eta * ksi;
            break;
        case 4:
            // Left in product form: the derivative of -eta(1-ksi)(1+2ksi-2eta) with respect to
            // ksi.
            function = eta * (1.0d + 2.0d * ksi - 2.0d * eta) + (-2.0d) * eta * (1.0d - ksi);
            break;
        case 5:
            function = 4.0d - 4.0d * eta - 8.0d * ksi + 8.0d * eta * ksi;
            break;
        case 6:
            function = 4.0d * eta - 4.0d * Math.pow(eta, 2.0d);
            break;
        case 7:
            function = 4.0d * eta - 8.0d * eta * ksi;
            break;
        case 8:
            function = -4.0d * eta + 4.0d * Math.pow(eta, 2.0d);
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated value
        return function;
    }

    /**
     * This method calculates the value of the eta-derivative of the i-th norm. function at position (ksi,eta) of a quadratic quadrat element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticNETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // function values
        double function = 0.0d;

        switch (numberofnode) {
        case 1:
            // Mirror of the ksi derivative of case 1, with ksi and eta swapped.
            function = -3.0d + 5.0d * ksi + 4.0d * eta - 2.0d * Math.pow(ksi, 2.0d) - 4.0d * eta
                    * ksi;
            break;
        case 2:
            // Derivative of -ksi(1-eta)(1-2ksi+2eta) with respect to eta, expanded.
            function = (-1.0d) * ksi - 2.0d * Math.pow(ksi, 2.0d) + 4.0d * eta * ksi;
            break;
        case 3:
            function = -3.0d * ksi + 2.0d * Math.pow(ksi, 2.0d) + 4.0d * eta * ksi;
            break;
        case 4:
            function = -1.0d - ksi + 4.0d * eta + 2.0d * Math.pow(ksi, 2.0d) - 4.0d * eta
                    * ksi;
            break;
        case 5:
            function = (-4.0d) * ksi + 4.0d * Math.pow(ksi, 2.0d);
            break;
        case 6:
            function = 4.0d * ksi - 8.0d * eta * ksi;
            break;
        case 7:
            function = 4.0d * ksi - 4.0d * Math.pow(ksi, 2.0d);
            break;
        case 8:
            function = 4.0d - 4.0d * ksi - 8.0d * eta + 8.0d * eta * ksi;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated value
        return function;
    }

    /**
     * This method calculates the value of the ksi-derivative the isoparametric function "x" of a quadratic quadrat element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticXXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        // Eight stored nodes are required, in the corner-then-midside order of quadratQuadraticN.
        double xsignatur = 0.0;
        for (int i = 0; i < 8; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * quadratQuadraticNXI(ksi, eta, i + 1); // lower
                                                                                                // limit
                                                                                                // =
                                                                                                // 1!!
        }

        // calculated value
        return xsignatur;
    }

    /**
     * This method calculates the value of the eta-derivative the isoparametric function "x" of a quadratic quadrat element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticXETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double xsignatur = 0.0;
        for (int i = 0; i < 8; i++) {
            // Add ansatz function values
            xsignatur += elementXValues[i] * quadratQuadraticNETA(ksi, eta, i + 1); // lower
                                                                                                 // limit
                                                                                                 // =
                                                                                                 // 1!!
        }

        // calculated value
        return xsignatur;
    }

    /**
     * This method calculates the value of the ksi-derivative the isoparametric function "y" of a quadratic quadrat element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticYXI(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 8; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * quadratQuadraticNXI(ksi, eta, i + 1); // lower
                                                                                                // limit
                                                                                                // =
                                                                                                // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /**
     * This method calculates the value of the eta-derivative the isoparametric function "y" of a quadratic quadrat element at position
     * (ksi,eta)! The provided number of the norm. function is just a test of correct numbering within the calling loop and should never occur
     * here!
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticYETA(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }

        double ysignatur = 0.0;
        for (int i = 0; i < 8; i++) {
            // Add ansatz function values
            ysignatur += elementYValues[i] * quadratQuadraticNETA(ksi, eta, i + 1); // lower
                                                                                                 // limit
                                                                                                 // =
                                                                                                 // 1!!
        }

        // calculated value
        return ysignatur;
    }

    /**
     * This method calculates the value of the jacobi determinate of a quadratic quadrat element at position (ksi,eta) and returns its
     * reciprocal.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticJAC(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // Rejects detJ <= 0 at the given point. With curved edges, a point in the element can fail
        // even when the corners are ordered counterclockwise.
        functionValuejac = quadratQuadraticXXI(ksi, eta, numberofnode)
                * quadratQuadraticYETA(ksi, eta, numberofnode);
        functionValuejac -= quadratQuadraticXETA(ksi, eta, numberofnode)
                * quadratQuadraticYXI(ksi, eta, numberofnode);

        // Check the value and throw an exception if necessary
        if (functionValuejac <= 0.0) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR, "Error: Value of detJ is not > 0.0: "
                        + functionValuejac);
            throw new FunctionCalculationException("Value of detJ is not > 0.0: "
                    + functionValuejac);
        }

        // calculated value
        return 1.0d / functionValuejac;
    }

    /**
     * This method calculates the value of the jacobi determinate of a quadratic quadrat element at 
     * position (ksi,eta) and returns it with a 1 divided by the result back.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticJAConeThrough(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double functionValuejac = 0.0;

        // Returns detJ, the reciprocal of quadratQuadraticJAC.
        functionValuejac = quadratQuadraticJAC(ksi, eta, numberofnode);

        // calculated value
        return 1.0d / functionValuejac;
    }

    /**
     * This method calculates 'h1' for a quadratic quadrat element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticH1(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h1 = 0.0d;
        // Equals detJ times dN/dx. The position must be 1 to 8.
        h1 = quadratQuadraticNXI(ksi, eta, numberofnode)
                * quadratQuadraticYETA(ksi, eta, numberofnode);
        h1 -= quadratQuadraticNETA(ksi, eta, numberofnode)
                * quadratQuadraticYXI(ksi, eta, numberofnode);
        return h1;
    }

    /**
     * This method calculates 'h2' for a quadratic quadrat element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i, test case but should not occur!
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double quadratQuadraticH2(Double ksi, Double eta, Integer numberofnode)
            throws FunctionCalculationException {
        double h2 = 0.0d;
        // Equals detJ times dN/dy. The position must be 1 to 8.
        h2 = -1.0d * quadratQuadraticNXI(ksi, eta, numberofnode)
                * quadratQuadraticXETA(ksi, eta, numberofnode);
        h2 += quadratQuadraticNETA(ksi, eta, numberofnode)
                * quadratQuadraticXXI(ksi, eta, numberofnode);
        return h2;
    }

    /****************************************************************************************************************************
     * This method returns the radius interpolated linearly between radius1 and radius2 at xi.
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double membraneCircleRingQ1(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        // Returns radius1 at xi = 0 and radius2 at xi = 1. For example, radius1 = 1, radius2 = 3
        // and xi = 0.5 give 2.
        return radius1 + (radius2 - radius1) * xi;
    }

    /****************************************************************************************************************************
     * This method returns the reciprocal of the radius interpolated linearly between radius1 and radius2 at xi.
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double membraneCircleRingQ2(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        // Reciprocal of the interpolated radius in membraneCircleRingQ1. The same example gives
        // 0.5. A zero radius yields Infinity, because double division does not throw.
        return 1.0d / (radius1 + (radius2 - radius1) * xi);
    }

    /**
     * This method calculates the value of the i-th norm. function at position (ksi,eta) of a quadratic triangle pie-slice
     * element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double membraneCircleSectorTriangleQuadraticN(Double ksi, Double eta,
            Integer numberofnode) throws FunctionCalculationException {
        // function values
        double function = 0.0d;

        switch (numberofnode) {
        case 1:
            // Depends on ksi only: (1 - ksi)(1 - 2ksi) equals 1 along the whole edge ksi = 0. That
            // edge therefore acts as the single node 1, and case 1 of the eta derivatives is 0.
            function = 1.0d - 3.0d * ksi + 2.0d * Math.pow(ksi, 2.0d);
            break;
        case 2:
            // Node 2 is at (1,0), node 3 at (1,1), node 4 at (0.5,0), node 5 at (1,0.5) and node 6
            // at (0.5,1). Every case except node 1 carries a factor of ksi.
            function = -1.0d * ksi + 2.0d * Math.pow(ksi, 2.0d) - ksi * eta - 2.0d
                    * Math.pow(ksi, 2.0d) * eta + 2.0d * ksi * Math.pow(eta, 2.0d);
            break;
        case 3:
            function = -3.0d * ksi * eta + 2.0d * Math.pow(ksi, 2.0d) * eta + 2.0d * ksi
                    * Math.pow(eta, 2.0d);
            break;
        case 4:
            function = 4.0d * ksi - 4.0d * Math.pow(ksi, 2.0d) - 4.0d * ksi * eta + 4.0d
                    * Math.pow(ksi, 2.0d) * eta;
            break;
        case 5:
            function = 4.0d * ksi * eta - 4.0d * ksi * Math.pow(eta, 2.0d);
            break;
        case 6:
            function = 4.0d * ksi * eta - 4.0d * Math.pow(ksi, 2.0d) * eta;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }

        // calculated value
        return function;
    }

    /**
     * This method calculates the value of the ksi-derivative of the i-th norm. function at position
     * (ksi,eta) of a quadratic triangle pie-slice element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double membraneCircleSectorTriangleQuadraticNXI(Double ksi, Double eta,
            Integer numberofnode) throws FunctionCalculationException {
        // function values
        double function = 0.0d;

        switch (numberofnode) {
        case 1:
            function = -3.0d + 4.0d * ksi;
            break;
        case 2:
            function = -1.0d + 4.0d * ksi - eta - 4.0d * ksi * eta + 2.0d * Math.pow(eta, 2.0d);
            break;
        case 3:
            function = -3.0d * eta + 4.0d * ksi * eta + 2.0d * Math.pow(eta, 2.0d);
            break;
        case 4:
            function = 4.0d - 8.0d * ksi - 4.0d * eta + 8.0d * ksi * eta;
            break;
        case 5:
            function = 4.0d * eta - 4.0d * Math.pow(eta, 2.0d);
            break;
        case 6:
            function = 4.0d * eta - 8.0d * ksi * eta;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated value
        return function;
    }

    /**
     * This method calculates the value of the eta-derivative of the i-th norm. function at position
     * (ksi,eta) of a quadratic triangle pie-slice element.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double membraneCircleSectorTriangleQuadraticNETA(Double ksi, Double eta,
            Integer numberofnode) throws FunctionCalculationException {
        // function values
        double function = 0.0d;

        switch (numberofnode) {
        case 1:
            // Node 1 does not depend on eta, so its eta derivative is zero.
            function = 0.0d;
            break;
        case 2:
            function = -1.0d * ksi - 2.0d * Math.pow(ksi, 2.0d) + 4.0d * ksi * eta;
            break;
        case 3:
            function = -3.0d * ksi + 2.0d * Math.pow(ksi, 2.0d) + 4.0d * ksi * eta;
            break;
        case 4:
            function = -4.0d * ksi + 4.0d * Math.pow(ksi, 2.0d);
            break;
        case 5:
            function = 4.0d * ksi - 8.0d * ksi * eta;
            break;
        case 6:
            function = 4.0d * ksi - 4.0d * Math.pow(ksi, 2.0d);
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated value
        return function;
    }

    /**
     * This method calculates the value of the eta-derivative of the i-th norm. function at position
     * (ksi,eta) of a quadratic triangle pie-slice element, divided by ksi.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param numberofnode i
     * @return value of calculated function
     * @throws FunctionCalculationException
     */
    public static double membraneCircleSectorTriangleQuadraticNETAThroughXI(Double ksi,
            Double eta, Integer numberofnode) throws FunctionCalculationException {
        // function values
        double function = 0.0d;

        switch (numberofnode) {
        case 1:
            // Zero for the same reason as in the eta derivative: node 1 has no eta term.
            function = 0.0d;
            break;
        case 2:
            // Case 2 of membraneCircleSectorTriangleQuadraticNETA with its factor ksi removed.
            // Cases 3 to 6 are reduced the same way, so the result stays finite at ksi = 0.
            function = -1.0d - 2.0d * ksi + 4.0d * eta;
            break;
        case 3:
            function = -3.0d + 2.0d * ksi + 4.0d * eta;
            break;
        case 4:
            function = -4.0d + 4.0d * ksi;
            break;
        case 5:
            function = 4.0d - 8.0d * eta;
            break;
        case 6:
            function = 4.0d - 4.0d * ksi;
            break;
        default:
            // Unknown position. Throw an exception
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,
                        "Error: Unknown position in function vector given: " + numberofnode);
            throw new FunctionCalculationException("Illegal position value: " + numberofnode);
        }
        // calculated value
        return function;
    }

    /**
     * This method returns the value of the local coordinate xi.
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double xi(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        // Auto-unboxes xi, so a null xi throws NullPointerException.
        return xi;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "x" of a quadratic triangle element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double spannerTriangleQuadraticXIX(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double y1 = elementYValues[0];
        double y3 = elementYValues[2];
        // Only corner nodes 1 and 3 are read. The result is (y3 - y1) / detJ, because
        // triangleQuadraticJAConeThrough returns detJ. This equals y_eta / detJ, that is d ksi /
        // dx, only when the edges are straight with midside nodes at midpoints. For nodes (0,0),
        // (2,0), (0,1), it gives 1 / 2 = 0.5.
        functionValue = (y3 - y1)
                / triangleQuadraticJAConeThrough(xi, eta, position);
        // calculated value
        return functionValue;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "y" of a quadratic triangle element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double spannerTriangleQuadraticXIY(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double x1 = elementXValues[0];
        double x3 = elementXValues[2];
        // -(x3 - x1) / detJ, which is d ksi / dy for a straight-edged triangle. For the nodes
        // (0,0), (2,0), (0,1), this is -0 / 2 = 0.
        functionValue = -1.0d
                * ((x3 - x1) / triangleQuadraticJAConeThrough(xi, eta, position));
        // calculated value
        return functionValue;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "x" of a quadratic triangle element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double spannerTriangleQuadraticETAX(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double y1 = elementYValues[0];
        double y2 = elementYValues[1];
        // -(y2 - y1) / detJ, which is d eta / dx for a straight-edged triangle. The position is
        // passed on, but the JAC chain never reads it.
        functionValue = -1.0d
                * ((y2 - y1) / triangleQuadraticJAConeThrough(xi, eta, position));
        // calculated value
        return functionValue;
    }

    /*****************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "y" of a quadratic triangle element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored!
     * @return value of function
     */
    public static double spannerTriangleQuadraticETAY(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // triangle elements!
        if (elementXValues.length < 6 || elementYValues.length < 6) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double x1 = elementXValues[0];
        double x2 = elementXValues[1];
        // (x2 - x1) / detJ, which is d eta / dy for a straight-edged triangle. For the nodes
        // (0,0), (2,0), (0,1), this gives 2 / 2 = 1.
        functionValue = (x2 - x1)
                / triangleQuadraticJAConeThrough(xi, eta, position);
        // calculated value
        return functionValue;
    }

    /***********************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "x" of a quadratic quadrat element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored
     * @return value of function
     */
    public static double spannerQuadratQuadraticXIX(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double y1 = elementYValues[0];
        double y4 = elementYValues[3];
        // Reads corners 1 and 4 only. The result is (y4 - y1) / detJ, which is d ksi / dx when the
        // element is a parallelogram with midside nodes at midpoints. For the rectangle (0,0),
        // (2,0), (2,1), (0,1), it gives 1 / 2 = 0.5.
        functionValue = (y4 - y1)
                / quadratQuadraticJAConeThrough(xi, eta, position);
        // calculated value
        return functionValue;
    }

    /***********************************************************************************************************************************
     * This method calculates the value of the ksi-derivative the isoparametric function "y" of a quadratic quadrat element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored
     * @return value of function
     */
    public static double spannerQuadratQuadraticXIY(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double x1 = elementXValues[0];
        double x4 = elementXValues[3];
        // -(x4 - x1) / detJ, which is d ksi / dy for a parallelogram.
        functionValue = -1.0d
                * ((x4 - x1) / quadratQuadraticJAConeThrough(xi, eta, position));
        // calculated value
        return functionValue;
    }

    /***********************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "x" of a quadratic quadrat element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored
     * @return value of function
     */
    public static double spannerQuadratQuadraticETAX(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double y1 = elementYValues[0];
        double y2 = elementYValues[1];
        // -(y2 - y1) / detJ, which is d eta / dx for a parallelogram.
        functionValue = -1.0d
                * ((y2 - y1) / quadratQuadraticJAConeThrough(xi, eta, position));
        // calculated value
        return functionValue;
    }

    /***********************************************************************************************************************************
     * This method calculates the value of the eta-derivative the isoparametric function "y" of a quadratic quadrat element at position
     * (ksi,eta), but it returns the value with 1/J!
     * 
     * @param xi value of local coordinate xi
     * @param eta value of local eta
     * @param position the number of the norm. function. Just ignored
     * @return value of function
     */
    public static double spannerQuadratQuadraticETAY(Double xi, Double eta, Integer position)
            throws FunctionCalculationException {
        double functionValue = 0.0;
        // Check the number of y- and x-values for quadratic
        // quadrat elements!
        if (elementXValues.length < 8 || elementYValues.length < 8) {
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger
                        .log(Level.ERROR,
                                "Error: Insufficient number of x- and y-coordinates stored in the static arrays !");
            throw new FunctionCalculationException(
                    "Insufficient number of coordinates in static arrays !");
        }
        // Calculate the function value: simple approach
        // for the current element
        double x1 = elementXValues[0];
        double x2 = elementXValues[1];
        // (x2 - x1) / detJ, which is d eta / dy for a parallelogram. The rectangle example gives 2
        // / 2 = 1.
        functionValue = (x2 - x1)
                / quadratQuadraticJAConeThrough(xi, eta, position);
        // calculated value
        return functionValue;
    }

    /*****************************************************************************************************************************
     * This method calculates 'H1' for a quadratic triangle element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Should be 1 - 6
     * @return value of function
     */
    public static double spannerTriangleQuadraticH1(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        double h1 = 0.0d;
        // The product terms equal detJ times dN/dx. The factor applied below multiplies by 1 /
        // sqrt(detJ), because triangleQuadraticJAConeThrough returns detJ, so the result is
        // sqrt(detJ) times dN/dx. detJ = 4 and dN/dx = 0.5 give 2 * 0.5 = 1. The square root never
        // sees a negative value, since the JAC method throws first when detJ <= 0.
        h1 = triangleQuadraticYETA(ksi, eta, position)
                * triangleQuadraticNXI(ksi, eta, position);
        h1 -= triangleQuadraticYXI(ksi, eta, position)
                * triangleQuadraticNETA(ksi, eta, position);
        // additional parts
        // 1/ sqrt(jacobiDet)
        h1 *= 1.0d / Math.sqrt(triangleQuadraticJAConeThrough(ksi, eta, position));
        return h1;
    }

    /*****************************************************************************************************************************
     * This method calculates 'H2' for a quadratic triangle element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Should be 1 - 6
     * @return value of function
     */
    public static double spannerTriangleQuadraticH2(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        double h2 = 0.0d;
        // Same scaling as H1, applied to detJ times dN/dy, so the result is sqrt(detJ) times
        // dN/dy. The position must be 1 to 6.
        h2 = -1.0d * triangleQuadraticXETA(ksi, eta, position)
                * triangleQuadraticNXI(ksi, eta, position);
        h2 += triangleQuadraticXXI(ksi, eta, position)
                * triangleQuadraticNETA(ksi, eta, position);
        // additional parts
        // 1/ sqrt(jacobiDet)
        h2 *= 1.0d / Math.sqrt(triangleQuadraticJAConeThrough(ksi, eta, position));
        return h2;
    }

    /*****************************************************************************************************************************
     * This is a simple method that is used via Reflection. It returns (1.0-v)/2 with v the spanner material constant.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Unused
     * @return value of function
     */
    public static double spannerS11IntegralTwoQ(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        // The material constant v is read on every call, so a change between calls takes effect at
        // once. For example, v = 0.3 gives 0.5 * 0.7 = 0.35.
        return (0.5d * (1.0d - FEMManager.getInstance().getSpannerMaterialConstantV()));
    }

    /*****************************************************************************************************************************
     * This is a simple method that is used via Reflection. It returns (1.0-v)/2 with v the spanner material constant.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Unused
     * @return value of function
     */
    public static double spannerS22IntegralOneQ(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        // Same value as spannerS11IntegralTwoQ, (1 - v) / 2, read fresh on every call.
        return (0.5d * (1.0d - FEMManager.getInstance().getSpannerMaterialConstantV()));
    }

    /*****************************************************************************************************************************
     * This is a simple method that is used via Reflection. It returns the spanner material constant v.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Unused
     * @return value of function
     */
    public static double spannerS12IntegralOneQ(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        // Returns v unchanged. It ignores every argument and never throws for an out-of-range
        // position.
        return FEMManager.getInstance().getSpannerMaterialConstantV();
    }

    /*****************************************************************************************************************************
     * This is a simple method that is used via Reflection. It returns (1.0-v)/2 with v the spanner material constant.
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Unused
     * @return value of function
     */
    public static double spannerS12IntegralTwoQ(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        // Same value as the S11 and S22 integrands, (1 - v) / 2.
        return (0.5d * (1.0d - FEMManager.getInstance().getSpannerMaterialConstantV()));
    }

    /*****************************************************************************************************************************
     * This method calculates 'H1' for a quadratic quadrat element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Should be 1 - 8
     * @return value of function
     */
    public static double spannerQuadratQuadraticH1(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        double h1 = 0.0d;
        // sqrt(detJ) times dN/dx for the eight-node quadrat, by the same scaling as the triangle
        // version. The position must be 1 to 8.
        h1 = quadratQuadraticYETA(ksi, eta, position)
                * quadratQuadraticNXI(ksi, eta, position);
        h1 -= quadratQuadraticYXI(ksi, eta, position)
                * quadratQuadraticNETA(ksi, eta, position);
        // additional parts
        // 1/ sqrt(jacobiDet)
        h1 *= 1.0d / Math.sqrt(quadratQuadraticJAConeThrough(ksi, eta, position));
        return h1;
    }

    /*****************************************************************************************************************************
     * This method calculates 'H2' for a quadratic quadrat element at position (ksi,eta).
     * 
     * @param ksi value of local coordinate ksi
     * @param eta value of local eta
     * @param position the number of the norm. function. Should be 1 - 8
     * @return value of function
     */
    public static double spannerQuadratQuadraticH2(Double ksi, Double eta, Integer position)
            throws FunctionCalculationException {
        double h2 = 0.0d;
        // sqrt(detJ) times dN/dy for the eight-node quadrat. The position must be 1 to 8.
        h2 = -1.0d * quadratQuadraticXETA(ksi, eta, position)
                * quadratQuadraticNXI(ksi, eta, position);
        h2 += quadratQuadraticXXI(ksi, eta, position)
                * quadratQuadraticNETA(ksi, eta, position);
        // additional parts
        // 1/ sqrt(jacobiDet)
        h2 *= 1.0d / Math.sqrt(quadratQuadraticJAConeThrough(ksi, eta, position));
        return h2;
    }
}
