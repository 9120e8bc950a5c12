package fhm.edu.fem.app;

import fhm.edu.fem.calc.FEMGaussQuadrature;
import fhm.edu.fem.calc.objects.Functions;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.GaussConstants;
import fhm.edu.fem.constants.PropertyConstants;
import fhm.edu.fem.util.logging.LoggingManager;
import fhm.edu.fem.util.properties.PropertyCache;

import java.lang.reflect.Method;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>Title: GaussQuadratureStartup</p>
 * <p>Description: The class to start GaussQuadrature integration calculations</p>
 *
 */
public class GaussQuadratureStartup {
    /**
     * A local logger that is used to produce output
     */
    protected static Logger localLogger = null;

    /**
     * The number of inner points used in the integration. Note that the
     * accuracy of the result depends on this value.
     */
    protected static int INNER_POINTS = 8;

    /**
     * The number of outer points used in the integration. Note that the
     * accuracy of the result depends on this value.
     */
    protected static int OUTER_POINTS = 6;

    /**
     * Main - Starting point of the GaussQuadrature program
     *
     * @param args (not used)
     */
    public static void main(String[] args){
        // Logging must be configured from ./fem.properties before any logger is requested, so this
        // call comes first.
        try {
            //Set properties for LoggingManager
            LoggingManager.setProperties(PropertyCache.getProperties(PropertyConstants.GLOBAL_PROPS));

            // May yield null. Everything below, including start(), relies on this being non-null.
            localLogger = LoggingManager.getLogger(GaussQuadratureStartup.class.getName());

            if (localLogger != null){
                // The startup banner goes to stdout only when INFO is enabled, so it follows the
                // logger level.
                if (localLogger.isEnabledFor(Level.INFO)){
                    System.out.println(ApplicationConstants.getStartupText());
                    localLogger.log(Level.INFO, "Starting GaussQuadrature ...");
                }
                // start() dereferences localLogger without a null check. This is the only place it
                // is called after the logger has been checked.
                start();
            }
            else
                System.err.println("[FATAL] - " +
                                   "LoggingManager and/or Logger initialization failed - " +
                                   "Aborting !");
        }
        catch(Exception e) {
            // An exception from the property or logging setup can arrive before localLogger is
            // assigned, so the fallback goes to stderr.
            if (localLogger != null){
                if (localLogger.isEnabledFor(Level.ERROR))
                    localLogger.log(Level.ERROR, "Running Startup failed!", e);
            }
            else{
                // Uses stderr so the failure stays visible without a working logger.
                System.err.println("[FATAL] - Running Startup failed !");
                e.printStackTrace();
            }
        }
    }

    /**
     * Starting point to start the GaussQuadrature calculation
     */
    public static void start(){
        // One try block covers parts (a) to (f). An exception in any part skips every later part;
        // it is logged once at the end.
        try{
            //The needed local objects
            double lowerLimit = -1;
            // Every placeholder below is overwritten in each part before calcIntegration reads it.
            double upperLimit = -1;

            // The bounding functions and the integrand are looked up by name, so a renamed method
            // in Functions only shows up at run time.
            Method lowerFunction = null;
            Method upperFunction = null;

            Method integrand = null;

            // The z selectors are passed to calcIntegration unchanged. Each part sets its own
            // pair.
            int zIndexX = -1;
            int zIndexY = -1;

            Vector innerAbscissas = null;
            Vector innerWeights = null;

            Vector outerAbscissas = null;
            Vector outerWeights = null;

            // The figure number is also passed through unchanged: parts (a) to (e) use 3 and (f)
            // uses 4.
            int figure = -1;

            MathObject resultObject = null;


/**********************************************************************/
/* a) Calculate the Integrand1D value for
/*
/*    \int_{0}^{1}\int_{x^3}^{x^2+x} d\tilde{y} d\tilde{x}
/*
/**********************************************************************/

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Calculating (a) ...");

            //Define the limits
            lowerLimit = 0;
            // Every part integrates the outer variable over [0, 1].
            upperLimit = 1;

            //Define the functions
            lowerFunction = Functions.getMethod(Functions.PART_A_H1);
            // The inner integral runs from partAh1(x) to partAh2(x).
            upperFunction = Functions.getMethod(Functions.PART_A_H2);

            //Define the integrand
            integrand     = Functions.getMethod(Functions.PART_A_Q);

            //Define the integrand z selectors
            zIndexX      = 1;
            // Part (a) uses the same selector for X and Y.
            zIndexY      = 1;

            //Define the inner and outer abscissas and weights
            innerAbscissas  = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            // The second argument picks the table: 1 for abscissas, 2 for weights. Each pair must
            // use the same point count so the vectors have matching lengths.
            innerWeights    = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            // The outer rule uses OUTER_POINTS (6) and the inner rule uses INNER_POINTS (8), so
            // each direction has its own accuracy.
            outerAbscissas  = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            outerWeights    = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

            //Define the figure where the calculation should take place
            figure = GaussConstants.FIGURE_TRIANGLE;

            //Start the calculation
            resultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit,
                                         lowerFunction, upperFunction,
                                         integrand,
                                         zIndexX, zIndexY,
                                         innerAbscissas, innerWeights,
                                         outerAbscissas, outerWeights,
                                         figure);

            // The result is only logged. resultObject is overwritten by the next part.
            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Result of (a): " + resultObject);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "--------------------------------");


/**********************************************************************/
/* b) Calculate the Integrand1D value for
/*
/*    \int_{0}^{1}\int_{x_{1}}^{x_{3}} d\tilde{y} d\tilde{x}
/*
/**********************************************************************/

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Calculating (b) ...");

            //Define the limits
            lowerLimit = 0;
            upperLimit = 1;

            //Define the functions
            lowerFunction = Functions.getMethod(Functions.PART_B_H1);
            upperFunction = Functions.getMethod(Functions.PART_B_H2);

            //Define the integrand
            integrand     = Functions.getMethod(Functions.PART_B_Q);

            //Define the integrand z selectors
            zIndexX      = 3;
            // Part (b) uses selector 3 for both directions.
            zIndexY      = 3;

            //Define the inner and outer abscissas and weights
            innerAbscissas  = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            innerWeights    = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            outerAbscissas  = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            outerWeights    = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

            //Define the figure where the calculation should take place
            figure = GaussConstants.FIGURE_TRIANGLE;

            //Start the calculation
            resultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit,
                                         lowerFunction, upperFunction,
                                         integrand,
                                         zIndexX, zIndexY,
                                         innerAbscissas, innerWeights,
                                         outerAbscissas, outerWeights,
                                         figure);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Result of (b): " + resultObject);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "--------------------------------");


/**********************************************************************/
/* c) Calculate the Integrand1D value for
/*
/*    \int_{0}^{1}\int_{x_{2}}^{x_{3}} d\tilde{y} d\tilde{x}
/*
/**********************************************************************/

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Calculating (c) ...");

            //Define the limits
            lowerLimit = 0;
            upperLimit = 1;

            //Define the functions
            lowerFunction = Functions.getMethod(Functions.PART_C_H1);
            upperFunction = Functions.getMethod(Functions.PART_C_H2);

            //Define the integrand
            integrand     = Functions.getMethod(Functions.PART_C_Q);

            //Define the integrand z selectors
            zIndexX      = 2;
            // Part (c) uses selector 2 for both directions.
            zIndexY      = 2;

            //Define the inner and outer abscissas and weights
            innerAbscissas  = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            innerWeights    = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            outerAbscissas  = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            outerWeights    = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

            //Define the figure where the calculation should take place
            figure = GaussConstants.FIGURE_TRIANGLE;

            //Start the calculation
            resultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit,
                                         lowerFunction, upperFunction,
                                         integrand,
                                         zIndexX, zIndexY,
                                         innerAbscissas, innerWeights,
                                         outerAbscissas, outerWeights,
                                         figure);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Result of (c): " + resultObject);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "--------------------------------");


/**********************************************************************/
/* d) Calculate the Integrand1D value for
/*
/*    \int_{0}^{1}\int_{x_{3}}^{x_{1}} d\tilde{y} d\tilde{x}
/*
/**********************************************************************/

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Calculating (d) ...");

            //Define the limits
            lowerLimit = 0;
            upperLimit = 1;

            //Define the functions
            lowerFunction = Functions.getMethod(Functions.PART_D_H1);
            upperFunction = Functions.getMethod(Functions.PART_D_H2);

            //Define the integrand
            integrand     = Functions.getMethod(Functions.PART_D_Q);

            //Define the integrand z selectors
            zIndexX      = 3;
            // Part (d) is the only part with different X and Y selectors (3 and 1).
            zIndexY      = 1;

            //Define the inner and outer abscissas and weights
            innerAbscissas  = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            innerWeights    = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            outerAbscissas  = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            outerWeights    = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

            //Define the figure where the calculation should take place
            figure = GaussConstants.FIGURE_TRIANGLE;

            //Start the calculation
            resultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit,
                                         lowerFunction, upperFunction,
                                         integrand,
                                         zIndexX, zIndexY,
                                         innerAbscissas, innerWeights,
                                         outerAbscissas, outerWeights,
                                         figure);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Result of (d): " + resultObject);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "--------------------------------");


/**********************************************************************/
/* e) Calculate the Integrand1D value for
/*
/*    \int_{0}^{1}\int_{x_{1}}^{x_{3}}[d\tilde{x}d\tilde{y}+d\tilde{y}d\tilde{x}]
/*
/**********************************************************************/

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Calculating (e) ...");

            //Define the limits
            lowerLimit = 0;
            upperLimit = 1;

            //Define the functions
            lowerFunction = Functions.getMethod(Functions.PART_E_H1);
            upperFunction = Functions.getMethod(Functions.PART_E_H2);

            //Define the integrand
            integrand     = Functions.getMethod(Functions.PART_E_Q);

            //Define the integrand z selectors
            zIndexX      = 6;
            // Part (e) uses selector 6 for both directions. The same selectors, integrand and
            // Gauss tables are reused for the swapped run below.
            zIndexY      = 6;

            //Define the inner and outer abscissas and weights
            innerAbscissas  = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            innerWeights    = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            outerAbscissas  = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            outerWeights    = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

            //Define the figure where the calculation should take place
            figure = GaussConstants.FIGURE_TRIANGLE;

            //Start the calculation
            resultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit,
                                         lowerFunction, upperFunction,
                                         integrand,
                                         zIndexX, zIndexY,
                                         innerAbscissas, innerWeights,
                                         outerAbscissas, outerWeights,
                                         figure);

            //Exchange the lower and upper functions
            lowerFunction = Functions.getMethod(Functions.PART_E_H2);
            // Only the bounding functions trade places. The limits, integrand, selectors, tables
            // and figure stay as in the first run, so the two results can be summed entry by
            // entry.
            upperFunction = Functions.getMethod(Functions.PART_E_H1);

            //Calculate again with the exchanged functions
            MathObject localResult = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit,
                                                  lowerFunction, upperFunction,
                                                  integrand,
                                                  zIndexX, zIndexY,
                                                  innerAbscissas, innerWeights,
                                                  outerAbscissas, outerWeights,
                                                  figure);

            //Add those values and get the final result
            resultObject = ((Matrix)resultObject).add((Matrix)localResult);

            // The logged value is the sum of both runs. The cast above needs both results to be
            // Matrix instances; if either is not, a ClassCastException ends the remaining parts.
            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Result of (e): " + resultObject);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "--------------------------------");


/**********************************************************************/
/* f) Calculate the Integrand1D value
/*
/**********************************************************************/

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Calculating (f) ...");

            //Define the limits
            lowerLimit = 0;
            upperLimit = 1;

            //Define the functions
            lowerFunction = Functions.getMethod(Functions.PART_F_H1);
            upperFunction = Functions.getMethod(Functions.PART_F_H2);

            //Define the integrand
            integrand     = Functions.getMethod(Functions.PART_F_Q);

            //Define the integrand z selectors
            zIndexX      = 3;
            // Part (f) uses selector 3 for both directions, like (b), but the figure below is 4.
            zIndexY      = 3;

            //Define the inner and outer abscissas and weights
            innerAbscissas  = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            innerWeights    = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            outerAbscissas  = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            outerWeights    = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

            //Define the figure where the calculation should take place
            figure = GaussConstants.FIGURE_QUADRAT;

            //Start the calculation
            resultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit,
                                         lowerFunction, upperFunction,
                                         integrand,
                                         zIndexX, zIndexY,
                                         innerAbscissas, innerWeights,
                                         outerAbscissas, outerWeights,
                                         figure);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "Result of (f): " + resultObject);

            if (localLogger.isEnabledFor(Level.INFO))
                localLogger.log(Level.INFO, "--------------------------------");
        }
        catch (Exception e) {
            // This also relies on localLogger being set, which holds when start() is called from
            // main.
            if (localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR, "Error during calculation !", e);
        }
    }

    /**
     * aborts the GaussQuadrature program at runtime
     */
    public static void abort(){
        // Exits with status 0 whatever the state of the calculation.
        System.exit(0);
    }

}
