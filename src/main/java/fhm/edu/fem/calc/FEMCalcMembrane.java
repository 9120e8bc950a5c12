package fhm.edu.fem.calc;

import fhm.edu.fem.calc.objects.BorderList;
import fhm.edu.fem.calc.objects.CompilationFunctions;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.algorithm.Jacobi;
import fhm.edu.fem.calc.objects.algorithm.SVI1;
import fhm.edu.fem.calc.objects.matrix.ENVVector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixFactory;
import fhm.edu.fem.calc.objects.matrix.MatrixHull;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.GaussConstants;
import fhm.edu.fem.exception.CholeskyFailedException;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.apache.log4j.Level;

/**
 * This class calculates the membran using the FEM approach.
 */
public class FEMCalcMembrane extends FEMCalcTemperature {
	/**
	 * Inner nodes only, each one carrying an alias ID from 1 upward.
	 */
	protected NodeList aliasIDNodeList = new NodeList();

	/**
	 * Assembled over inner nodes only, with the same dimension as the stiffness matrix.
	 */
	protected Matrix completeMassMatrix = null;

	/**
	 * Cholesky factor of the mass matrix, with M = L L^T. It is set by calculateC and read again
	 * in the back substitution of calculateJacobi.
	 */
	protected Matrix L = null;

	/**
	 * Symmetric matrix L^-1 K L^-T whose eigenvalues are passed to Jacobi.
	 */
	protected Matrix C = null;

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public boolean start() {
		/** First start of program: */
		startTime = System.currentTimeMillis();

		/** Firstly, clear the ResultsList in the FEMManager*/
		femManager.clearResultList();

		/** 1. Check and create the Alias List for the Stiffness Matrix: */
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Creating the Alias List ...");
		}
		tmpTime = System.currentTimeMillis();

		// The order of the steps is fixed. Matrix sizes come from the alias list, calculateC needs
		// both assembled matrices, and calculateJacobi needs C and L. The first step that fails
		// ends the run with false, so the later steps are skipped.
		if (!createAliasList()) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during the creation of the alias list !");
			}

			return false;
		}
		
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Creation of the Alias List successfully completed: " + tmpTime + " ms");
		}

		/** 2. Create the Stiffness Matrix from the previously collected elements: */
		tmpTime = System.currentTimeMillis();

		if (!compileStiffnessMatrix()) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during compilation of the complete-stiffness-matrix !");
			}

			return false;
		}

		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Compilation of the Complete-Stiffness-Matrix " + "successfully completed: " + tmpTime + " ms");
			localLogger.log(Level.INFO, "Size of the Complete-Stiffness-Matrix: " + completeStiffnessMatrix.size() + "x" + completeStiffnessMatrix.size());
			localLogger.log(Level.INFO, "Required Memory of the Complete-Stiffness-Matrix: " + completeStiffnessMatrix.getRequiredMemory() + " bytes");
		}

		/** 3. Create the Mass Matrix from the previously collected elements: */
		tmpTime = System.currentTimeMillis();

		if (!compileMassMatrix()) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during compilation of the complete-mass-matrix !");
			}

			return false;
		}

		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Compilation of the Complete-Mass-Matrix successfully" + " completed: " + tmpTime + " ms");
			localLogger.log(Level.INFO, "Size of the Complete-Mass-Matrix: " + completeMassMatrix.size() + "x" + completeMassMatrix.size());
			localLogger.log(Level.INFO, "Required Memory of the Complete-Mass-Matrix: " + completeMassMatrix.getRequiredMemory() + " bytes");
		}

		/**  4. Calculate matrix C: */
		tmpTime = System.currentTimeMillis();

		if (!calculateC()) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during calculation of c !");
			}

			return false;
		}

		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Calculation of c successfully completed: " + tmpTime + " ms");
		}

		/** 5. Calculate Jacobi: */
		tmpTime = System.currentTimeMillis();

		if (!calculateJacobi()) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during calculation of Jacobi !");
			}

			return false;
		}

		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Calculation of Jacobi successfully completed: " + tmpTime + " ms");
		}

		totalTime = System.currentTimeMillis() - startTime;

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Calculation successfully completed - Total time: " + totalTime + " ms");
		}

		return true;
	}

	/**
	 * Creation of the alias list for the matrix.<br>
	 * <br>
	 * 
	 * @return <code>true</code> if it created successfully, otherwise <code>false</code>
	 */
	protected boolean createAliasList() {
		NodeList completeNodeList = femManager.getNodeList();
		BorderList borderList = femManager.getBorderList();

		// Cleared first so a repeated start() does not append to the aliases from an earlier run.
		aliasIDNodeList.clear();

		/** Collect all border nodes; only the remaining inner nodes get alias IDs: */
		NodeList borderNodeList = new NodeList();
		// Borders are numbered from 1 to size().
		for (int i = 1; i <= borderList.size(); i++) {
			borderNodeList.addAll(borderList.getBorder(i).getNodes());
		}
		
		// Alias IDs are numbered from 1. Nodes in borderNodeList are left out, and
		// postCalculationTransformations treats their alias ID 0 as a border node.
		NodeList nodeList = completeNodeList.createAliasIDs(1, borderNodeList);
		aliasIDNodeList.addAll(nodeList);

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Found " + aliasIDNodeList.size() + " inner Nodes");
		}

		femManager.setAliasIDNodeList(aliasIDNodeList);

		return true;
	}

	/**
	 * Method which created from received elements a "large" stiffness matrix.<br>
	 * <br>
	 * 
	 * @return <code>true</code> if it created successfully, otherwise <code>false</code>
	 */
	protected boolean compileStiffnessMatrix() {
		try {
			// The dimension equals the number of inner nodes, so alias IDs 1..n index rows and
			// columns directly. For that reason createAliasList must have run first.
			completeStiffnessMatrix = MatrixFactory.createUserDefinedMatrix("Complete Stiffness Matrix", aliasIDNodeList.size());

			/** Check the Approach which we have to use: */
			femManager.getFEMApproach();

			ElementList elementlist = femManager.getElementList();
			Element tmpElement = null;
			NodeList nodeList = null;

			double lowerLimit = 0.0;
			double upperLimit = 1.0;

			Method shapeFunction1 = null;
			Method shapeFunction2 = null;
			Method jacobianFunction = null;

			int pointCount1 = -1;
			int pointCount2 = -1;

			/** Fetch the number of used points for the Gauss Quadrature from the GaussConstants: */
			Vector innerAbscissas = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
			Vector innerWeights = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
			Vector outerAbscissas = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
			Vector outerWeights = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

			MathObject firstIntegralResultObject = null;
			MathObject secondIntegralResultObject = null;

			double oneElementPercentage = 100.0 / elementlist.size();
			double onePercentElements = elementlist.size() / 100.0;
			double currentPercentage = 0.0;

			int i = -1;
			int j = -1;
			int startOfIndexB = -1;

			for (int elementIndex = 1; elementIndex <= elementlist.size(); elementIndex++) {
				currentPercentage = (elementIndex - 1) * oneElementPercentage;
				// onePercentElements * 5 is the number of elements in 5 percent, so roughly one
				// message is logged per 5 percent step. Example: 200 elements give a step of 10,
				// and indices 10, 20, ... log 4.5 %, 9.5 %, ... With fewer than 20 elements the
				// step is at most 1.0, so every element logs.
				if (((elementIndex) % (onePercentElements * 5.0)) < 1.0) {
					if (localLogger.isEnabledFor(Level.INFO)) {
						localLogger.log(Level.INFO, "Compilation - Complete-Stiffness-Matrix at " + ApplicationConstants.convertPercentageToString(currentPercentage) + " %");
					}
				}

				/** Take the current element: */
				tmpElement = elementlist.getElement(elementIndex);
				CompilationFunctions.storeElementXYValues(tmpElement);

				/** Take out the NodeList: */
				nodeList = tmpElement.getNodeList();

				int elementType = -1;

				/** Switch for the two planar shape types (3 = triangle, 4 = quadrilateral): */
				if (nodeList.size() == 6) {
					shapeFunction1 = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_H1);
					shapeFunction2 = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_H2);
					jacobianFunction = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_JACOBI);
					pointCount1 = 6;
					pointCount2 = 6;
					elementType = 3;

				} else if (nodeList.size() == 8) {
					shapeFunction1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_H1);
					shapeFunction2 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_H2);
					jacobianFunction = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_JACOBI);
					pointCount1 = 8;
					pointCount2 = 8;
					elementType = 4;
				}

				/** Try to use the Gauss Quadrature for the numeric integration.
				 * CASE-Type 1: Membran */
				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit, shapeFunction1, shapeFunction1, jacobianFunction, pointCount1, pointCount1, innerAbscissas, innerWeights,
						outerAbscissas, outerWeights, elementType);

				secondIntegralResultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit, shapeFunction2, shapeFunction2, jacobianFunction, pointCount2, pointCount2, innerAbscissas,
						innerWeights, outerAbscissas, outerWeights, elementType);

				/** What the following Code does: In the positive case calculate
				 * elementStiffnessMatrix = K1 + K2
				 * = Integral1 + Integral2
				 * = firstResultMatrix + secondResultMatrix
				 * = firstIntegralResultObject + secondIntegralResultObject
				 * and a small Matrix is calculated.
				 *
				 *Otherwise log an error and return false, if there occurred one or
				 *two other objects than Matrix: */
				if ((firstIntegralResultObject instanceof Matrix) && (secondIntegralResultObject instanceof Matrix)) {
					// The element stiffness is the sum of the two integrals built from the H1 and
					// H2 function pairs, and both must be Matrix results.
					Matrix elementStiffnessMatrix = ((Matrix) firstIntegralResultObject).add((Matrix) secondIntegralResultObject);
					elementStiffnessMatrix.setName("ElementStiffnessMatrix: " + elementIndex);

					if (localLogger.isEnabledFor(Level.DEBUG)) {
						localLogger.log(Level.DEBUG, "ElementStiffnessMatrix for Element " + elementIndex + ": " + elementStiffnessMatrix);
					}

					/** Transform Matrix into completeMatrix: */
					for (int indexA = 1; indexA <= elementStiffnessMatrix.size(); indexA++) {
						/** Take from the "large" nodeList the current correct object by
						 * using the LL specified in the mesh file: */
						Node tmpNodeA = nodeList.getNodeInCorrectOrder(indexA);
						i = tmpNodeA.getAliasId();

						/** Only inner nodes (alias ID greater than 0) are mapped: */
						if (i > 0) {
							// The inner loop covers the full element row, not just indexB >=
							// indexA, so both triangles of the global matrix are filled.
							startOfIndexB = 1;

							for (int indexB = startOfIndexB; indexB <= elementStiffnessMatrix.size(); indexB++) {
								/** Take from the "large" nodeList the current correct object by
								 * using the LL specified in the mesh file: */
								Node tmpNodeB = nodeList.getNodeInCorrectOrder(indexB);
								j = tmpNodeB.getAliasId();

								if (j > 0) {
									/** Now map the value from the small matrix into completeMatrix: */
									double elementValue = elementStiffnessMatrix.getValue(indexA, indexB);
									// Adds instead of setting, because a node shared by several
									// elements collects a contribution from each of them. Rows and
									// columns use alias IDs, and border nodes (alias 0) never
									// enter the matrix.
									double newValue = completeStiffnessMatrix.getValue(i, j) + elementValue;
									completeStiffnessMatrix.setValue(i, j, newValue);
								}
							}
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

			femManager.setCompleteStiffnessMatrix(completeStiffnessMatrix);
		} catch (Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Failure during compilation!", e);
			}

			return false;
		}

		return true;
	}

	/**
	 * Method which created from received elements a "large" mass matrix.<br>
	 * <br>
	 * 
	 * @return <code>true</code> if it created successfully, otherwise <code>false</code>
	 */
	protected boolean compileMassMatrix() {
		try {
			completeMassMatrix = MatrixFactory.createUserDefinedMatrix("Complete Mass Matrix", aliasIDNodeList.size());

			/** Check the Approach which we have to use: */
			femManager.getFEMApproach();

			ElementList elementlist = femManager.getElementList();
			Element tmpElement = null;
			NodeList nodeList = null;

			double lowerLimit = 0.0;
			double upperLimit = 1.0;

			Method shapeFunction1 = null;
			Method jacobianFunction = null;

			int pointCount1 = -1;
			int pointCount2 = -1;
			
			/** Fetch the number of used points for the Gauss Quadrature from the GaussConstants: */
			Vector innerAbscissas = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
			Vector innerWeights = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
			Vector outerAbscissas = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
			Vector outerWeights = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

			MathObject firstIntegralResultObject = null;

			double oneElementPercentage = 100.0 / elementlist.size();
			double onePercentElements = elementlist.size() / 100.0;
			double currentPercentage = 0.0;

			int i = -1;
			int j = -1;

			for (int elementIndex = 1; elementIndex <= elementlist.size(); elementIndex++) {
				currentPercentage = (elementIndex - 1) * oneElementPercentage;
				if (((elementIndex) % (onePercentElements * 5.0)) < 1.0) {
					if (localLogger.isEnabledFor(Level.INFO)) {
						localLogger.log(Level.INFO, "Compilation - Complete-Mass-Matrix at " + ApplicationConstants.convertPercentageToString(currentPercentage) + " %");
					}
				}

				/** Take the current element: */
				tmpElement = elementlist.getElement(elementIndex);
				CompilationFunctions.storeElementXYValues(tmpElement);

				/** Take out the NodeList: */
				nodeList = tmpElement.getNodeList();

				int elementType = -1;

				/** Switch for the two planar shape types (3 = triangle, 4 = quadrilateral): */
				if (nodeList.size() == 6) {
					shapeFunction1 = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_N);
					jacobianFunction = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_ONETHROUGHJAC);
					pointCount1 = 6;
					pointCount2 = 6;
					elementType = 3;

				} else if (nodeList.size() == 8) {
					shapeFunction1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N);
					jacobianFunction = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_ONETHROUGHJAC);
					pointCount1 = 8;
					pointCount2 = 8;
					elementType = 4;
				}

				/** Try to use the Gauss Quadrature for the numeric integration: */
				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(lowerLimit, upperLimit, shapeFunction1, shapeFunction1, jacobianFunction, pointCount1, pointCount1, innerAbscissas, innerWeights,
						outerAbscissas, outerWeights, elementType);

				/** What the following Code does: In the positive case calculate
				 * elementMassMatrix = N * N
				 * = Integral
				 * = firstResultMatrix
				 * = firstIntegralResultObject
				 * And a small Matrix is calculated.
				 * 
				 *Otherwise log an error and return false, if there occurred an other object than Matrix: */
				if (firstIntegralResultObject instanceof Matrix) {

					// The element mass matrix is the single N-by-N integral and is added without
					// any further change.
					Matrix elementMassMatrix = (Matrix) firstIntegralResultObject;

					/** Transform Matrix into completeMatrix: */
					for (int indexA = 1; indexA <= elementMassMatrix.size(); indexA++) {
						/** Take from the "large" nodeList the current correct object by
						 * using the LL specified in the mesh file: */
						Node tmpNodeA = nodeList.getNodeInCorrectOrder(indexA);
						i = tmpNodeA.getAliasId();

						/** Only inner nodes (alias ID greater than 0) are mapped: */
						if (i > 0) {
							int startOfIndexB = 1;

							for (int indexB = startOfIndexB; indexB <= elementMassMatrix.size(); indexB++) {
								/** Take from the "large" nodeList the current correct object by
								 * using the LL specified in the mesh file: */
								Node tmpNodeB = nodeList.getNodeInCorrectOrder(indexB);
								j = tmpNodeB.getAliasId();

								if (j > 0) {
									/** Now map the value from the small matrix into completeMatrix: */
									double elementValue = elementMassMatrix.getValue(indexA, indexB);
									double newValue = completeMassMatrix.getValue(i, j) + elementValue;
									completeMassMatrix.setValue(i, j, newValue);
								}
							}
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
				localLogger.log(Level.DEBUG, "Matrix size: " + completeMassMatrix.size());
				localLogger.log(Level.DEBUG, "CompleteMassMatrix: " + completeMassMatrix);
			}

			femManager.setCompleteMassMatrix(completeMassMatrix);
		} catch (Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Failure during compilation!", e);
			}

			return false;
		}

		return true;
	}

	protected boolean calculateRAY() {
		Vector eigenvalueVector = null;

		/** Copy the envelope data of both matrices into 1-based double arrays: */
		ENVVector envMass = ((MatrixHull) completeMassMatrix).getENV().getData();
		ENVVector envStiff = ((MatrixHull) completeStiffnessMatrix).getENV().getData();

		// The diagonal pointers come from the mass matrix and are also used for the stiffness
		// data.
		int[] diagPointer = ((MatrixHull) completeMassMatrix).getDiagPointer();

		double[] massMatrixData = new double[envMass.size() + 1];
		double[] stiffnessMatrixData = new double[envStiff.size() + 1];
		for (int i = 1; i <= envMass.size(); i++) {
			massMatrixData[i] = (Double) envMass.get(i - 1);
			stiffnessMatrixData[i] = (Double) envStiff.get(i - 1);
		}

		if (localLogger.isEnabledFor(Level.ERROR)) {
			localLogger.log(Level.ERROR, "Unknown Rayleigh Algorithm to use, aborting !");
		}

		return false;
	}

	protected boolean calculateSVI() {
		Vector eigenvalueVector = null;

		/** Copy the envelope data of both matrices into 1-based double arrays: */
		ENVVector envMass = ((MatrixHull) completeMassMatrix).getENV().getData();
		ENVVector envStiff = ((MatrixHull) completeStiffnessMatrix).getENV().getData();

		int[] diagPointer = ((MatrixHull) completeMassMatrix).getDiagPointer();

		// The arrays are 1-based, so index 0 stays unused. The loop bound comes from the mass
		// envelope, so the stiffness envelope must be at least as long. One diagPointer, taken
		// from the mass matrix, describes both arrays, so both matrices must share the same
		// envelope layout.
		double[] massMatrixData = new double[envMass.size() + 1];
		double[] stiffnessMatrixData = new double[envStiff.size() + 1];
		for (int i = 1; i <= envMass.size(); i++) {
			massMatrixData[i] = (Double) envMass.get(i - 1);
			stiffnessMatrixData[i] = (Double) envStiff.get(i - 1);
		}

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Starting to calculate the SVI-1 Algorithm");
		}
		SVI1 svi1 = new SVI1();
		if (!svi1.compute(completeMassMatrix.size(), stiffnessMatrixData, massMatrixData, diagPointer, ApplicationConstants.MEMBRAN_NUMBER_OF_EIGENVALUES, 10, ApplicationConstants.MEMBRAN_ALGORITHM_EXACTNESS, ApplicationConstants.MEMBRAN_ALGORITHM_MAX_ITERATIONS)) {
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Error while calculating the SVI-1 Algorithm !");
			}
			return false;
		}

		double[][] eigenvectorArray = svi1.getEigenvectorArray();

		eigenvalueVector = svi1.getEigenvalueVector();
		femManager.setEigenvalueVector(eigenvalueVector);

		/** Fetch the eigenvectors from each column. You must do the following row-wise
		 * to get the eigenvectors column-wise. */
		for (int eigenvalueIndex = 1; eigenvalueIndex <= ApplicationConstants.MEMBRAN_NUMBER_OF_EIGENVALUES; eigenvalueIndex++) {
			double eigenvalue = eigenvalueVector.getValue(eigenvalueIndex);

			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Processing Eigenvalue #" + eigenvalueIndex + " : " + eigenvalue);
			}

			/** Help Vector to handle the columns row-wise: */
			Vector u = new Vector("u", eigenvectorArray.length);

			/** Now copy the Eigenvector Array into a Vector: */
			for (int eigenvectorIndex = 1; eigenvectorIndex <= u.size(); eigenvectorIndex++) {
				// Each column of eigenvectorArray holds one eigenvector. The column index stays
				// fixed while the row index runs.
				u.setValue(eigenvectorIndex, eigenvectorArray[eigenvectorIndex - 1][eigenvalueIndex - 1]);
			}

			postCalculationTransformations(u);
		}

		return true;
	}

	/**
	 * Turns the generalized problem K u = lambda M u into the ordinary problem C y = lambda y.
	 * With M = L L^T, H solves H L^T = K and C solves L C = H, so C = L^-1 K L^-T. Example for
	 * 1x1: M = 4 and K = 8 give L = 2, H = 4 and C = 2, which equals K/M. Returns false only if
	 * the Cholesky step fails.
	 */
	protected boolean calculateC() {
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Jacobi - Starting to calculate the CHOLESKY ...");
		}

		/** Firstly, calculate the Cholesky Factorization from the MassMatrix: */
		L = null;
		try {
			// Needs a positive definite mass matrix. Otherwise CholeskyFailedException is thrown
			// and the whole run stops with false. L is kept in the field because calculateJacobi
			// reuses it.
			L = completeMassMatrix.cholesky();

			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Computed CHOLESKY for Matrix: " + completeMassMatrix.getName());
			}

			if (localLogger.isEnabledFor(Level.DEBUG)) {
				localLogger.log(Level.DEBUG, "CHOLESKY: " + L);
			}
		} catch (CholeskyFailedException e) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error while computing the CHOLESKY for Matrix: " + completeMassMatrix.getName());
			}

			return false;
		}

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Jacobi - Starting to calculate Matrix H");
		}

		/** Calculate A_hut=H: */
		Matrix H = MatrixFactory.createUserDefinedMatrix("H", L.size());

		double oneLinePercentage = 100.0 / H.size();
		double onePercentLines = H.size() / 100.0;
		double currentPercentage = 0.0;

		for (int k = 1; k <= H.size(); k++) {
			currentPercentage = (k - 1) * oneLinePercentage;
			// Same progress rule with a 2 percent step. Example: 500 rows give a step of 10.
			if (((k) % (onePercentLines * 2.0)) < 1.0) {
				if (localLogger.isEnabledFor(Level.INFO)) {
					localLogger.log(Level.INFO, "Calculation - Matrix H at " + ApplicationConstants.convertPercentageToString(currentPercentage) + " %");
				}
			}

			for (int i = k; i <= H.size(); i++) {
				double stiffnessValue = completeStiffnessMatrix.getValue(i, k);
				double sum = 0.0;
				for (int j = 1; j <= k - 1; j++) {
					sum = sum + H.getValue(i, j) * L.getValue(k, j);
				}

				// For each column k, the rows i >= k are solved top to bottom because the sum
				// needs H(i,j) for all j < k. Only this lower part (i >= k) of H is read
				// afterwards. L(k,k) is positive once cholesky() has returned, so this division is
				// defined.
				double result = ((stiffnessValue - sum) / L.getValue(k, k));
				H.setValue(i, k, result);
				H.setValue(k, i, result);
			}
		}

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Jacobi - Starting to calculate Matrix C");
		}

		/** Calculate C, symmetric Matrix! */
		C = MatrixFactory.createUserDefinedMatrix("C", L.size());

		oneLinePercentage = 100.0 / H.size();
		onePercentLines = H.size() / 100.0;
		currentPercentage = 0.0;

		for (int i = 1; i <= H.size(); i++) {
			currentPercentage = (i - 1) * oneLinePercentage;
			if (((i) % (onePercentLines * 2.0)) < 1.0) {
				if (localLogger.isEnabledFor(Level.INFO)) {
					localLogger.log(Level.INFO, "Calculation - Matrix C at " + ApplicationConstants.convertPercentageToString(currentPercentage) + " %");
				}
			}

			// Rows must be done in ascending order. Row i reads C(k,j) from row k < i and C(j,k)
			// from rows k..i-1, all finished earlier. The symmetric write lets sum1 read row k for
			// entries that were stored as column k.
			for (int k = 1; k <= i; k++) {
				double hValue = H.getValue(i, k);
				double sum1 = 0.0;
				for (int j = 1; j <= k - 1; j++) {
					sum1 = sum1 + L.getValue(i, j) * C.getValue(k, j);
				}

				double sum2 = 0.0;
				for (int j = k; j <= i - 1; j++) {
					sum2 = sum2 + L.getValue(i, j) * C.getValue(j, k);
				}

				double result = ((hValue - sum1 - sum2) / L.getValue(i, i));
				C.setValue(i, k, result);
				C.setValue(k, i, result);
			}
		}

		return true;
	}

	protected boolean calculateJacobi() {
		double[][] eigenvectorArray = null;
		Vector eigenvalueVector = null;

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Starting to calculate the Jacobi Algorithm");
		}

		Jacobi jacobi = new Jacobi();
		if (!jacobi.compute(C.size(), ApplicationConstants.MEMBRAN_MACHINE_PRECISION, C.asArray(), 1)) {
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Error while calculating the Jacobi Algorithm !");
			}

			return false;
		}

		eigenvectorArray = jacobi.getEigenvectorArray();
		eigenvalueVector = jacobi.getEigenvalueVector();
		
		//Keep only the first 10 eigenvalues:
		Vector shortEigenvalueVector = new Vector("Eigenvalues", ApplicationConstants.MEMBRAN_NUMBER_OF_EIGENVALUES);
		// Needs at least 10 eigenvalues from Jacobi, so the matrix must have at least 10 inner
		// nodes. The full vector is still used in the loop below.
		for(int i=1; i<=ApplicationConstants.MEMBRAN_NUMBER_OF_EIGENVALUES; i++) {
			shortEigenvalueVector.setValue(i, eigenvalueVector.getValue(i));
		}
		
		femManager.setEigenvalueVector(shortEigenvalueVector);

		/** Fetch the eigenvectors from each column. You must do the following row-wise
		 * to get the eigenvectors column-wise. */
		for (int eigenvalueIndex = 1; eigenvalueIndex <= ApplicationConstants.MEMBRAN_NUMBER_OF_EIGENVALUES; eigenvalueIndex++) {
			double eigenvalue = eigenvalueVector.getValue(eigenvalueIndex);

			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Processing Eigenvalue #" + eigenvalueIndex + " : " + eigenvalue);
			}

			/** Help Vector to handle the columns row-wise: */
			Vector y = new Vector("y", eigenvectorArray.length);

			/** Now copy the Eigenvector Array into a Vector: */
			for (int eigenvectorIndex = 1; eigenvectorIndex <= y.size(); eigenvectorIndex++) {
				// Column eigenvalueIndex - 1 holds the eigenvector of C that belongs to that
				// eigenvalue.
				y.setValue(eigenvectorIndex, eigenvectorArray[eigenvectorIndex - 1][eigenvalueIndex - 1]);
			}

			/** Calculate u from L^T*u=y by back substitution: */
			Vector u = new Vector("u", completeMassMatrix.size());
			// Back substitution must run from the last row upward because u(i) needs every u(k)
			// with k > i. L(k,i) is read as the (i,k) entry of L^T. This maps the eigenvector y of
			// C back to u = L^-T y. In the 1x1 example, y = 1 gives u = 1/2.
			for (int i = completeMassMatrix.size(); i >= 1; i--) {
				double sum = 0.0;
				for (int k = i + 1; k <= completeMassMatrix.size(); k++) {
					sum = sum + L.getValue(k, i) * u.getValue(k);
				}

				double newValue = (y.getValue(i) - sum) / L.getValue(i, i);
				u.setValue(i, newValue);
			}

			postCalculationTransformations(u);

		}

		return true;

	}

	/**
	 * Here happen all transformations and store operations after one calculation is complete.<br>
	 * <br>
	 * 
	 * @param u the result vector for the inner nodes, indexed by alias ID
	 */
	protected void postCalculationTransformations(Vector u) {
		// The small list receives u as it is, indexed by alias ID and holding inner nodes only.
		femManager.addToResultListSmall(u);

		// The full vector is indexed by node ID, so node IDs must lie in 1..node count.
		Vector result = new Vector("Full result Vector", femManager.getNodeList().size());
		NodeList fullNodeList = femManager.getNodeList();
		for (int i = 1; i <= femManager.getNodeList().size(); i++) {
			Node currentNode = fullNodeList.getNodeInCorrectOrder(i);
			
			// Alias ID 0 marks a border node, and its displacement is set to 0.
			if(currentNode.getAliasId() == 0) {
				result.setValue(currentNode.getId(), 0.0d);
			} else {
				double value = u.getValue(currentNode.getAliasId());
				result.setValue(currentNode.getId(), value);
			}
		}

		/** Normalise result Vector to 100 for proper presentation with the Graphics Component: */
		result = result.normVectorTo(ApplicationConstants.MEMBRAN_NORM_EIGENVECTORS_VALUE);
		femManager.addToResultList(result);
	}
	
	protected void calcEigenvectorError(Vector u) {
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Part 2-5 : Helper Method - Starting Error Calculation between Algorithm u-Vector and real exact u-Values ...");
		}
		
		NodeList nodeList = femManager.getNodeList();
		
		int i = 1;	//Mode index in x direction
		int j = 1;	//Mode index in y direction
		
		int membranSideA = 5;
		int membranSideB = 7;
		
		// Both vectors are normalised to 100 before comparison so that only their shape is
		// compared and their scale does not matter.
		Vector resultVec = new Vector("Results", u.size());
		
		double[] error = new double[u.size()];
		
		for(int t = 1; t <= u.size(); t++) {
			Node node = nodeList.getNodeInCorrectOrder(t);
			
			double result = calcExactEigenvectorValues(membranSideA, membranSideB, node.getX(), node.getY(), i, j);
			resultVec.setValue(t, result);
		}
		
		//Normalize vector to 100
		resultVec = resultVec.normVectorTo(ApplicationConstants.MEMBRAN_NORM_EIGENVECTORS_VALUE);
		
		//Calculate the absolute error between computed and exact values
		for(int t=1; t<=resultVec.size(); t++) {
			double u1 = u.getValue(t);
			
			error[t-1] = Math.abs(u1 - resultVec.getValue(t));
		}
		
		//Sort values from lowest to highest
		Arrays.sort(error);
		
		//Print the 11 largest errors
		for(int t=error.length-1; t>=error.length-11; t--) {
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Error at u-Position #" + t + " = " + error[t]);
			}
		}
	}
	
	protected double calcExactEigenvectorValues(double sideA, double sideB, double x, double y, int indexI, int indexJ) {
		
		// Product of one sine in x and one in y. It is zero on x = 0, x = sideA, y = 0 and y =
		// sideB. Example: sideA = 5, sideB = 7, x = 2.5, y = 3.5 and indices 1, 1 give sin(pi/2) *
		// sin(pi/2) = 1.
		double result = Math.sin((indexI*(Math.PI/sideA)*x))*Math.sin(indexJ*(Math.PI/sideB)*y);
		
		return result;
	}
}
