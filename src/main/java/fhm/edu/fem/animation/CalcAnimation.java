/*
 * Computes the free vibration of a membrane from finite-element results held by the FEMManager
 * singleton and streams each time step to a 3D OpenGL frame. start() runs a fixed chain of steps.
 * They take the membrane size from node coordinates, frequencies from eigenvalues, the starting
 * displacement w0 at each node, a mass-based scaling check of each eigenvector, and modal weights
 * a(i) from the eigenvectors and w0. A numerical double integral is then compared against a(i),
 * and the render loop runs last. The steps pass results to each other through fields, so their
 * order matters. Typed keys change the amplitude or time step while the loop runs, and amplitude
 * changes rebuild w0 and a(i).
 */
package fhm.edu.fem.animation;

import fhm.edu.fem.app.AnimationStartup;
import fhm.edu.fem.calc.FEMGaussQuadrature;
import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.MembraneFunctions;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixStandard;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.GaussConstants;
import fhm.edu.fem.util.logging.LoggingManager;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Method;
import java.util.List;

import net.java.games.jogl.GLCanvas;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * CalcAnimation class.
 * Calculates the membrane vibration and feeds it into the 3D frame.
 */
public class CalcAnimation implements KeyListener {
    
    /**
     * Every log call below is wrapped in isEnabledFor, so the message string is only built when
     * that level is active.
     */
    protected static Logger localLogger = LoggingManager.getLogger(CalcAnimation.class.getName());
        
    /**
     * Selects the Gauss rule whose VALUE_A and VALUE_H vectors calculateExactA passes for the x
     * range of each cell.
     */
    protected static int INNER_POINTS = 2;
    /**
     * Same selection for the y range of each cell.
     */
    protected static int OUTER_POINTS = 2;
    
    /**
     * Point and height of the starting displacement. pX and pY come from args[1] and args[2] and
     * must be above zero, and -1 means not yet set. All values are handed to
     * MembraneFunctions.storeMembraneValues together with the dimensions.
     */
    protected double   pX = -1;
    protected double   pY = -1;
    protected double   pZ = -1;
    /**
     * Time step per frame: the animation time is frameCount * deltaT, which the '+' and '-' keys
     * change.
     */
    protected double   deltaT = -1;
    
    /** Needed for reset of deltaT and pZ when user presses r */
    protected double   initialDeltaT = -1;
    /**
     * Kept together with initialDeltaT so the 'r' key can restore both values after 'q', 'a', '+'
     * or '-' changed them.
     */
    protected double   initialPZ = -1;
    
    /** Note: Type "int" is OK */
    protected int      frameCount = 0;
    
    /* For internal use only */
    protected double dimensionA = -1;
    /**
     * dimensionA and dimensionB hold the largest node x and y, set by calculateMembranDimensions.
     */
    protected double dimensionB = -1;
    /**
     * One angular frequency per eigenvalue, indexed from 1 like eigenvalueVector.
     */
    protected Vector omega = null;
    /**
     * Starting displacement per node of the alias node list, in getNodeInCorrectOrder order.
     */
    protected Vector w0Vector = null;
    /**
     * Entry i weights eigenvector i-1 of resultListSmall. The vector is replaced whenever the
     * amplitude changes.
     */
    protected Vector aiVector = null;
    
    /**
     * Set once at the start of start(). tmpTime is reused as a stopwatch for each step: it holds
     * the start time, then the elapsed milliseconds.
     */
    protected long startTime = 0;
    protected long tmpTime = 0;
    
    // ==================================
    
    protected FEMManager femManager = FEMManager.getInstance();
    
    // ==================================

    // ================================
    // CONSTRUCTORS
    // ================================
    
    /** Constructor not to be used. */
    protected CalcAnimation() {}
    
    /**
     * Constructor.
     * Checks the given commandline arguments.
     */
    public CalcAnimation(String[] args) {
        
        // Five or six arguments are accepted. Only args[1] to args[4] are read here (x, y,
        // amplitude, time step), and a sixth argument is not used by this constructor.
        if (args.length < 5) {
            if (localLogger.isEnabledFor(Level.FATAL)) { localLogger.log(Level.FATAL, "Not enough arguments given !"); }
            AnimationStartup.abort(true);
        }
        else if (args.length > 6) {
            if (localLogger.isEnabledFor(Level.FATAL)) { localLogger.log(Level.FATAL, "Too many arguments given !"); }
            AnimationStartup.abort(true);
        }
        
        String xString = args[1];
        // Double.parseDouble throws NumberFormatException for non-numeric text, and nothing in
        // this constructor catches it.
        double x = Double.parseDouble(xString);
        // The check uses <=, so 0.0 is rejected together with negative values.
        if (x <= 0.0) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "X-Value must be > 0 !"); }
            AnimationStartup.abort(false);
        }
        this.pX = x;

        String yString = args[2];
        double y = Double.parseDouble(yString);
        if (y <= 0.0) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Y-Value must be > 0 !"); }
            AnimationStartup.abort(false);
        }
        this.pY = y;
        
        String zString = args[3];
        // The amplitude and deltaT are taken without range checks. With a deltaT of 0, every frame
        // uses time 0, so cos gives 1 and the shape never changes.
        double z = Double.parseDouble(zString);
        // its ok if user wants a negative amplitude
        this.pZ = z;
        
        String deltaTString = args[4];
        double deltaT = Double.parseDouble(deltaTString);
        this.deltaT = deltaT;
        // Both initial values are stored so the 'r' key can restore them later.
        this.initialDeltaT = deltaT;
        
        this.initialPZ = z;
        
    }
    
    // ================================
    // MY METHODS
    // ================================
    
    /**
     * Starts the Animation calculation and rendering.
     */
    public boolean start() {
        
        this.startTime = System.currentTimeMillis();
        
        this.femManager.clearResultList();
        
        /* Calculate A and B measures of membrane */
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculating Membran Dimensions a, b ..."); }
        this.tmpTime = System.currentTimeMillis();
        // Each step reads fields written by earlier ones: the dimensions feed w0 and the integral,
        // w0 feeds a(i), and a(i) is read by the comparison and the animation. The first step that
        // returns false ends start() with false, and later steps do not run.
        if (!this.calculateMembranDimensions()) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error during the calculation of the Membran Dimension !"); }
            return false;
        }
        this.tmpTime = System.currentTimeMillis() - this.tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculation of the Membran Dimensions successfully completed: " + this.tmpTime + " ms"); }
    
        /* Calculate Omega */
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculating Vector Omega ..."); }
        this.tmpTime = System.currentTimeMillis();
        if (!this.calculateOmega()) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error during the calculation of Vector Omega !"); }
            return false;
        }
        this.tmpTime = System.currentTimeMillis() - this.tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculation of Vector Omega successfully completed: " + this.tmpTime + " ms"); }

        /* Calculate Starting Amplitude z (w0) of the Membrane */
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculating the Starting Amplitude of the Membran ..."); }
        this.tmpTime = System.currentTimeMillis();
        if (!this.calculateStartingAmplitude()) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error during the calculation of the starting amplitude !"); }
            return false;
        }
        this.tmpTime = System.currentTimeMillis() - this.tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculation of the Starting Amplitude successfully completed: " + this.tmpTime + " ms"); }  
        
        /* Norm b all results */
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculating the b-normalization of all Eigenvectors ..."); }
        this.tmpTime = System.currentTimeMillis();
        if (!this.normB()) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error during the calculation of b-normalization !"); }
            return false;
        }
        this.tmpTime = System.currentTimeMillis() - this.tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculation of the b-normalization successfully completed: " + this.tmpTime + " ms"); }

        /* Calculate Vector a(i) */
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculating the Vector a(i) ..."); }
        this.tmpTime = System.currentTimeMillis();
        if (!this.calculateAI()) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error during the calculation of Vector a(i) !"); }
            return false;
        }
        this.tmpTime = System.currentTimeMillis() - this.tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculation of the Vector a(i) successfully completed: " + this.tmpTime + " ms"); }  

        /* Calculate Matrix a(m, n) */
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculating the exact Matrix a(m, n) ..."); }
        this.tmpTime = System.currentTimeMillis();
        if (!this.calculateExactA()) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error during the calculation of Matrix a(m,n) !"); }
            return false;
        }
        this.tmpTime = System.currentTimeMillis() - this.tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculation of the a(m, n) successfully completed: " + this.tmpTime + " ms"); }  

        /* Calculate the Animation */
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculating the Animation ..."); }
        this.tmpTime = System.currentTimeMillis();
        // The animation step holds the render loop, so the timing log and return true below are
        // only reached if that loop ends.
        if (!this.calculateAnimation()) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error during the calculation of the animation !"); }
            return false;
        }
        this.tmpTime = System.currentTimeMillis() - this.tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Calculation of the animation successfully completed: " + this.tmpTime + " ms"); }  
        
        return true;
    }
        
    /**
     * Calculate Membran Dimensions.
     * Searches the biggest X & Y values to calculate a and b of the Membran.
     */
    protected boolean calculateMembranDimensions() {
        
        // Both values are reset to 0 so a second run does not keep old maxima. Because of this
        // start value, coordinates at or below zero never become a dimension, and a mesh without
        // positive x stays at 0.
        this.dimensionA = 0.0;
        this.dimensionB = 0.0;
        
        /* Get Node list */
        NodeList completeNodeList = this.femManager.getNodeList();
        
        /* Step 1: Search for biggest X and Y value */
        for (int i=1; i <= completeNodeList.size(); i++) {
            /* Get current Node */
            Node currentNode = completeNodeList.getNodeInCorrectOrder(i);
            
            // Example: node x values 0, 1.5 and 3 give dimensionA = 3. y values 0 and 1 give
            // dimensionB = 1.
            if (currentNode.getX() > this.dimensionA) {
                this.dimensionA = currentNode.getX();
            }
            
            if (currentNode.getY() > this.dimensionB) {
                this.dimensionB = currentNode.getY();
            }
        }
        
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Membran Dimensions (a/b): " + this.dimensionA + " / " + this.dimensionB); }
        
        return true;
        
    }
    
    /**
     * Calculate Vector Omega.
     */
    protected boolean calculateOmega() {
        
        Vector eigenvalueVector = this.femManager.getEigenvalueVector();
        
        // The omega vector has exactly as many entries as there are eigenvalues.
        this.omega = new Vector("Omega", eigenvalueVector.size());
        
        double result = 0.0;

        for (int i=1; i <= eigenvalueVector.size(); i++) {
            // omega_i = sqrt(lambda_i * SIGMA / G). An eigenvalue of 9 with a SIGMA/G ratio of 1
            // gives 3. A negative product gives NaN from Math.sqrt.
            result = eigenvalueVector.getValue(i) * ApplicationConstants.ANIMATION_MEMBRAN_MATERIAL_CONSTANT_SIGMA / ApplicationConstants.ANIMATION_MEMBRAN_MATERIAL_CONSTANT_G;  // Variables: Dichte, Spannung T
            result = Math.sqrt(result);
            omega.setValue(i, result);
        }
                
        return true;
    }
    
    /** Calculation of the Starting Amplitude (z-value) of the Membrane (w_0) */
    protected boolean calculateStartingAmplitude() {
        
        /* Get reduced nodelist of problem */
        NodeList aliasIDNodeList = this.femManager.getAliasIDNodeList();
        
        /* store values of membrane in functions */
        Vector tmpW0Vector = new Vector("w0", aliasIDNodeList.size());
        // This call must come before the w0 calls below, since w0 works from the stored values.
        // When keyTyped reruns this method, the changed pZ takes effect here.
        MembraneFunctions.storeMembraneValues(this.pX, this.pY, this.pZ, this.dimensionA, this.dimensionB);
        
        for (int i=1; i <= aliasIDNodeList.size(); i++) {
            Node currentNode = aliasIDNodeList.getNodeInCorrectOrder(i);
            
            // just get the X/Y position of the node and dump that in the membrane function w_0(x,y)
            
            double nodeX = currentNode.getX();
            double nodeY = currentNode.getY();
            
            // The displacement is evaluated at the node's own x and y, so w0Vector follows the
            // node order of the alias list.
            double w0Value = MembraneFunctions.w0(nodeX, nodeY, 0);
            
            tmpW0Vector.setValue(i, w0Value);
        }
        
        // The field is only replaced after every entry is filled.
        this.w0Vector = tmpW0Vector;
        
        /* find biggest element in w0Vector */
        double maxValue = -Double.MAX_VALUE;
        
        // The search starts at -Double.MAX_VALUE so an all-negative amplitude is still found. An
        // empty node list logs -Double.MAX_VALUE. The maximum is only logged.
        for (int i=1; i <= this.w0Vector.size(); i++) {
            
            if (this.w0Vector.getValue(i) > maxValue)
                maxValue = this.w0Vector.getValue(i);
            
        }
        
        if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Maximum Value in w0 (Starting Amplitude) is " + maxValue); }
        
        return true;
    }
    
    /**
     * b-Normalization of all Eigenvectors in resultListSmall.
     */
    protected boolean normB() {
        
        List<Vector> resultListSmall = this.femManager.getResultListSmall();
        
        for (int resultIndex=0; resultIndex < resultListSmall.size(); resultIndex++) {
            Vector vector = resultListSmall.get(resultIndex);
        }
        
        // Calc b-normalization      
        /* get mass matrix */
        Matrix completeMassMatrix = this.femManager.getCompleteMassMatrix();
        
        // For each eigenvector v: s = v·(M v), then v is scaled by 1/sqrt(s). Example: s = 4 gives
        // a factor of 0.5, and the new s is 0.25 * 4 = 1.
        for (int resultIndex=0; resultIndex < resultListSmall.size(); resultIndex++) {
            Vector currentResult = resultListSmall.get(resultIndex);
            
            Vector partOfResult = completeMassMatrix.mult(currentResult);
            
            // now resultVector * partOfResult is the b scalar product of both
            
            double result = 0.0;

            for (int row=1; row <= currentResult.size(); row++) {
                result += currentResult.getValue(row) * partOfResult.getValue(row);
            }
            
            // An s of 0 gives a factor of Infinity, and a negative s gives NaN.
            currentResult = currentResult.mult(1/Math.sqrt(result));
            
            // The product is computed again with the scaled vector only to produce the check value
            // logged below.
            partOfResult = completeMassMatrix.mult(currentResult);
            
            result = 0.0;

            for (int row=1; row <= currentResult.size(); row++) {
                result += currentResult.getValue(row) * partOfResult.getValue(row);
            }
            
            // The check value is only logged. It is not compared against 1 or enforced.
            if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Eigenvector #"+resultIndex+" b-ortonormalized. Result (needs to be 1): " + result); }
            
       	}
        
        return true;
    }

    /**
     * Calculate Vector a(i).
     */
    protected boolean calculateAI() {
        
        List<Vector> resultListSmall = this.femManager.getResultListSmall();
        
        // One weight per eigenvector in resultListSmall.
        Vector tmpAiVector = new Vector("a(i)", resultListSmall.size());
        
        /* get mass matrix */
        Matrix completeMassMatrix = this.femManager.getCompleteMassMatrix();
        
        /* We pre-calculate M*w0Vector because it is the same for every eigenvector from resultListSmall */
        Vector partOfResult = completeMassMatrix.mult(this.w0Vector);
        
        // a(i) = e_i · (M w0), where M w0 was computed once before the loop. This needs w0Vector
        // from calculateStartingAmplitude.
        for (int resultIndex=0; resultIndex < resultListSmall.size(); resultIndex++) {
            Vector currentResult = resultListSmall.get(resultIndex);
            
            double result = 0.0;

            // eq. a(i) = <resultSmallVector | M * w0Vector>
            for (int row=1; row <= currentResult.size(); row++) {
                // Each eigenvector must be as long as M w0, that is, the alias node count.
                result += currentResult.getValue(row) * partOfResult.getValue(row);
            }
            
            // The +1 maps the 0-based list index to the 1-based Vector index: list entry 0 becomes
            // a(1).
            tmpAiVector.setValue((resultIndex + 1), result);
            
        }
        
        // The field is swapped in one assignment, so the render loop picks up the whole new vector
        // on its next read.
        this.aiVector = tmpAiVector;
        
        return true;
    }
    
    /**
     * Calculate Exact Value of Matrix A(m, n).
     */
    protected boolean calculateExactA() {
        
        // Only NoSuchMethodException from the getMethod lookups is caught. It makes this step
        // return false.
        try {

            /* load w0 (and sinM/sinN) function */
            MembraneFunctions.storeMembraneValues(this.pX, this.pY, this.pZ, this.dimensionA, this.dimensionB);
            
            // The three functions are passed to the quadrature as reflective Method objects. They
            // use the values stored just above.
            Method sinMMethod = MembraneFunctions.getMethod(MembraneFunctions.SIN_M_X_A);
            Method sinNMethod = MembraneFunctions.getMethod(MembraneFunctions.SIN_N_Y_B);
            Method w0Method = MembraneFunctions.getMethod(MembraneFunctions.W0_X_Y);
            
            // m and n go to calcDoubleIntegration with the sine methods, and the accumulator
            // matrix is created with size m.
            int m = 4;
            int n = 4;
            
            Vector ax = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            Vector hx = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            
            Vector ay = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            Vector hy = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);
            
            // Each cell integral is added here. add returns the matrix that is kept for the next
            // cell.
            Matrix fullResult = new MatrixStandard("Full Result", m);

            // split the integration area into 16 x 16 pieces
            int amountOfIntegralSteps = 16;
            
            // The rectangle is split into a 16 x 16 grid. Bounds are computed as index * dimension
            // / 16, so the last upper bound equals the dimension exactly. Example: with A = 2 and
            // B = 1, cell (mStep 3, nStep 5) spans x 0.375 to 0.5 and y 0.3125 to 0.375.
            for (int nStepIndex=0; nStepIndex < amountOfIntegralSteps; nStepIndex++) {
                // first determine the B-dimension steps
                double bLower = nStepIndex * this.dimensionB / amountOfIntegralSteps;
                double bUpper = (nStepIndex + 1) * this.dimensionB / amountOfIntegralSteps;
                
                for (int mStepIndex=0; mStepIndex < amountOfIntegralSteps; mStepIndex++) {
                    double aLower = mStepIndex * this.dimensionA / amountOfIntegralSteps;
                    double aUpper = (mStepIndex + 1) * this.dimensionA / amountOfIntegralSteps;
                    
                    MathObject integralResultObject = null;
                    
                    // The y bounds are passed before the x bounds, followed by the functions, m
                    // and n, and the x then y Gauss vectors.
                    integralResultObject = FEMGaussQuadrature.calcDoubleIntegration(bLower, bUpper, aLower, aUpper, sinMMethod, sinNMethod, w0Method, m, n, ax, hx, ay, hy);
                    
                    Matrix result = null;
                    
                    // A non-Matrix result is logged and left out of the sum, and the method still
                    // returns true.
                    if (integralResultObject instanceof Matrix) {
                        result = (Matrix)integralResultObject;
                        
                        // add the answer to the full result
                        fullResult = fullResult.add(result);
                        
                    }
                    else {
                        if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Eror while calculating a(m,n) - Integral Result Object is not a Matrix !"); }
                    }
                    
                } // end for
            } // end for

            // Scales the sum by 4/(A*B). Example: A = 2 and B = 1 give a factor of 2. A dimension
            // of 0 gives Infinity.
            double factor = 4.0 / (this.dimensionA * this.dimensionB);
            
            fullResult = fullResult.mult(factor);
            
            // Reads aiVector, so calculateAI must have run first, which start() ensures.
            if (localLogger.isEnabledFor(Level.DEBUG)) { localLogger.log(Level.DEBUG, "Vector a(i): " + this.aiVector.toString()); }
            
            // An exact double comparison chooses how a(1) to a(8) are paired with matrix entries.
            // The pairing order differs for square and rectangular membranes. Both branches read
            // a(1) to a(8), so aiVector needs at least eight entries. fullResult is only logged,
            // not stored.
            if (this.dimensionA == this.dimensionB) { // this means we have a quadratic membran
                
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Quadratic Membrane absolute difference to Vector a(i):"); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(1) to A(1,1) => " + this.aiVector.getValue(1) + " to " + fullResult.getValue(1,1) + " = " + Math.abs(this.aiVector.getValue(1) - fullResult.getValue(1,1)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(2) to A(1,2) => " + this.aiVector.getValue(2) + " to " + fullResult.getValue(1,2) + " = " + Math.abs(this.aiVector.getValue(2) - fullResult.getValue(1,2)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(3) to A(2,1) => " + this.aiVector.getValue(3) + " to " + fullResult.getValue(2,1) + " = " + Math.abs(this.aiVector.getValue(3) - fullResult.getValue(2,1)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(4) to A(2,2) => " + this.aiVector.getValue(4) + " to " + fullResult.getValue(2,2) + " = " + Math.abs(this.aiVector.getValue(4) - fullResult.getValue(2,2)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(5) to A(1,3) => " + this.aiVector.getValue(5) + " to " + fullResult.getValue(1,3) + " = " + Math.abs(this.aiVector.getValue(5) - fullResult.getValue(1,3)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(6) to A(3,1) => " + this.aiVector.getValue(6) + " to " + fullResult.getValue(3,1) + " = " + Math.abs(this.aiVector.getValue(6) - fullResult.getValue(3,1)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(7) to A(2,3) => " + this.aiVector.getValue(7) + " to " + fullResult.getValue(2,3) + " = " + Math.abs(this.aiVector.getValue(7) - fullResult.getValue(2,3)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(8) to A(3,2) => " + this.aiVector.getValue(8) + " to " + fullResult.getValue(3,2) + " = " + Math.abs(this.aiVector.getValue(8) - fullResult.getValue(3,2)) ); }
                
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Relation of errors:"); }
                // Ratios of the paired values. A matrix entry of 0 logs Infinity or NaN.
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(1) / A(1,1) => " + Math.abs(this.aiVector.getValue(1) / fullResult.getValue(1,1))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(2) / A(1,2) => " + Math.abs(this.aiVector.getValue(2) / fullResult.getValue(1,2))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(3) / A(2,1) => " + Math.abs(this.aiVector.getValue(3) / fullResult.getValue(2,1))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(4) / A(2,2) => " + Math.abs(this.aiVector.getValue(4) / fullResult.getValue(2,2))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(5) / A(1,3) => " + Math.abs(this.aiVector.getValue(5) / fullResult.getValue(1,3))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(6) / A(3,1) => " + Math.abs(this.aiVector.getValue(6) / fullResult.getValue(3,1))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(7) / A(2,3) => " + Math.abs(this.aiVector.getValue(7) / fullResult.getValue(2,3))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(8) / A(3,2) => " + Math.abs(this.aiVector.getValue(8) / fullResult.getValue(3,2))); }
                
            } else { // dimensionA != dimensionB :: rectangular membrane
                
            	// In the rectangular case the pairing continues (1,3), (2,2), (2,3), (1,4), (3,1)
            	// after the first three.
            	if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Rectangular Membrane absolute difference to Vector a(i):"); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(1) / A(1,1) => " + this.aiVector.getValue(1) + " to " + fullResult.getValue(1,1) + " = " + Math.abs(this.aiVector.getValue(1) - fullResult.getValue(1,1)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(2) / A(1,2) => " + this.aiVector.getValue(2) + " to " + fullResult.getValue(1,2) + " = " + Math.abs(this.aiVector.getValue(2) - fullResult.getValue(1,2)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(3) / A(2,1) => " + this.aiVector.getValue(3) + " to " + fullResult.getValue(2,1) + " = " + Math.abs(this.aiVector.getValue(3) - fullResult.getValue(2,1)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(4) / A(1,3) => " + this.aiVector.getValue(4) + " to " + fullResult.getValue(1,3) + " = " + Math.abs(this.aiVector.getValue(4) - fullResult.getValue(1,3)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(5) / A(2,2) => " + this.aiVector.getValue(5) + " to " + fullResult.getValue(2,2) + " = " + Math.abs(this.aiVector.getValue(5) - fullResult.getValue(2,2)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(6) / A(2,3) => " + this.aiVector.getValue(6) + " to " + fullResult.getValue(2,3) + " = " + Math.abs(this.aiVector.getValue(6) - fullResult.getValue(2,3)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(7) / A(1,4) => " + this.aiVector.getValue(7) + " to " + fullResult.getValue(1,4) + " = " + Math.abs(this.aiVector.getValue(7) - fullResult.getValue(1,4)) ); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(8) / A(3,1) => " + this.aiVector.getValue(8) + " to " + fullResult.getValue(3,1) + " = " + Math.abs(this.aiVector.getValue(8) - fullResult.getValue(3,1)) ); }

                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Relation of errors:"); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(1) to A(1,1) => " + Math.abs(this.aiVector.getValue(1) / fullResult.getValue(1,1))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(2) to A(1,2) => " + Math.abs(this.aiVector.getValue(2) / fullResult.getValue(1,2))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(3) to A(2,1) => " + Math.abs(this.aiVector.getValue(3) / fullResult.getValue(2,1))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(4) to A(1,3) => " + Math.abs(this.aiVector.getValue(4) / fullResult.getValue(1,3))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(5) to A(2,2) => " + Math.abs(this.aiVector.getValue(5) / fullResult.getValue(2,2))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(6) to A(2,3) => " + Math.abs(this.aiVector.getValue(6) / fullResult.getValue(2,3))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(7) to A(1,4) => " + Math.abs(this.aiVector.getValue(7) / fullResult.getValue(1,4))); }
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "\ta(8) to A(3,1) => " + Math.abs(this.aiVector.getValue(8) / fullResult.getValue(3,1))); }
                
            	
            }
            
        } catch (NoSuchMethodException e) {
            if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Eror while calculating a(m,n)", e); }
            return false;
        }
        
        return true;
    }
    
    /** The Main Loop */
    protected boolean calculateAnimation() {
        
        // The frame receives the dimensions and w0Vector as the initial shape.
        GLMembraneFrame frame = new GLMembraneFrame("FEM - Membrane 3D - Java OpenGL", this.dimensionA, this.dimensionB, this.w0Vector);
        
        // The first child component is cast to GLCanvas, and the cast throws ClassCastException if
        // it is something else.
        GLCanvas canvas = (GLCanvas)frame.getComponent(0);

        // The listener is registered on both the canvas and the frame, so typed keys reach
        // keyTyped whichever one has focus.
        canvas.addKeyListener(this);
        frame.addKeyListener(this);
        
        List<Vector> resultListSmall = this.femManager.getResultListSmall();
        NodeList aliasIDNodeList = this.femManager.getAliasIDNodeList();
        Vector eigenvalueVector = this.femManager.getEigenvalueVector();
        
        // Reset so animation time starts at 0 on every call.
        this.frameCount = 0;
        
        // The condition holds for every int value, even after frameCount++ wraps, so frames keep
        // being produced and the return below is not reached while the loop runs.
        while (this.frameCount <= Integer.MAX_VALUE) {
            
            Vector wT = new Vector("w(t)", aliasIDNodeList.size());
            
            for (int j=1; j <= aliasIDNodeList.size(); j++) {
                
                double sum = 0.0;

                // The mode count comes from eigenvalueVector, and eigenvector i is list entry i-1.
                // The result is w_j(t) = sum a(i) * e_i(j) * cos(omega_i * t). Example: frame 25
                // with deltaT 0.04 gives t = 1.0.
                for (int i=1; i <= eigenvalueVector.size(); i++) {
                    Vector eigenvector = resultListSmall.get(i-1);
                    // deltaT, frameCount and aiVector are read fresh on each term, so changes from
                    // keyTyped show up on the following terms and frames.
                    sum += this.aiVector.getValue(i) * eigenvector.getValue(j) * Math.cos(this.omega.getValue(i) * (this.frameCount*this.deltaT) );
                }

                wT.setValue(j, sum);
                
            }
            
            // check that no value exceeds the starting amplitude
            for (int i=1; i <= wT.size(); i++) {
                
                // Values above pZ are only logged, not clamped, and values below -pZ are not
                // checked.
                if (this.pZ < wT.getValue(i)) {
                    if (localLogger.isEnabledFor(Level.ERROR)) { localLogger.log(Level.ERROR, "Error while calculating the animation. New calculated z is bigger than the starting amplitude: " + wT.getValue(i)); }
                }
                
            }
            
            // One fresh vector is handed to the frame per time step.
            frame.setNewVectorW(wT);
            
            // limit to about 25 frames per second
            try { Thread.sleep(40); } catch (InterruptedException e) { }
            
            this.frameCount++;
        }
        
        return true;
    }
    
    // ================================
    // INTERFACE KEYLISTENER METHODS
    // ================================
    
    public void keyPressed(KeyEvent e) { }
    
    /**
     * Only typed characters are handled; press and release events do nothing.
     */
    public void keyReleased(KeyEvent e) { }
    
    /**
     * 'q' and 'a' scale the amplitude and rebuild w0 and a(i). 'r' restores both initial values.
     * '+' and '-' scale deltaT and rescale frameCount so the current time stays about the same.
     */
    public void keyTyped(KeyEvent e) {
        
        char pressedKey = e.getKeyChar();
        boolean recalculate = false;
        
        switch (pressedKey) {
            case 'q':
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "UserInput - Increasing Membran Amplitude"); }
                // Doubling pZ from 0.5 gives 1.0. The rebuilt w0 and a(i) take the new height on
                // the next frame.
                this.pZ *= 2.0;
                recalculate = true;
            break;
        
            case 'a':
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "UserInput - Decreasing Membran Amplitude"); }
                this.pZ /= 2.0;
                recalculate = true;
            break;
            
            case 'r':
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "UserInput - Resetting Membran Amplitude and Delta-T to initial value"); }
                // frameCount is not reset here, so the animation continues from the current frame
                // index with the initial step.
                this.deltaT = this.initialDeltaT;
                this.pZ = this.initialPZ;
                recalculate = true;
            break;
        
            case '+':
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "UserInput - Increasing delta-T for bigger Steps"); }
                // Halving frameCount keeps t = frameCount * deltaT. Example: frame 100 at 0.02 is
                // t = 2, and after the key it is frame 50 at 0.04, still t = 2. An odd frame such
                // as 101 becomes 50, so t moves back by half a new step.
                this.deltaT *= 2.0;
                this.frameCount = (this.frameCount / 2);
            break;
        
            case '-':
                if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "UserInput - Decreasing delta-T for smaller Steps"); }
                // Example: frame 100 at 0.02 becomes frame 200 at 0.01, still t = 2. A frameCount
                // above Integer.MAX_VALUE / 2 wraps negative when doubled.
                this.deltaT /= 2.0;
                this.frameCount = (this.frameCount * 2);
            break;
        }
        
        // w0 is rebuilt before a(i) because calculateAI reads w0Vector. omega is not recomputed,
        // since it depends only on the eigenvalues. The boolean results of both calls are not
        // checked.
        if (recalculate) {
            
            if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Recalculating a(i) and w(0) due to User Input"); }
            
            long recalcStartTime = System.currentTimeMillis();
            calculateStartingAmplitude();
            calculateAI();
            
            if (localLogger.isEnabledFor(Level.INFO)) { localLogger.log(Level.INFO, "Recalculation done. Needed time: " + (System.currentTimeMillis() - recalcStartTime) + " ms"); }
            
        }
        
    }
    
}
