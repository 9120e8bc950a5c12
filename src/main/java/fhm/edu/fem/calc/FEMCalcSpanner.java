package fhm.edu.fem.calc;

import fhm.edu.fem.calc.objects.Border;
import fhm.edu.fem.calc.objects.Calculation;
import fhm.edu.fem.calc.objects.CompilationFunctions;
import fhm.edu.fem.calc.objects.Condition;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.Force;
import fhm.edu.fem.calc.objects.ForceList;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixFactory;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.GaussConstants;
import fhm.edu.fem.constants.SMatrixConstants;
import fhm.edu.fem.exception.CholeskyFailedException;
import fhm.edu.fem.exception.FunctionCalculationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Level;

/**
 * Plane solver with two degrees of freedom per node. It assembles the global stiffness matrix,
 * applies each calculation's border conditions, solves by Cholesky, computes a stress magnitude
 * per element and moves the nodes by the first result. All matrix and vector indices are 1-based.
 */
public class FEMCalcSpanner extends FEMCalcCircleMembrane {

	/**
	 * Right-hand side with 2 entries per node. buildVectorR fills it, and calculate overwrites it
	 * with border values.
	 */
	protected Vector vectorR = null;
	/**
	 * 1-based position in the element list of the element with the largest stress magnitude; −1
	 * until calcSigma has found one.
	 */
	protected int maxSigmaElementIndex = -1;

	@Override
	public boolean start() {
		startTime = System.currentTimeMillis();
		femManager.clearResultList();

		tmpTime = System.currentTimeMillis();
		// Order matters: the matrix and r must exist before the calculations, and calcSigma reads
		// result 0 before modifyNodePositions moves the nodes.
		if (compileStiffnessMatrix() == false) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR,
						"Error during compilation of the complete-stiffness-matrix !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger
					.log(Level.INFO,
							"Compilation of the Complete-Stiffness-Matrix successfully completed: "
									+ tmpTime + " ms");
			localLogger.log(Level.INFO, "Size of the Complete-Stiffness-Matrix: "
					+ completeStiffnessMatrix.size() + "x"
					+ completeStiffnessMatrix.size());
			localLogger
					.log(Level.INFO, "Required Memory of the Complete-Stiffness-Matrix: "
							+ completeStiffnessMatrix.getRequiredMemory()
							+ " bytes");
		}

		tmpTime = System.currentTimeMillis();
		if (buildVectorR() == false) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR, "Error while building Vector r !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Building Vector r successfully completed: "
					+ tmpTime + " ms");
			localLogger.log(Level.INFO, "Size of the Vector r: " + vectorR.size());
		}

		if (localLogger.isEnabledFor(Level.INFO))
			localLogger.log(Level.INFO, "Doing the calculations ...");
		List<Calculation> calculationList = femManager.getCalculationList();
		for (int calcIndex = 0; calcIndex < calculationList.size(); calcIndex++) {
			tmpTime = System.currentTimeMillis();
			if (localLogger.isEnabledFor(Level.INFO))
				localLogger.log(Level.INFO, "Starting calculation: " + calcIndex);
			Calculation calc = calculationList.get(calcIndex);

			if (calculate(calc) == false) {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger
							.log(Level.ERROR, "Error during calculation: "
									+ calcIndex);
				return false;
			}
			tmpTime = System.currentTimeMillis() - tmpTime;
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Calculation "
						+ calcIndex + " successfully completed: "
						+ tmpTime + " ms");
			}
		}

		tmpTime = System.currentTimeMillis();
		// Runs before the node move, while the element coordinates are still the assembled ones.
		if (calcSigma() == false) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR, "Error while calculating Sigma !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO,
					"Calculating Sigma successfully completed: "
							+ tmpTime + " ms");
		}

		tmpTime = System.currentTimeMillis();
		if (modifyNodePositions() == false) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR,
						"Error while modifying the node positions !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Modifying Node Coordinates successfully completed: "
					+ tmpTime + " ms");
		}

		totalTime = System.currentTimeMillis() - startTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO,
					"Full Calculation successfully completed - Total time: "
							+ totalTime + " ms");
		}

		return true;
	}

	/**
	 * Re-runs everything after assembly with the stored stiffness matrix. Only r, the solves, the
	 * stress and the node move are repeated. Without an assembled matrix it falls back to a full
	 * start().
	 */
	public boolean restartAfterForceChange() {
		if (completeStiffnessMatrix == null)
			return start();

		startTime = System.currentTimeMillis();
		femManager.clearResultList();

		tmpTime = System.currentTimeMillis();
		// vectorR must be rebuilt because calculate changed it in place during the previous run.
		if (buildVectorR() == false) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR, "Error while building Vector r !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Building Vector r successfully completed: "
					+ tmpTime + " ms");
			localLogger.log(Level.INFO, "Size of the Vector r: " + vectorR.size());
		}

		if (localLogger.isEnabledFor(Level.INFO))
			localLogger.log(Level.INFO, "Doing the calculations ...");
		List<Calculation> calculationList = femManager.getCalculationList();
		for (int calcIndex = 0; calcIndex < calculationList.size(); calcIndex++) {
			tmpTime = System.currentTimeMillis();
			if (localLogger.isEnabledFor(Level.INFO))
				localLogger.log(Level.INFO, "Starting calculation: " + calcIndex);
			Calculation calc = calculationList.get(calcIndex);

			if (calculate(calc) == false) {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger
							.log(Level.ERROR, "Error during calculation: "
									+ calcIndex);
				return false;
			}
			tmpTime = System.currentTimeMillis() - tmpTime;
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Calculation "
						+ calcIndex + " successfully completed: "
						+ tmpTime + " ms");
			}
		}

		tmpTime = System.currentTimeMillis();
		if (calcSigma() == false) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR, "Error while calculating Sigma !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO,
					"Calculating Sigma successfully completed: "
							+ tmpTime + " ms");
		}

		tmpTime = System.currentTimeMillis();
		if (modifyNodePositions() == false) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR,
						"Error while modifying the node positions !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Modifying Node Coordinates successfully completed: "
					+ tmpTime + " ms");
		}

		totalTime = System.currentTimeMillis() - startTime;
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO,
					"Re-calculation successfully completed - Total time: "
							+ totalTime + " ms");
		}

		return true;
	}

	@Override
	protected boolean compileStiffnessMatrix() {
		try {

			// create a matrix with enough empty space for all nodes (2 positions
			// for every node, one in x-direction, one in y-direction)
			int matrixSize = 2 * femManager.getNodeList().size();
			// Square matrix, two rows and columns per node.
			completeStiffnessMatrix = MatrixFactory
					.createUserDefinedMatrix("Complete Stiffness Matrix",
							matrixSize);

			// fetch the FEM approach
			femManager.getFEMApproach();

			// now let's do the compilation !

			ElementList elementlist = femManager.getElementList();

			// the percentages
			double oneElementPercentage = 100.0 / elementlist.size();
			double onePercentElements = elementlist.size() / 100.0;
			double currentPercentage = 0.0;

			// get each element and its local stiffness matrix. Then, compile
			// the complete stiffness matrix from the local stiffness matrices.

			for (int elementIndex = 1; elementIndex <= elementlist.size(); elementIndex++) {
				currentPercentage = (elementIndex - 1) * oneElementPercentage;

				// Logs roughly every 5 %. With 200 elements the period is 2·5 = 10, so indices 10,
				// 20, … log. Below 20 elements the period is under 1, and every integer index %
				// period is 0, so every element logs.
				if (elementIndex % (onePercentElements * 5) < 1) {
					if (localLogger.isEnabledFor(Level.INFO))
						localLogger
								.log(
										Level.INFO,
										"Compilation - Complete-Stiffness-Matrix at "
												+ ApplicationConstants.convertPercentageToString(currentPercentage)
												+ " %");
				}

				// get the element (the 'edge', a form with n points)
				Element tmpElement = elementlist
						.getElement(elementIndex);
				NodeList nodeList = tmpElement.getNodeList();

				// get the local stiffness matrix

				Matrix elementStiffnessMatrix = null;
				// Uses the S-matrix form; the integral form below takes the same element and
				// returns the same 2n×2n layout.
				elementStiffnessMatrix = calculateElementStiffnessMatrixViaSMatrix(tmpElement);

				// now multiply the element stiffness matrix with the factor
				// built from the E-, H- and v-value of the current material
				// (because they are not considered yet, but greatly present
				// the physical properties of the object)

				double E = femManager.getSpannerMaterialConstantE();
				double H = femManager.getSpannerMaterialConstantH();
				double v = femManager.getSpannerMaterialConstantV();
				// Scales the geometric matrix by the material. Example: E = 1, H = 2, v = 0.5
				// gives 2 / 0.75 ≈ 2.667. A v of ±1 divides by zero.
				double elementStiffnessFactor = (E * H) / (1 - (v * v));
				elementStiffnessMatrix = elementStiffnessMatrix
						.mult(elementStiffnessFactor);

				// add the local matrix to the complete stiffness matrix

				for (int indexA = 1; indexA <= elementStiffnessMatrix.size(); indexA++) {
					// Maps a local index to a node position inside the element. The first half of
					// the local matrix holds x parts and the second half holds y parts. With n
					// nodes the local size is 2n, so indexA 1..n maps to itself. indexA n+1..2n
					// gives indexA % (n+1) = 0..n-1, and the +1 lifts that to 1..n. Example for n
					// = 6: indexA 7 → 7 % 7 = 0 → node 1, and indexA 12 → 12 % 7 = 5 → node 6.
					int tmpNodeAIndex = indexA % (tmpElement.getNodeList().size() + 1);
					if (indexA > (elementStiffnessMatrix.size() / 2)) {
						tmpNodeAIndex += 1;
					}
					Node tmpNodeA = nodeList.getNodeInCorrectOrder(tmpNodeAIndex);
					int startOfIndexB = -1;

					// the full row is added, including the sigma-12- and
					// sigma-21-parts
					startOfIndexB = 1;
					for (int indexB = startOfIndexB; indexB <= elementStiffnessMatrix.size(); indexB++) {
						int tmpNodeBIndex = indexB % (tmpElement.getNodeList().size() + 1);
						if (indexB > (elementStiffnessMatrix.size() / 2)) {
							tmpNodeBIndex += 1;
						}
						Node tmpNodeB = nodeList.getNodeInCorrectOrder(tmpNodeBIndex);

						double elementValue = elementStiffnessMatrix
								.getValue(indexA, indexB);

						// Global layout is two rows per node id: x at 2·id−1 and y at 2·id. Node
						// id 5 lands on row/column 9 for x and 10 for y. Ids therefore must be
						// 1-based and no larger than the node count, or the index falls outside
						// the matrix.
						int rowInCompleteMatrix = -1;
						int colInCompleteMatrix = -1;

						// In the second half of the local stiffness matrix
						// (y-direction) we need the even positions (2,4,6,...),
						// in the first half (x-direction) the odd positions (1,3,5,...).
						if (indexA > (elementStiffnessMatrix.size() / 2)) {
							rowInCompleteMatrix = tmpNodeA.getId() * 2;
						} else {
							rowInCompleteMatrix = tmpNodeA.getId() * 2 - 1;
						}
						if (indexB > (elementStiffnessMatrix.size() / 2)) {
							colInCompleteMatrix = tmpNodeB.getId() * 2;
						} else {
							colInCompleteMatrix = tmpNodeB.getId() * 2 - 1;
						}

						// Adds to the stored value rather than overwriting it, because
						// neighbouring elements share nodes and each adds its part to the same
						// global entries.
						double newValue = completeStiffnessMatrix.getValue(
								rowInCompleteMatrix, colInCompleteMatrix)
								+ elementValue;

						completeStiffnessMatrix.setValue(
								rowInCompleteMatrix, colInCompleteMatrix,
								newValue);
					}
				}
			}

			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "Compilation complete !");
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "Matrix size: "
						+ completeStiffnessMatrix.size());
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "CompleteStiffnessMatrix: "
						+ completeStiffnessMatrix);

			femManager.setCompleteStiffnessMatrix(completeStiffnessMatrix);

		} catch (Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR, "Failure during compilation!", e);
			return false;
		}

		return true;
	}

	/**
	 * Builds the same 2n×2n element matrix as the S-matrix method, but by Gauss quadrature over
	 * the reference element. Only 6- and 8-node elements are handled; any other count leaves the
	 * blocks null and the catch returns the empty matrix.
	 */
	protected Matrix calculateElementStiffnessMatrixViaIntegral(Element element) {
		// create an empty element-stiffness-matrix for this element
		NodeList nodeList = element.getNodeList();
		Matrix elementStiffnessMatrix = MatrixFactory
				.createUserDefinedMatrix("ElementstiffnessMatrix: " + element.getId(), 2 * nodeList.size());

		try {

			// information we always need, no matter what element
			// we use.

			// the lower and upper border for our integral

			double a = 0.0, b = 1.0;
			// the methods for these integrals will differ because the cases for
			// integral one and two will differ
			Method h1_1 = null, h2_1 = null, q_1 = null, h1_2 = null, h2_2 = null, q_2 = null;

			// the number of points for each integral

			int z1 = -1, z2 = -1;

			// inner points for XI and outer points for ETA

			Vector ax = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
			Vector hx = GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);

			Vector ay = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
			Vector hy = GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);

			// the integral results are expected to be matrices

			MathObject firstIntegralResultObject = null;
			MathObject secondIntegralResultObject = null;
			int elementType = -1;

			Matrix S11_ROOF = null;
			Matrix S22_ROOF = null;
			Matrix S12_ROOF = null;
			Matrix S21_ROOF = null;

			// store the X and Y values of this specific element
			// into the CompilationFunctions class !

			CompilationFunctions.storeElementXYValues(element);

			// but what nodes we are using depends on the element
			// Quadrilateral or Triangle ?

			if (nodeList.size() == 6) {

				// a quadratic triangle has 6 Nodes

				// the FIRST integral

				h1_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H1);
				h2_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H1);
				q_1 = CompilationFunctions.getMethod(CompilationFunctions.ONE);

				// the SECOND integral
				h1_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H2);
				h2_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H2);
				q_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S11_INTEGRAL_TWO_Q);

				// get our z values
				z1 = 6;
				z2 = 6;

				// get the correct element type
				elementType = 3;

				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(
						a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy,
						elementType);
				secondIntegralResultObject = FEMGaussQuadrature
						.calcIntegration(a, b, h1_2, h2_2, q_2, z1, z2, ax, hx,
								ay, hy, elementType);

				// both integrals should have resulted in matrices !
				if ((firstIntegralResultObject instanceof Matrix)
						&& (secondIntegralResultObject instanceof Matrix)) {
				} else {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger
								.log(Level.ERROR,
										"One of the integral result objects is not a Matrix !");
				}

				// The type check above only logs; if a result is not a Matrix, this cast throws
				// and the catch below returns the partly filled matrix.
				S11_ROOF = ((Matrix) firstIntegralResultObject)
						.add((Matrix) secondIntegralResultObject);

				// second step
				h1_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H1);
				h2_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H1);

				q_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S22_INTEGRAL_ONE_Q);

				// the SECOND integral
				h1_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H2);
				h2_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H2);
				q_2 = CompilationFunctions.getMethod(CompilationFunctions.ONE);

				// get our z values
				z1 = 6;
				z2 = 6;

				// get the correct element type
				elementType = 3;

				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(
						a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy,
						elementType);
				secondIntegralResultObject = FEMGaussQuadrature
						.calcIntegration(a, b, h1_2, h2_2, q_2, z1, z2, ax, hx,
								ay, hy, elementType);

				// both integrals should have resulted in matrices !
				if ((firstIntegralResultObject instanceof Matrix)
						&& (secondIntegralResultObject instanceof Matrix)) {
				} else {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger
								.log(Level.ERROR,
										"One of the integral result objects is not a Matrix !");
				}

				S22_ROOF = ((Matrix) firstIntegralResultObject)
						.add((Matrix) secondIntegralResultObject);

				// third step
				h1_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H1);
				h2_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H2);

				q_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S12_INTEGRAL_ONE_Q);

				// the SECOND integral
				h1_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H2);
				h2_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_H1);
				q_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S12_INTEGRAL_TWO_Q);

				// get our z values
				z1 = 6;
				z2 = 6;

				// get the correct element type
				elementType = 3;

				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(
						a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy,
						elementType);
				secondIntegralResultObject = FEMGaussQuadrature
						.calcIntegration(a, b, h1_2, h2_2, q_2, z1, z2, ax, hx,
								ay, hy, elementType);

				// both integrals should have resulted in matrices !
				if ((firstIntegralResultObject instanceof Matrix)
						&& (secondIntegralResultObject instanceof Matrix)) {
				} else {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger
								.log(Level.ERROR,
										"One of the integral result objects is not a Matrix !");
				}

				// The two integrals use the mapping functions in swapped order (H1/H2, then
				// H2/H1), so S12 is not symmetric by itself. S21 is its transpose.
				S12_ROOF = ((Matrix) firstIntegralResultObject)
						.add((Matrix) secondIntegralResultObject);

				// now, just transponate
				S21_ROOF = S12_ROOF.transponate();

			} else if (nodeList.size() == 8) {

				// a quadratic quadrilateral has 8 Nodes

				// the FIRST integral

				h1_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H1);
				h2_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H1);
				q_1 = CompilationFunctions.getMethod(CompilationFunctions.ONE);

				// the SECOND integral
				h1_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H2);
				h2_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H2);
				q_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S11_INTEGRAL_TWO_Q);

				// get our z values
				z1 = 8;
				z2 = 8;

				// get the correct element type
				elementType = 4;

				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(
						a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy,
						elementType);
				secondIntegralResultObject = FEMGaussQuadrature
						.calcIntegration(a, b, h1_2, h2_2, q_2, z1, z2, ax, hx,
								ay, hy, elementType);

				// both integrals should have resulted in matrices !
				if ((firstIntegralResultObject instanceof Matrix)
						&& (secondIntegralResultObject instanceof Matrix)) {
				} else {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger
								.log(Level.ERROR,
										"One of the integral result objects is not a Matrix !");
				}

				S11_ROOF = ((Matrix) firstIntegralResultObject)
						.add((Matrix) secondIntegralResultObject);

				// second step
				h1_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H1);
				h2_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H1);

				q_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S22_INTEGRAL_ONE_Q);

				// the SECOND integral
				h1_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H2);
				h2_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H2);
				q_2 = CompilationFunctions.getMethod(CompilationFunctions.ONE);

				// get our z values
				z1 = 8;
				z2 = 8;

				// get the correct element type
				elementType = 4;

				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(
						a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy,
						elementType);
				secondIntegralResultObject = FEMGaussQuadrature
						.calcIntegration(a, b, h1_2, h2_2, q_2, z1, z2, ax, hx,
								ay, hy, elementType);

				// both integrals should have resulted in matrices !
				if ((firstIntegralResultObject instanceof Matrix)
						&& (secondIntegralResultObject instanceof Matrix)) {
				} else {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger
								.log(Level.ERROR,
										"One of the integral result objects is not a Matrix !");
				}

				S22_ROOF = ((Matrix) firstIntegralResultObject)
						.add((Matrix) secondIntegralResultObject);

				// third step
				h1_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H1);
				h2_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H2);

				q_1 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S12_INTEGRAL_ONE_Q);

				// the SECOND integral
				h1_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H2);
				h2_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_H1);
				q_2 = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_S12_INTEGRAL_TWO_Q);

				// get our z values
				z1 = 8;
				z2 = 8;

				// get the correct element type
				elementType = 4;

				firstIntegralResultObject = FEMGaussQuadrature.calcIntegration(
						a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy,
						elementType);
				secondIntegralResultObject = FEMGaussQuadrature
						.calcIntegration(a, b, h1_2, h2_2, q_2, z1, z2, ax, hx,
								ay, hy, elementType);

				// both integrals should have resulted in matrices !
				if ((firstIntegralResultObject instanceof Matrix)
						&& (secondIntegralResultObject instanceof Matrix)) {
				} else {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger
								.log(Level.ERROR,
										"One of the integral result objects is not a Matrix !");
				}

				S12_ROOF = ((Matrix) firstIntegralResultObject)
						.add((Matrix) secondIntegralResultObject);

				// now, just transponate
				S21_ROOF = S12_ROOF.transponate();
			}
			// Now we just have to put these 4 matrices together like this:
			// | S11 S12 |
			// | S21 S22 |

			// First S11
			for (int i = 1; i <= S11_ROOF.size(); i++) {
				for (int j = 1; j <= S11_ROOF.size(); j++) {
					elementStiffnessMatrix.setValue(i, j, S11_ROOF
							.getValue(i, j));
				}
			}

			// Then S12
			for (int i = 1; i <= S12_ROOF.size(); i++) {
				for (int j = 1; j <= S12_ROOF.size(); j++) {
					elementStiffnessMatrix.setValue(i,
							(j + S11_ROOF.size()), S12_ROOF.getValue(i, j));
				}
			}

			// And then S21
			for (int i = 1; i <= S21_ROOF.size(); i++) {
				for (int j = 1; j <= S21_ROOF.size(); j++) {
					elementStiffnessMatrix.setValue((i + S11_ROOF.size()),
							j, S21_ROOF.getValue(i, j));
				}
			}

			// And now S22
			for (int i = 1; i <= S22_ROOF.size(); i++) {
				for (int j = 1; j <= S22_ROOF.size(); j++) {
					elementStiffnessMatrix.setValue((i + S12_ROOF
							.size()), (j + S21_ROOF.size()),
							S22_ROOF.getValue(i, j));
				}
			}

			// To debug the actual stuff, it can be very helpful to log these
			// matrices

			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "S11 for Element "
						+ element.getId() + ": "
						+ S11_ROOF);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "S12 for Element "
						+ element.getId() + ": "
						+ S12_ROOF);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG,
						"S21 for Element "
								+ element.getId() + ": "
								+ S21_ROOF);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "S22 for Element "
						+ element.getId() + ": "
						+ S22_ROOF);

			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG,
						"ElementStiffnessMatrix for Element "
								+ element.getId() + ": "
										+ elementStiffnessMatrix);

		} catch (Exception e) {
			// Any exception is logged and the matrix is returned as filled so far.
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR, "Failure during compilation!", e);
		}
		return elementStiffnessMatrix;

	}

	protected Matrix calculateElementStiffnessMatrixViaSMatrix(Element element) {

		// create an empty element-stiffness-matrix for this element
		NodeList nodeList = element.getNodeList();
		Matrix elementStiffnessMatrix = MatrixFactory
				.createUserDefinedMatrix("ElementstiffnessMatrix: " + element.getId(), 2 * nodeList.size());

		try {

			int elementType = -1;

			// information we always need, no matter what element
			// we use.

			// extract the three nodes that span the element
			Node node1 = nodeList.getNodeInCorrectOrder(1);
			Node node2 = nodeList.getNodeInCorrectOrder(2);
			Node nodeE = null;
			if (nodeList.size() == 3) {
				elementType = 3;
				nodeE = nodeList.getNodeInCorrectOrder(3);
			} else if (nodeList.size() == 4) {
				elementType = 4;
				nodeE = nodeList.getNodeInCorrectOrder(4);
			} else if (nodeList.size() == 6) {
				elementType = 3;
				nodeE = nodeList.getNodeInCorrectOrder(3);
			} else if (nodeList.size() == 8) {
				elementType = 4;
				nodeE = nodeList.getNodeInCorrectOrder(4);
			} else {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger.log(Level.ERROR, "Node1 for Element " + element.getId()
							+ " = " + node1
							+ " Number of Nodes in this Element = "
							+ nodeList.size());
			}

			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "Node1 for Element " + element.getId()
						+ " = " + node1);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "Node2 for Element " + element.getId()
						+ " = " + node2);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "NodeE for Element " + element.getId()
						+ " = " + nodeE);

			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger
						.log(
								Level.DEBUG,
								"det(J) Calculation = "
										+ (node2.getX() - node1.getX())
										+ " * "
												+ (nodeE.getY() - node1.getY())
										+ " - "
												+ (nodeE.getX() - node1.getX())
										+ " * "
												+ (node2.getY() - node1.getY()));

			// Cross product of (node2 − node1) and (nodeE − node1). Example: node1 (0,0), node2
			// (2,0), nodeE (0,1) gives 2·1 − 0·0 = 2. The value is zero when the three points are
			// collinear, and every coefficient below then divides by zero.
			double detJ = (node2.getX() - node1.getX())
					* (nodeE.getY() - node1.getY())
					- (nodeE.getX() - node1.getX())
					* (node2.getY() - node1.getY());
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "det(J) for Element "
						+ element.getId() + " = " + detJ);

			// A negative value is only logged; the element is still built with the sign carried
			// into every coefficient.
			if (detJ < 0) {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger.log(Level.ERROR, "det(J) for Element "
							+ element.getId() + " is negative: " + detJ);
			}

			// Example: v = 0.3 gives mu = 0.35.
			double mu = 0.5 * (1 - femManager.getSpannerMaterialConstantV());

			double x1 = node1.getX();
			double y1 = node1.getY();

			double x2 = node2.getX();
			double y2 = node2.getY();

			double x3 = nodeE.getX();
			double y3 = nodeE.getY();

			// Coefficients of the S-matrix combination, all scaled by 1/detJ. With the points
			// above and mu = 0.35: a1 = (0.35·0 + 1)/2 = 0.5, b1 = −(0 + 0)/2 = 0, c1 = (0.35·4 +
			// 0)/2 = 0.7.
			double a1 = (mu * Math.pow(x3 - x1, 2) + Math.pow(y3 - y1, 2))
					/ detJ;
			double b1 = -1
					* (mu * (x2 - x1) * (x3 - x1) + (y2 - y1) * (y3 - y1))
					/ detJ;
			double c1 = (mu * Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2))
					/ detJ;

			double a2 = (Math.pow(x3 - x1, 2) + mu * Math.pow(y3 - y1, 2))
					/ detJ;
			double b2 = -1 * ((x2 - x1) * (x3 - x1) + mu * (y2 - y1)
					* (y3 - y1))
					/ detJ;
			double c2 = (Math.pow(x2 - x1, 2) + mu * Math.pow(y2 - y1, 2))
					/ detJ;

			double v = femManager.getSpannerMaterialConstantV();
			double a3 = -0.5 * (1 + v) * (x3 - x1) * (y3 - y1) / detJ;
			double b3 = (v * (x2 - x1) * (y3 - y1) + mu * (x3 - x1)
					* (y2 - y1))
					/ detJ;
			double c3 = (v * (x3 - x1) * (y2 - y1) + mu * (x2 - x1)
					* (y3 - y1))
					/ detJ;
			double d3 = -0.5 * (1 + v) * (x2 - x1) * (y2 - y1) / detJ;

			// These four matrices will be relevant for our S_ROOF

			Matrix S11_ROOF = null;
			Matrix S22_ROOF = null;
			Matrix S12_ROOF = null;
			Matrix S21_ROOF = null;

			Matrix S1 = null;
			Matrix S2Star = null;
			Matrix S2StarTransponated = null;
			Matrix S3 = null;

			// Only 6- and 8-node elements select S matrices. With any other node count S2Star
			// stays null, the transponate call below throws, and the catch passes the failure on.
			if (nodeList.size() == 6) {

				S1 = SMatrixConstants.getSMatrix(SMatrixConstants.APPROACH_QUADRATIC, SMatrixConstants.FIGURE_TRIANGLE, 1);
				S2Star = SMatrixConstants
						.getQuadraticTriangleSpannerS2Star();
				S3 = SMatrixConstants.getSMatrix(SMatrixConstants.APPROACH_QUADRATIC, SMatrixConstants.FIGURE_TRIANGLE, 3);

			} else if (nodeList.size() == 8) {

				S1 = SMatrixConstants.getSMatrix(SMatrixConstants.APPROACH_QUADRATIC, SMatrixConstants.FIGURE_QUADRAT, 1);
				S2Star = SMatrixConstants
						.getQuadraticParallelogramSpannerS2Star();
				S3 = SMatrixConstants.getSMatrix(SMatrixConstants.APPROACH_QUADRATIC, SMatrixConstants.FIGURE_QUADRAT, 3);

			} else {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger.log(Level.ERROR, "Unknown Element Type. Nodelist size: "
							+ nodeList.size());
			}

			// Now we just have to build these 4 matrices and put them
			// together like this:
			// | S11 S12 |
			// | S21 S22 |

			// Now, just transponate
			S2StarTransponated = S2Star.transponate();

			// S2Star + S2Starᵀ is symmetric, so S11 and S22 stay symmetric as long as S1 and S3
			// are.
			Matrix S11_ROOF_PART_1 = S1.mult(a1);
			Matrix S11_ROOF_PART_2 = S2Star.add(S2StarTransponated)
					.mult(b1);
			Matrix S11_ROOF_PART_3 = S3.mult(c1);
			S11_ROOF = S11_ROOF_PART_1.add(S11_ROOF_PART_2).add(
					S11_ROOF_PART_3);

			Matrix S22_ROOF_PART_1 = S1.mult(a2);
			Matrix S22_ROOF_PART_2 = S2Star.add(S2StarTransponated)
					.mult(b2);
			Matrix S22_ROOF_PART_3 = S3.mult(c2);
			S22_ROOF = S22_ROOF_PART_1.add(S22_ROOF_PART_2).add(
					S22_ROOF_PART_3);

			Matrix S12_ROOF_PART_1 = S1.mult(a3);
			Matrix S12_ROOF_PART_2 = S2Star.mult(b3);
			Matrix S12_ROOF_PART_3 = S2StarTransponated.mult(c3);
			Matrix S12_ROOF_PART_4 = S3.mult(d3);
			S12_ROOF = S12_ROOF_PART_1.add(S12_ROOF_PART_2).add(
					S12_ROOF_PART_3).add(S12_ROOF_PART_4);

			// Taking S21 as the transpose of S12 makes the whole element matrix symmetric, which
			// the later Cholesky step depends on.
			S21_ROOF = S12_ROOF.transponate();

			// First S11
			for (int i = 1; i <= S11_ROOF.size(); i++) {
				for (int j = 1; j <= S11_ROOF.size(); j++) {
					elementStiffnessMatrix.setValue(i, j, S11_ROOF
							.getValue(i, j));
				}
			}

			// Then S12
			for (int i = 1; i <= S12_ROOF.size(); i++) {
				for (int j = 1; j <= S12_ROOF.size(); j++) {
					elementStiffnessMatrix.setValue(i,
							(j + S11_ROOF.size()), S12_ROOF.getValue(i, j));
				}
			}

			// And then S21
			for (int i = 1; i <= S21_ROOF.size(); i++) {
				for (int j = 1; j <= S21_ROOF.size(); j++) {
					elementStiffnessMatrix.setValue((i + S11_ROOF.size()),
							j, S21_ROOF.getValue(i, j));
				}
			}

			// And now S22
			for (int i = 1; i <= S22_ROOF.size(); i++) {
				for (int j = 1; j <= S22_ROOF.size(); j++) {
					// S12_ROOF.size() equals n, the same offset as S11_ROOF.size(). S22 therefore
					// lands in rows and columns n+1..2n.
					elementStiffnessMatrix.setValue((i + S12_ROOF
							.size()), (j + S21_ROOF.size()),
							S22_ROOF.getValue(i, j));
				}
			}

			// To debug the actual stuff, it can be very helpful to log these
			// matrices

			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "S11 for Element "
						+ element.getId() + ": "
						+ S11_ROOF);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "S12 for Element "
						+ element.getId() + ": "
						+ S12_ROOF);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG,
						"S21 for Element "
								+ element.getId() + ": "
								+ S21_ROOF);
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "S22 for Element "
						+ element.getId() + ": "
						+ S22_ROOF);

			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG,
						"ElementStiffnessMatrix for Element "
								+ element.getId() + ": "
										+ elementStiffnessMatrix);

		} catch (Exception e) {
			// Any exception is logged and passed on, so the compilation fails instead of
			// assembling a partly or wholly zero matrix.
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR, "Failure during compilation!", e);
			throw new IllegalStateException(e);
		}
		return elementStiffnessMatrix;

	}

	protected boolean buildVectorR() {

		// create a new empty Vector
		vectorR = new Vector("Vector R",
				2 * femManager.getNodeList().size());

		// get the force list from the manager
		ForceList forceList = femManager.getSpannerForceList();

		for (int i = 1; i <= forceList.size(); i++) {
			Force currentForce = forceList.getForce(i);
			int forceNodeId = currentForce.getNode().getId();
			double forceX = currentForce.getX();
			double forceY = currentForce.getY();
			// Force at node id 5 goes to entries 9 (x) and 10 (y). A second force on the same node
			// adds to the first one.
			int vectorIndex = forceNodeId * 2;
			vectorR.setValue(vectorIndex - 1, vectorR.getValue(vectorIndex - 1) + forceX);
			vectorR.setValue(vectorIndex, vectorR.getValue(vectorIndex) + forceY);
		}

		return true;
	}

	@Override
	protected boolean calculate(Calculation calc) {

		// Step I
		// Clone the complete-stiffness-Matrix

		if (localLogger.isEnabledFor(Level.INFO))
			localLogger.log(Level.INFO,
					"Starting to clone the complete-stiffness-Matrix ...");
		// Works on a copy so the assembled matrix stays untouched. Later calculations and
		// restartAfterForceChange reuse it. vectorR, by contrast, is changed in place here.
		Matrix stiffnessMatrixClone = (Matrix) completeStiffnessMatrix
				.clone();

		// Step II
		// For every single border condition, implement it into the Matrix and
		// vector r

		if (localLogger.isEnabledFor(Level.INFO))
			localLogger.log(Level.INFO,
					"Starting to implement the border conditions ...");

		List<Condition> conditionList = calc.getConditions();

		// Go through every condition ...
		for (int i = 0; i < conditionList.size(); i++) {

			// get the condition and let's do this !
			Condition condition = conditionList.get(i);
			double conditionValue = condition.getValue();
			Border conditionBorder = condition.getBorder();

			// get a list for all the nodes in this border and step through
			NodeList borderNodeList = conditionBorder.getNodes();

			for (int j = 1; j <= borderNodeList.size(); j++) {
				Node tmpNode = borderNodeList.getNodeInCorrectOrder(j);
				int nodeId = tmpNode.getId();
				// every node has two positions (x and y) in the matrix
				nodeId = 2 * nodeId;
				// Moves the known value to the right-hand side: r(k) −= (K(k, x) + K(k, y))·value
				// for every row k, as both the x and the y column are fixed to it. The columns are
				// read from the clone, so they still reflect conditions already applied to earlier
				// nodes.
				for (int k = 1; k <= completeStiffnessMatrix.size(); k++) {
					double newValue = vectorR.getValue(k)
							- stiffnessMatrixClone.getValue(k, nodeId - 1)
							* conditionValue
							- stiffnessMatrixClone.getValue(k, nodeId)
							* conditionValue;
					vectorR.setValue(k, newValue);
				}

				// modify r-vector

				vectorR.setValue(nodeId - 1, conditionValue);
				vectorR.setValue(nodeId, conditionValue);

				// modify Matrix
				// set the lines and columns to zero, then the diagonal to one
				stiffnessMatrixClone.setLineAndColumn(nodeId - 1, 0.0);
				stiffnessMatrixClone.setLineAndColumn(nodeId, 0.0);
				stiffnessMatrixClone.setValue(nodeId - 1, nodeId - 1, 1.0);
				stiffnessMatrixClone.setValue(nodeId, nodeId, 1.0);

			}

		}

		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO,
					"Implementing border conditions successfully completed");
			localLogger
					.log(Level.INFO, "New required Memory of the MODIFIED Complete-Stiffness-Matrix: "
							+ stiffnessMatrixClone.getRequiredMemory()
							+ " bytes");
		}

		// Step III
		// Compute and store the CHOLESKY-matrix of matrixClone

		if (localLogger.isEnabledFor(Level.INFO))
			localLogger.log(Level.INFO, "Starting to calculate the CHOLESKY ...");

		Matrix L = null;

		try {
			// Only CholeskyFailedException is turned into a false result. Any other exception from
			// the solve propagates to the caller of start().
			L = stiffnessMatrixClone.cholesky();
			if (localLogger.isEnabledFor(Level.INFO))
				localLogger.log(Level.INFO,
						"Computed CHOLESKY for Matrix: "
								+ stiffnessMatrixClone.getName());
			if (localLogger.isEnabledFor(Level.DEBUG))
				localLogger.log(Level.DEBUG, "CHOLESKY: "
						+ L);
		} catch (CholeskyFailedException e) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR, "Error while computing the CHOLESKY for Matrix: "
						+ stiffnessMatrixClone.getName());
			return false;
		}

		// Step IV
		// Compute Vector y (forward substitution)

		Vector y = new Vector("y", completeStiffnessMatrix.size());
		// Solves L·y = r, with L lower triangular from the Cholesky split K = L·Lᵀ.
		for (int i = 1; i <= completeStiffnessMatrix.size(); i++) {
			double sum = 0.0;
			for (int k = 1; k <= i - 1; k++) {
				sum += L.getValue(i, k) * y.getValue(k);
			}
			double newValue = (vectorR.getValue(i) - sum)
					/ L.getValue(i, i);
			y.setValue(i, newValue);
		}

		// Step V
		// Compute Vector u (backward substitution)

		Vector u = new Vector("u", completeStiffnessMatrix.size());
		// Solves Lᵀ·u = y. Reading L(k, i) instead of L(i, k) uses the transpose without building
		// it.
		for (int i = completeStiffnessMatrix.size(); i >= 1; i--) {
			double sum = 0.0;
			for (int k = i + 1; k <= completeStiffnessMatrix.size(); k++) {
				sum += L.getValue(k, i) * u.getValue(k);
			}
			double newValue = (y.getValue(i) - sum) / L.getValue(i, i);
			u.setValue(i, newValue);
		}

		// Step VI
		// Store the newly calculated u

		femManager.addToResultList(u);
		if (localLogger.isEnabledFor(Level.DEBUG))
			localLogger.log(Level.DEBUG, "Vector u calculation successfull: " + u);

		return true;
	}

	
	protected boolean modifyNodePositions() {
		// var init
		NodeList fullNodeList = femManager.getNodeList();
		// Uses only the first calculation's displacements. start() clears the result list, so
		// index 0 is this run's first calculation, and an empty calculation list makes this get(0)
		// throw.
		Vector resultVector = femManager.getResultList().get(0);

		// go through every node to modify its position
		for (int i = 1; i <= fullNodeList.size(); i++) {
			Node currentNode = fullNodeList.getNodeInCorrectOrder(i);
			int vectorIndex = currentNode.getId() * 2;
			double modXValue = resultVector.getValue(vectorIndex - 1);
			double modYValue = resultVector.getValue(vectorIndex);
			// Displacements are amplified 100-fold before being added. Example: a displacement of
			// 0.002 moves the node by 0.2. The node coordinates are changed in place, so they no
			// longer hold the undeformed geometry afterwards.
			currentNode.setX(currentNode.getX() + modXValue * ApplicationConstants.SPANNER_ENHANCE_MOVEMENT_FACTOR);
			currentNode.setY(currentNode.getY() + modYValue * ApplicationConstants.SPANNER_ENHANCE_MOVEMENT_FACTOR);
		}

		femManager.setNodeList(fullNodeList);
		return true;
	}

	/**
	 * Calculates the 'Spannungsbetrag' (magnitude of the stress vector) for
	 * every element of the spanner and remembers the element with the largest
	 * value.
	 */
	protected boolean calcSigma() {
		// variable init
		ElementList elementList = femManager.getElementList();
		// Reads the same first result as modifyNodePositions; an empty calculation list makes
		// get(0) throw here.
		Vector result = femManager.getResultList().get(0);
		double maxSpannungsBetrag = -1.0;

		// create the D-Matrix of the problem, only once per calcSigma call

		// D1
		Matrix D1 = MatrixFactory.createUserDefinedMatrix("Matrix D", 3);

		// insert values
		// first, we get the material constants

		double matConstantV = femManager.getSpannerMaterialConstantV();
		// The factor below is E/(1 − v²), as in the element assembly but without H. D is the
		// plane-stress matrix [[1, v, 0], [v, 1, 0], [0, 0, (1 − v)/2]] times that factor.
		// Example: E = 1, v = 0.25 gives factor ≈ 1.0667 and D(3,3) = 0.375·1.0667 = 0.4.
		double matConstantE = femManager.getSpannerMaterialConstantE();

		// then, we calculate the factor for the new E-modul (for stress-strain
		// condition)
		double factor = (matConstantE)/(1.0 - Math.pow(matConstantV, 2.0));

		// then, we store the values into the matrix

		// D1
		D1.storeLine(1, new double[] { 1.0, matConstantV, 0.0 });
		D1.storeLine(2, new double[] { matConstantV, 1.0, 0.0 });
		D1.storeLine(3, new double[] { 0.0, 0.0, (1.0 - matConstantV) / 2.0 });

		// and finally, multiply with the factor

		// D1
		D1 = D1.mult(factor);

		// go through every Element
		for (int elementIndex = 1; elementIndex <= elementList.size(); elementIndex++) {
			Element currentElement = elementList.getElement(elementIndex);
			NodeList nodeList = currentElement.getNodeList();

			// we need vectors that mirror the results of U and V
			// for the specific element

			Vector uS = new Vector("U-Schlange", nodeList.size());
			Vector vS = new Vector("V-Schlange", nodeList.size());

			// go through each node and insert its
			// results into the vector

			for (int i = 1; i <= nodeList.size(); i++) {
				Node node = nodeList.getNodeInCorrectOrder(i);
				int nodeId = node.getId();
				double uNode = result.getValue(2 * nodeId - 1);
				double vNode = result.getValue(2 * nodeId);
				uS.setValue(i, uNode);
				vS.setValue(i, vNode);

			}

			// the methods differ for Triangle- or Quadrilateral elements
			Method N_XI = null, N_ETA = null, XI_X = null, XI_Y = null, ETA_X = null, ETA_Y = null;

			// the number of nodes of the element

			int z = -1;

			// the points at which the functions are evaluated

			double[][] figurePoints = null;

			// store the X and Y values of this specific element
			// into the CompilationFunctions class !

			CompilationFunctions.storeElementXYValues(currentElement);

			// and again, the MAIN differentiation

			if (currentElement.getElementType() == 4) {

				try {

					// a quadratic parallelogram has 8 Nodes

					N_XI = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N_XI);
					XI_X = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_XI_X);
					N_ETA = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N_ETA);
					ETA_X = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_ETA_X);
					XI_Y = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_XI_Y);
					ETA_Y = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_QUADRAT_QUADRATIC_ETA_Y);

					// get our z values ... or objects
					z = 8;
					// Every row holds the same point, so all derivatives are taken at one point
					// per element. The row index only follows node position i.
					double[][] quadratPoints = {
												  { 0.5, 0.5 },
												  { 0.5, 0.5 },
												  { 0.5, 0.5 },
												  { 0.5, 0.5 },
												  { 0.5, 0.5 },
												  { 0.5, 0.5 },
												  { 0.5, 0.5 },
												  { 0.5, 0.5 }
												};
					figurePoints = quadratPoints;

				} catch (NoSuchMethodException e) {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger.log(Level.ERROR, "Method not found !", e);
					return false;
				}
			} else if (currentElement.getElementType() == 3) {
				try {

					// a quadratic triangle has 6 Nodes

					N_XI = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_N_XI);
					XI_X = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_XI_X);
					N_ETA = CompilationFunctions.getMethod(CompilationFunctions.TRIANGLE_QUADRATIC_N_ETA);
					ETA_X = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_ETA_X);
					XI_Y = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_XI_Y);
					ETA_Y = CompilationFunctions.getMethod(CompilationFunctions.SPANNER_TRIANGLE_QUADRATIC_ETA_Y);

					// get our z values
					z = 6;
					// Same rule as for the quadrilateral: one evaluation point, repeated once per
					// node position.
					double[][] trianglePoints = {
												  { 1.0 / 3.0, 1.0 / 3.0 },
												  { 1.0 / 3.0, 1.0 / 3.0 },
												  { 1.0 / 3.0, 1.0 / 3.0 },
												  { 1.0 / 3.0, 1.0 / 3.0 },
												  { 1.0 / 3.0, 1.0 / 3.0 },
												  { 1.0 / 3.0, 1.0 / 3.0 }
												};
					figurePoints = trianglePoints;

				} catch (NoSuchMethodException e) {
					if (localLogger.isEnabledFor(Level.ERROR))
						localLogger.log(Level.ERROR, "Method not found !", e);
					return false;
				}
			}

			// Calculate the actual epsilons

			double uX = 0.0;
			double uY = 0.0;
			double vX = 0.0;
			double vY = 0.0;

			try {

				// Derivatives with respect to the reference coordinates come first. They are then
				// turned into x and y derivatives with the element's mapping functions.
				double uXI = 0.0;
				for (int i = 1; i <= z; i++) {
					uXI += uS.getValue(i) * callMethodCalculation(N_XI, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
				}
				double uETA = 0.0;
				for (int i = 1; i <= z; i++) {
					uETA += uS.getValue(i) * callMethodCalculation(N_ETA, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
				}

				double vXI = 0.0;
				for (int i = 1; i <= z; i++)
					vXI += vS.getValue(i) * callMethodCalculation(N_XI, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
				double vETA = 0.0;
				for (int i = 1; i <= z; i++)
					vETA += vS.getValue(i) * callMethodCalculation(N_ETA, figurePoints[i - 1][0], figurePoints[i - 1][1], i);

				uX = 0.0;
				double firstPart = 0.0, secondPart = 0.0;
				for (int i = 1; i <= z; i++) {
					firstPart += uXI * callMethodCalculation(XI_X, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
					secondPart += uETA * callMethodCalculation(ETA_X, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
				}
				uX = firstPart + secondPart;

				uY = 0.0;
				firstPart = 0.0;
				secondPart = 0.0;
				for (int i = 1; i <= z; i++) {
					firstPart += uXI * callMethodCalculation(XI_Y, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
					secondPart += uETA * callMethodCalculation(ETA_Y, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
				}
				uY = firstPart + secondPart;

				vX = 0.0;
				firstPart = 0.0;
				secondPart = 0.0;
				for (int i = 1; i <= z; i++) {
					firstPart += vXI * callMethodCalculation(XI_X, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
					secondPart += vETA * callMethodCalculation(ETA_X, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
				}
				vX = firstPart + secondPart;

				vY = 0.0;
				firstPart = 0.0;
				secondPart = 0.0;
				for (int i = 1; i <= z; i++) {
					firstPart += vXI * callMethodCalculation(XI_Y, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
					secondPart += vETA * callMethodCalculation(ETA_Y, figurePoints[i - 1][0], figurePoints[i - 1][1], i);
				}
				vY = firstPart + secondPart;

			} catch (FunctionCalculationException e) {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger.log(Level.ERROR, "Function Calculation Exception !");
				// The element is still processed with whatever strains were assigned before the
				// failure, and a later element can set the index again.
				maxSigmaElementIndex = -1;
			}

			// build the epsilon vector
			Vector epsilon = new Vector("Epsilon for Element #" + elementIndex, 3);
			epsilon.setValue(1, uX);
			epsilon.setValue(2, vY);
			// Third strain entry is the sum of both cross derivatives, matching the (1 − v)/2
			// entry of D.
			epsilon.setValue(3, uY + vX);

			// multiply D with epsilon to get our sigma
			Vector sigma = D1.mult(epsilon);
			sigma.setName("Sigma for Element #" + elementIndex);

			// Euclidean norm of the three stress entries. Example: sigma (3, 4, 0) gives 5.
			double value = Math.sqrt(Math.pow(sigma.getValue(1), 2.0) + Math.pow(sigma.getValue(2), 2.0) + Math.pow(sigma.getValue(3), 2.0));
			currentElement.setSpannungsBetrag(value);

			// Since a norm is ≥ 0 and the start value is −1, the first element with a real number
			// always becomes the maximum. A NaN value never wins the comparison.
			if (value > maxSpannungsBetrag) {
				maxSpannungsBetrag = value;
				maxSigmaElementIndex = elementIndex;
			}
		}

		if (localLogger.isEnabledFor(Level.INFO))
			localLogger.log(Level.INFO, "Max 'Spannungsbetrag' found in Element #" + maxSigmaElementIndex + " : " + maxSpannungsBetrag);

		return true;
	}

	/**
	 * Calls the given function method via reflection with (x, y, position)
	 * and returns its result as a double.
	 */
	private static double callMethodCalculation(Method method, double x,
			double y,
			int position) throws FunctionCalculationException {

		// declare variables
		Object[] args = new Object[3];
		Double result = null;

		// convert the double values into Doubles and Int into Integer
		args[0] = Double.valueOf(x);
		args[1] = Double.valueOf(y);
		args[2] = Integer.valueOf(position);

		try {
			// call the method for this specific scheme

			Object returnValue = method.invoke(null, args);

			// Integer results are widened; any other type, including a null return, is refused.
			if (returnValue instanceof Double) {
				result = (Double) returnValue;
			} else if (returnValue instanceof Integer) {
				result = ((Integer) returnValue).doubleValue();
			} else {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger
							.log(Level.ERROR,
									"The return type of the function method is neither Double nor Integer : "
											+ returnValue);
				// This exception is itself caught by the general catch below and replaced. Every
				// failure therefore reaches the caller as a new FunctionCalculationException
				// without the original cause.
				throw new FunctionCalculationException();
			}

			return result.doubleValue();

		} catch (IllegalArgumentException e) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR,
						"The method signature did not match: (double, double, int) !");
			throw new FunctionCalculationException();
		} catch (IllegalAccessException e) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR,
						"The called method is not accessible. Perhaps private?");
			throw new FunctionCalculationException();
		} catch (InvocationTargetException e) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger.log(Level.ERROR,
						"An exception has been thrown by an underlying method !");
			throw new FunctionCalculationException();
		} catch (Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR, "An general exception has been thrown !");
			throw new FunctionCalculationException();
		}
	}

	/**
	 * 1-based element position, or −1 if no maximum has been found.
	 */
	public int getMaxSigmaElementIndex() {
		return maxSigmaElementIndex;
	}
}
