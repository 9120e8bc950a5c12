/*
 * Solves a steady temperature field with the finite element method, building on the element
 * stiffness assembly inherited from FEMCalcGauss. start() resets the shared
 * completeStiffnessMatrix and vectorB, assembles the matrix, checks it for symmetry and a non-zero
 * diagonal, integrates each element into the load vector B, and then adds line integrals over the
 * CTab edges into the matrix. Each Calculation from the manager then takes clones of matrix and B,
 * imposes its border values, factors the matrix with Cholesky and solves it by forward and back
 * substitution. Every step reports failure by returning false, and start() stops at the first one.
 */
package fhm.edu.fem.calc;

import fhm.edu.fem.calc.objects.Border;
import fhm.edu.fem.calc.objects.CTab;
import fhm.edu.fem.calc.objects.CTabList;
import fhm.edu.fem.calc.objects.Calculation;
import fhm.edu.fem.calc.objects.CompilationFunctions;
import fhm.edu.fem.calc.objects.Condition;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.LineIntegralFunctions;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixFactory;
import fhm.edu.fem.constants.GaussConstants;
import fhm.edu.fem.exception.CholeskyFailedException;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Level;

public class FEMCalcTemperature extends FEMCalcGauss {
    /**
     * Assembled right-hand side with one entry per node, addressed by node id; createVectorB adds
     * into it and calculate only changes a clone of it.
     */
    protected Vector vectorB = null;
    /**
     * Constant source value f(x,y) that every element vector is multiplied with before it is added
     * into vectorB; calculate later negates the assembled sum.
     */
    protected double fxyValue = -20.0;
    /**
     * Factor applied to every 3x3 line-integral matrix before it is added into the complete
     * stiffness matrix.
     */
    protected double alpha = 2.0;
    /**
     * Number of Gauss points for the single integration along each CTab edge, separate from the
     * inner and outer counts used for the element areas.
     */
    protected static int OUTER_POINTS_LINE_INTEGRAL = 6;

    public FEMCalcTemperature() {
        super();
        // Sized from the manager's node list, so femManager must already be set when super()
        // returns; start() reuses this size when it recreates the vector.
        vectorB = new Vector("Complete-Vector B",
                femManager.getNodeList().size());
    }

    @Override
    public boolean start() {
        // Used at the end to compute totalTime over the whole run, including every calculation.
        startTime = System.currentTimeMillis();
        // Results of an earlier run are dropped, so the result list holds only this run's solution
        // vectors, in calculation order.
        femManager.clearResultList();
        // compilation, createLineIntegral and createVectorB add into these, so a second start
        // begins from empty ones.
        completeStiffnessMatrix = MatrixFactory.createUserDefinedMatrix("Complete Stiffness Matrix",
                completeStiffnessMatrix.size());
        vectorB = new Vector("Complete-Vector B", vectorB.size());
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO,
                    "Doing the compilation of the complete-stiffness-matrix ...");
        }
        tmpTime = System.currentTimeMillis();
        // The inherited assembly adds each element matrix into completeStiffnessMatrix at the rows
        // and columns given by node ids; it must run first because the tests, the line integrals
        // and calculate all read that matrix.
        if (!compilation()) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger
                        .log(Level.ERROR,
                                "Error during compilation of the complete-stiffness-matrix !");
            }
            return false;
        }
        tmpTime = System.currentTimeMillis() - tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger
                    .log(
                            Level.INFO,
                            "Compilation of the Complete-Stiffness-Matrix successfully completed: "
                                    + tmpTime + " ms");
            localLogger.log(Level.INFO, "Size of the Complete-Stiffness-Matrix: "
                    + completeStiffnessMatrix.size() + "x"
                    + completeStiffnessMatrix.size());
            localLogger.log(Level.INFO,
                    "Required Memory of the Complete-Stiffness-Matrix: "
                            + completeStiffnessMatrix.getRequiredMemory()
                            + " bytes");
        }

        // Do some tests in the complete-stiffness-matrix (symmetric,
        // main-diagonal, ...) before
        // going on with the calculations
        // Because our compilation of the complete-stiffness-matrix already puts
        // the results into the lower triangle too (symmetry!) the matrix should
        // be symmetric
        // The cholesky decomposition only works for positive definit matrixes
        // On the main-diagonal only positiv values may be (no value may be zero)
        tmpTime = System.currentTimeMillis();
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Testing if the Complete-Stiffness-Matrix is symmetric ...");
        }
        // These tests see only the element assembly; the line-integral terms added further down
        // are not checked again before the solve.
        if (!completeStiffnessMatrix.isSymmetric()) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, "Error: Complete Stiffness Matrix is not symmetric !");
            }
            return false;
        }
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger
                    .log(Level.INFO,
                            "Testing if all elements on the main diagonal in the Complete-Stiffness-Matrix are not zero ...");
        }
        if (!completeStiffnessMatrix.isMainDiagonalNotZero()) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger
                        .log(Level.ERROR,
                                "Error: At least one element on the main diagonal of the complete stiffness matrix is zero !");
            }
            return false;
        }
        tmpTime = System.currentTimeMillis() - tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO,
                    "Time needed for the tests: " + tmpTime + " ms");        
        }
        // Create the Vector-B
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Building Vector B ...");
        }
        tmpTime = System.currentTimeMillis();
        // Vector B depends only on element geometry and fxyValue, not on the stiffness matrix, so
        // building it after the tests matters only for stopping early.
        if (!createVectorB()) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, "Error during creation of Vector B !");
            }
            return false;
        }
        tmpTime = System.currentTimeMillis() - tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO,
                    "Creation of Vector B successfully completed: " + tmpTime + " ms");
            localLogger.log(Level.INFO, "Size of the Vector B: " + vectorB.size());
        }

        // Implement the Line-Integral with CTabs, if there is any
        // Compile the Line-Integral directly on the complete-stiffness-matrix
        tmpTime = System.currentTimeMillis();
        // Adds into completeStiffnessMatrix after B is built; with an empty CTab list the loop
        // does nothing and true is returned.
        if (!createLineIntegral()) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR,
                        "Error during the creation of the line integral !");
            }
            return false;
        }
        tmpTime = System.currentTimeMillis() - tmpTime;
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO,
                    "Creation of the Line Integral successfully completed: "
                            + tmpTime + " ms");
            localLogger.log(Level.INFO,
                    "Size of the new Complete-Stiffness-Matrix: "
                            + completeStiffnessMatrix.size() + "x"
                            + completeStiffnessMatrix.size());
            localLogger.log(Level.INFO,
                    "Required Memory of the new Complete-Stiffness-Matrix: "
                            + completeStiffnessMatrix.getRequiredMemory()
                            + " bytes");
        }

        // Do the calculations
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Doing the calculations ...");
        }
        Calculation calc = null;
        List<Calculation> calculationList = femManager.getCalculationList();
        int c = 0;
        // Calculations run in list order against the same assembled matrix and B; the first
        // failing one ends start() with false, while solutions already added stay in the result
        // list.
        for (; c < calculationList.size(); c++) {
            tmpTime = System.currentTimeMillis();
            if (localLogger.isEnabledFor(Level.INFO)) {
                localLogger.log(Level.INFO, "Starting calculation: " + c);
            }
            // get next Calculation
            calc = calculationList.get(c);
            if (!calculate(calc)) {
                if (localLogger.isEnabledFor(Level.ERROR)) {
                    localLogger.log(Level.ERROR, "Error during calculation: "
                            + (c));
                }
                return false;
            }
            tmpTime = System.currentTimeMillis() - tmpTime;
            if (localLogger.isEnabledFor(Level.INFO)) {
                localLogger.log(Level.INFO, "Calculation " + c
                        + " successfully completed: " + tmpTime + " ms");
            }
        }

        totalTime = System.currentTimeMillis() - startTime;
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO,
                    "All calculations successfully completed - Total time: "
                            + totalTime + " ms");
        }

        return true;
    }

    /**
     * Integrates each element's shape functions against the constant ONE, scales the resulting
     * vector by fxyValue and adds its entries into vectorB at the node ids. Returns false when a
     * result is not a Vector or any exception is thrown, in which case vectorB keeps the
     * contributions of the elements already done.
     */
    protected boolean createVectorB() {
        try {
            femManager.getFEMApproach();
            ElementList elementlist = femManager.getElementList();
            // Integration limits
            double lowerLimit = 0.0;
            double upperLimit = 1.0;

            Method basisMethod1 = null;
            Method basisMethod2 = null;
            Method jacobianMethod = null;
            int pointCount1 = -1;
            int pointCount2 = -1;
            Vector innerAbscissas = null;
            Vector innerWeights = null;
            Vector outerAbscissas = null;
            Vector outerWeights = null;
            // Gauss Quadrature
            innerAbscissas = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
            innerWeights = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
            outerAbscissas = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
            outerWeights = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);
            // Results
            MathObject integralResultObject = null;

            double oneElementPercentage = 100.0 / elementlist.size();
            double onePercentElements = elementlist.size() / 100.0;
            double currentPercentage = 0.0;

            // For each element, do the integrations according to the FEM
            // approach
            Element tmpElement = null;
            for (int i = 1; i <= elementlist.size(); i++) {
                currentPercentage = (i - 1) * oneElementPercentage;
                // Logs about every 5 % of the elements: with 1000 elements the step is 50, so i =
                // 50, 100, ... log 4.9 %, 9.9 %, ...; with fewer than 20 elements the step is
                // below 1, every i % step is 0 and every element is logged.
                if (((i % (onePercentElements * 5)) < 1) && localLogger.isEnabledFor(Level.INFO)) {
                    localLogger.log(Level.INFO, "Built at " + currentPercentage + " %");
                }
                // get the element at index i
                tmpElement = elementlist.getElement(i);
                // store values of the element temporarily in the
                // CompilationFunctions - functions
                CompilationFunctions.storeElementXYValues(tmpElement);
                // The coordinates stored just above are what the passed Method objects work on
                // during the integration, so the store has to come before calcIntegration.
                int tmpElementSize = tmpElement.getNodeList().size();
                // get methods according to the current element type
                int elementType = -1;
                // Node count selects the element: 3 and 6 nodes are triangles (elementType 3), 4
                // and 8 are quads (elementType 4); the first point count is the number of shape
                // functions and the second is 1 because the other factor is the constant ONE,
                // which is why a Vector is expected below.
                if (tmpElementSize == 3) { // contains only vertices nodes
                    elementType = 3;
                    basisMethod1 = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_LINEAR_N);
                    basisMethod2 = CompilationFunctions.getMethod(CompilationFunctions.ONE);
                    jacobianMethod = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_LINEAR_ONETHROUGHJAC);
                    pointCount1 = 3;
                    pointCount2 = 1;
                } else if (tmpElementSize == 4) { // a quad-element containing only vertices nodes
                    elementType = 4;
                    basisMethod1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_LINEAR_N);
                    basisMethod2 = CompilationFunctions.getMethod(CompilationFunctions.ONE);
                    jacobianMethod = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_LINEAR_ONETHROUGHJAC);
                    pointCount1 = 4;
                    pointCount2 = 1;
                } else if (tmpElementSize == 6) { // a quadratic triangle-element
                    elementType = 3;
                    basisMethod1 = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_N);
                    basisMethod2 = CompilationFunctions.getMethod(CompilationFunctions.ONE);
                    jacobianMethod = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_ONETHROUGHJAC);
                    pointCount1 = 6;
                    pointCount2 = 1;
                } else if (tmpElementSize == 8) { // a quadratic quad-element
                    elementType = 4;
                    basisMethod1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N);
                    basisMethod2 = CompilationFunctions.getMethod(CompilationFunctions.ONE);
                    jacobianMethod = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_ONETHROUGHJAC);
                    pointCount1 = 8;
                    pointCount2 = 1;
                } else {
                    if (localLogger.isEnabledFor(Level.ERROR)) {
                        localLogger.log(Level.ERROR, "Unknown element type. Number of nodes: " + tmpElementSize);
                    }
                }
                
                // 1x1-Vector integration
                integralResultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit, basisMethod1,
                        basisMethod2, jacobianMethod, pointCount1, pointCount2, innerAbscissas, innerWeights,
                        outerAbscissas, outerWeights, elementType);
                // Example: a 3-node element whose integral gives 1/6 per entry contributes -20/6
                // per entry after scaling by fxyValue; with node ids 4, 9 and 2 those amounts go
                // into vectorB at 4, 9 and 2, so a node shared by several elements accumulates all
                // their contributions.
                if (integralResultObject instanceof Vector) {
                    // Scale the element vector with the value of f(x,y)
                    Vector bElementVector = ((Vector)integralResultObject).mult(fxyValue);
                    // compile the bElementVector into the complete Vector-B
                    NodeList elementNodeList = tmpElement.getNodeList();
                    for (int j = 1; j <= bElementVector.size(); j++) {
                        // getNodeInCorrectOrder(j) maps the local position j in the element vector
                        // to the node whose id is the row in vectorB.
                        Node tmpNode = elementNodeList.getNodeInCorrectOrder(j);
                        int id = tmpNode.getId();
                        double elementValue = bElementVector.getValue(j);
                        double newValue = vectorB.getValue(id) + elementValue;
                        vectorB.setValue(id, newValue);
                    }
                } else {
                    if (localLogger.isEnabledFor(Level.ERROR)) {
                        localLogger.log(Level.ERROR, "One of the integral result objects is not a Vector: " + integralResultObject.getClass());
                    }
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, "Failure during compilation!", e);
            }
            return false;
        }
    }

    /**
     * For every CTab, integrates the three edge shape functions against each other along the edge
     * with one Gauss rule, scales the 3x3 result by alpha and adds it into completeStiffnessMatrix
     * at the CTab node ids. Returns false when a result is not a Matrix or an exception is thrown;
     * additions made before that stay in the matrix.
     */
    protected boolean createLineIntegral() {
        try {
            CTabList ctabs = femManager.getCTabList();
            for (int i = 1; i <= ctabs.size(); i++) {
                // Line-Integral
                // Integration limits
                double lowerLimit = 0.0;
                double upperLimit = 1.0;
                Method basisMethod = null;
                Method jacobianMethod = null;
                int pointCount = 3;
                Vector outerAbscissas = null;
                Vector outerWeights = null;
                // Gauss Quadrature
                outerAbscissas = GaussConstants.get(OUTER_POINTS_LINE_INTEGRAL, GaussConstants.VALUE_A);
                outerWeights = GaussConstants.get(OUTER_POINTS_LINE_INTEGRAL, GaussConstants.VALUE_H);
                basisMethod = LineIntegralFunctions.getMethod(LineIntegralFunctions.N_SIGMA);
                jacobianMethod = LineIntegralFunctions.getMethod(LineIntegralFunctions.Q_ROOT);

                // Results
                MathObject integralResultObject = null;
                CTab tmpCtab = ctabs.getCTab(i);
                // store values of the ctab temporarily in the Ctab-Functions class
                LineIntegralFunctions.storeCtabXYValues(tmpCtab);
                integralResultObject = FEMGaussQuadrature.calcSingleIntegration(lowerLimit, upperLimit, basisMethod,
                        basisMethod, jacobianMethod, pointCount,
                        pointCount, outerAbscissas, outerWeights);
                if (integralResultObject instanceof Matrix) {
                    // If all integrals are returning Matrixes, proceed:
                    // Calculate the element matrix mHij
                    Matrix LineIntegralMatrix = ((Matrix) integralResultObject).mult(this.alpha);
                    // compile the mHij into the complete-stiffness-matrix
                    for (int j = 1; j <= 3; j++) {
                        int nodeAId = tmpCtab.getNode(j).getId();
                        int startOfIndexK = -1;
                        startOfIndexK = 1;
                        for (int k = startOfIndexK; k <= 3; k++) {
                            int nodeBId = tmpCtab.getNode(k).getId();
                            double resultValue = LineIntegralMatrix.getValue(j, k);
                            double newValue = completeStiffnessMatrix.getValue(nodeAId, nodeBId) + resultValue;
                            completeStiffnessMatrix.setValue(nodeAId, nodeBId, newValue);
                        }
                    }
                } else {
                    if (localLogger.isEnabledFor(Level.ERROR)) {
                        localLogger.log(Level.ERROR, "One of the integral result objects is not a Matrix !");
                    }
                    return false;
                }
            } // for-loop ctabs

            if (localLogger.isEnabledFor(Level.DEBUG)) {
                localLogger.log(Level.DEBUG, "Compilation complete !");
                localLogger.log(Level.DEBUG, "Matrix size: " + completeStiffnessMatrix.size());
                localLogger.log(Level.DEBUG, "CompleteStiffnessMatrix: " + completeStiffnessMatrix);
            }

            return true;
        } catch (Exception e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, "Failure during the creation of the line integral!", e);
            }
            return false;
        }
    }

    /**
     * Solves one load case on the objects returned by clone() for the matrix and for vectorB, so
     * the next calculation starts from the assembled system again. Border values are imposed, the
     * matrix is factored as L times L transposed and solved in two triangular passes; u is indexed
     * by node id and appended to the manager's result list. Only CholeskyFailedException is caught
     * here, and it returns false.
     */
    @Override
    protected boolean calculate(Calculation calc) {
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Starting to clone the complete-stiffness-Matrix ...");
        }
        Matrix stiffnessMatrixClone = (Matrix) completeStiffnessMatrix.clone();
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Starting to implement previous results of Vector B ...");
        }
        Vector b = (Vector) vectorB.clone();
        // multiply every value in b with -1
        b = b.mult(-1.0);
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Starting to implement the border conditions ...");
        }
        List<Condition> conditionList = calc.getConditions();
        Condition condition = null;
        for (int i = 0; i < conditionList.size(); i++) {
            condition = conditionList.get(i);
            double conditionValue = condition.getValue();
            Border conditionBorder = condition.getBorder();
            NodeList borderNodeList = conditionBorder.getNodes();
            // Example: K = [[4,1],[1,3]], b = (b1,b2) and node 2 fixed at 10 give b = (b1-10,
            // b2-30), then b2 is set to 10 and K becomes [[4,0],[0,1]], so u2 comes out as 10 and
            // row 1 still accounts for the coupling.
            for (int j= 1; j <= borderNodeList.size(); j++) {
                Node tmpNode = borderNodeList.getNodeInCorrectOrder(j);
                int nodeId = tmpNode.getId();
                // move the known node-value to the right-hand side (b-vector)
                // using the column of the stiffness-matrix
                for (int k = 1; k <= completeStiffnessMatrix.size(); k++) {
                    // Reads the column before it is zeroed below, so this loop must come first; it
                    // also changes row nodeId, but that entry is overwritten right after the loop.
                    double newValue = b.getValue(k) - (stiffnessMatrixClone.getValue(k, nodeId)*conditionValue);
                    b.setValue(k, newValue);
                }
                // implement the value into the vectorB
                b.setValue(nodeId, conditionValue);
                // set line and column of the border-node to zero and its diagonal entry to one
                stiffnessMatrixClone.setLineAndColumn(nodeId, 0.0);
                // Zeroing row and column keeps the matrix symmetric for Cholesky, and the diagonal
                // 1 with b at nodeId set to the value forces u at that node to equal the
                // prescribed value.
                stiffnessMatrixClone.setValue(nodeId, nodeId, 1.0);
            }
        }
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Implementing border conditions successfully completed");        
            localLogger.log(Level.INFO,
                "New required Memory of the MODIFIED Complete-Stiffness-Matrix: "
                        + stiffnessMatrixClone.getRequiredMemory() + " bytes");        
        }
        
        // calculate the CHOLESKY --> K = L # L^T
        if (localLogger.isEnabledFor(Level.INFO)) {
            localLogger.log(Level.INFO, "Starting to calculate the CHOLESKY ...");        
        }
        Matrix L = null;
        try {
            // Expected to return the lower-triangular L with K = L times L transposed, and to
            // signal failure through CholeskyFailedException.
            L = stiffnessMatrixClone.cholesky();
            if (localLogger.isEnabledFor(Level.INFO)) {
                localLogger.log(Level.INFO,
                        "Computed CHOLESKY for Matrix: "
                                + stiffnessMatrixClone.getName());
            }
            if (localLogger.isEnabledFor(Level.DEBUG)) {
                localLogger.log(Level.DEBUG, "CHOLESKY: " + (L));
            }
        } catch (CholeskyFailedException e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR,
                        "Error while computing the CHOLESKY for Matrix: "
                                + stiffnessMatrixClone.getName());
            }
            return false;
        }
        // Solve the equation --> L # y = b
        int i = 0, k = 0;
        double sum = 0;
        // create a y-vector with completeStiffnessMatrix.size values
        Vector y = new Vector("y", completeStiffnessMatrix.size());
        // Forward substitution for L y = b: y_i = (b_i - sum over k < i of L(i,k) y_k) / L(i,i);
        // with L = [[2,0],[1,3]] and b = (4,8), y1 = 4/2 = 2 and y2 = (8 - 1*2)/3 = 2.
        for (i = 1; i <= completeStiffnessMatrix.size(); i++) {
            sum = 0;
            for (k = 1; k <= i - 1; k++) {
                sum += L.getValue(i, k) * y.getValue(k);
            }
            double newValue = (b.getValue(i) - sum) / L.getValue(i, i);
            y.setValue(i, newValue);
        }

        // Solve the equation --> L^T # u = y
        Vector u = new Vector("u", completeStiffnessMatrix.size());
        // Back substitution for L^T u = y reads L(k,i) instead of L(i,k), so the transpose is
        // never built, and runs downward because u_i needs every u_k with k > i; continuing the
        // example, u2 = 2/3 and u1 = (2 - 1*2/3)/2 = 2/3.
        for (i = completeStiffnessMatrix.size(); i >= 1; i--) {
            sum = 0;
            for (k = i + 1; k <= completeStiffnessMatrix.size(); k++) {
                sum += L.getValue(k, i) * u.getValue(k);
            }
            double newValue = (y.getValue(i) - sum) / L.getValue(i, i);
            u.setValue(i, newValue);
        }
        // Each successful calculation appends its u, so positions in the result list follow the
        // calculation order in start().
        femManager.addToResultList(u);
        if (localLogger.isEnabledFor(Level.DEBUG)) {
            localLogger.log(Level.DEBUG, "Vector u calculation successfull: " + u);
        }
        displaySpecificResults(u);
        return true;
    }
    
    /**
     * Called with each solved u after it is stored; the body is empty, so it has no effect here.
     */
    protected static void displaySpecificResults(Vector u) {}
}
