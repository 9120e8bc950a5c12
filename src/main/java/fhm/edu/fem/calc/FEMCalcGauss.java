package fhm.edu.fem.calc;

import fhm.edu.fem.calc.objects.CompilationFunctions;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.constants.GaussConstants;

import java.lang.reflect.Method;

import org.apache.log4j.Level;

/**
 * Assembles the complete stiffness matrix by Gauss quadrature over each element. Each element
 * matrix is added into completeStiffnessMatrix at the rows and columns given by its node ids.
 */
public class FEMCalcGauss extends FEMCalc {
    /**
     * Point counts for the inner and outer quadrature. GaussConstants.get takes the count plus 1
     * for abscissas or 2 for weights. These are static, so subclasses share them.
     */
    protected static int INNER_POINTS = 4;
    protected static int OUTER_POINTS = 4;

    public FEMCalcGauss() {
        super();
    }

    @Override
    protected boolean compilation() {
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
            MathObject firstIntegralResultObject = null;
            MathObject secondIntegralResultObject = null;

            // Progress bookkeeping. With 400 elements onePercentElements is 4, so i % 20 < 1 logs
            // at i = 20, 40, ..., every 5 %. With fewer than 20 elements the modulus stays under 1
            // and every element logs.
            double oneElementPercentage = 100.0 / elementlist.size();
            double onePercentElements = elementlist.size() / 100.0;
            double currentPercentage = 0.0;

            // For each element, do the integrations according to the FEM
            // approach
            Element tmpElement = null;
            NodeList nodeList = null;
            for (int i = 1; i <= elementlist.size(); i++) {
                // Reports the share done before element i. Element indices run from 1.
                currentPercentage = (i - 1) * oneElementPercentage;
                if (((i % (onePercentElements * 5)) < 1) && localLogger.isEnabledFor(Level.INFO)) {
                    localLogger.log(Level.INFO, "Compilation at " + currentPercentage + " %");
                }
                // get the element at index i
                tmpElement = elementlist.getElement(i);
                // store values of the element temporarily in the
                // CompilationFunctions - functions
                CompilationFunctions.storeElementXYValues(tmpElement);
                // get methods according to the current element type
                nodeList = tmpElement.getNodeList();
                int elementType = -1;

                // Only 6 and 8 nodes select methods here. elementType 3 marks triangles and 4
                // marks quads for the quadrature.
                if (nodeList.size() == 6) {
                    elementType = 3;
                    basisMethod1 = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_H1);
                    basisMethod2 = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_H2);
                    jacobianMethod = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_JACOBI);
                    pointCount1 = 6;
                    pointCount2 = 6;
                } else if (nodeList.size() == 8) {
                    elementType = 4;
                    basisMethod1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_H1);
                    basisMethod2 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_H2);
                    jacobianMethod = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_JACOBI);
                    pointCount1 = 8;
                    pointCount2 = 8;
                }
                // 1x1-Matrix integration
                firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit, basisMethod1,
                        basisMethod1, jacobianMethod, pointCount1, pointCount1, innerAbscissas, innerWeights,
                        outerAbscissas, outerWeights, elementType);
                // 2x2-Matrix integration
                secondIntegralResultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit, basisMethod2,
                        basisMethod2, jacobianMethod, pointCount2, pointCount2, innerAbscissas, innerWeights,
                        outerAbscissas, outerWeights, elementType);

                // If either result is not a Matrix, compilation ends with false, and earlier
                // elements stay added into completeStiffnessMatrix.
                if ((firstIntegralResultObject instanceof Matrix) && (secondIntegralResultObject instanceof Matrix)) {
                    // If all integrals are returning Matrix's, proceed:
                    // Calculate the element stiffness matrix K
                    // K = 1x1-Matrix + 2x2-Matrix

                    // Sum up the two matrixes
                    Matrix elementStiffnessMatrix = (((Matrix) firstIntegralResultObject).add((Matrix) secondIntegralResultObject));
                    elementStiffnessMatrix.setName("ElementStiffnessMatrix: " + i);
                    if (localLogger.isEnabledFor(Level.DEBUG)) {
                        localLogger.log(Level.DEBUG, "ElementStiffnessMatrix for Element " + i + ": " + elementStiffnessMatrix);
                    }

                    // Create the completeStiffnessMatrix with all the ks of
                    // tmpElement
                    int n = -1; // count for rows
                    int m = -1; // count for columns
                    Node tmpNodeA = null; // Node of row-cursor
                    Node tmpNodeB = null; // Node of column-cursor
                    int i_korrekt = -1; // id of node for row
                    int j_korrekt = -1; // id of node for column
                    int start_m = -1; // magic Number
                    double k = -1; // kij of position n-m
                    double k_gesamt = -1; // kij_gesamt of position n-m
                    // Local index n maps to a global node id through getNodeInCorrectOrder.
                    // Entries are added, so elements sharing a node accumulate at the same
                    // position. Ids must lie within the global matrix size.
                    for (n = 1; n <= elementStiffnessMatrix.size(); n++) {
                        // For every row, we need the appropriate node first
                        // == i
                        tmpNodeA = nodeList.getNodeInCorrectOrder(n);
                        // get id
                        i_korrekt = tmpNodeA.getId();

                        // Starting every row at column 1 fills both triangles, which the symmetry
                        // test in FEMCalcTemperature expects.
                        start_m = 1;

                        for (m = start_m; m <= elementStiffnessMatrix.size(); m++) {
                            // For every column of the row, we need the node of
                            // the column
                            // first == j
                            tmpNodeB = nodeList.getNodeInCorrectOrder(m);
                            // get id
                            j_korrekt = tmpNodeB.getId();
                            // get kij of position (n,m)
                            k = elementStiffnessMatrix.getValue(n, m);
                            // get kij_gesamt of position (i_korrekt,j_korrekt)
                            k_gesamt = completeStiffnessMatrix.getValue(i_korrekt, j_korrekt);
                            // Add both together --> k_neu
                            k += k_gesamt;
                            // write kij_gesamt of position (i_korrekt,j_korrekt)
                            completeStiffnessMatrix.setValue(i_korrekt, j_korrekt, k);
                        }
                    }
                } else {
                    if (localLogger.isEnabledFor(Level.ERROR)) {
                        localLogger.log(Level.ERROR, "One of the integral result objects is not a Matrix !");
                    }
                    return false;
                }
            }

            if (localLogger.isEnabledFor(Level.DEBUG)) {
                localLogger.log(Level.DEBUG, "Compilation complete !");
                localLogger.log(Level.DEBUG, "Matrix size: " + completeStiffnessMatrix.size());
                localLogger.log(Level.DEBUG, "CompleteStiffnessMatrix: " + completeStiffnessMatrix);
            }

            return true;
        } catch (Exception e) {
            if (localLogger.isEnabledFor(Level.ERROR)) {
                localLogger.log(Level.ERROR, "Failure during compilation!", e);
            }
            return false;
        }

    }

}
