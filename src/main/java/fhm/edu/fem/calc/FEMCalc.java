/*
 * Builds a global stiffness matrix from per-element contributions, then solves one linear system
 * per calculation using it. start() clears earlier results, recreates an empty matrix and calls
 * compilation(). It then checks the matrix for symmetry and a nonzero main diagonal and runs
 * calculate() for each Calculation held by the shared FEMManager. compilation() derives a Jacobian
 * determinant and three coefficients from three nodes of each element, scales three constant S
 * matrices by them and adds the sum into the global matrix at node-id positions. calculate()
 * imposes Dirichlet values on a clone, factors it by Cholesky, runs forward and backward
 * substitution and hands the solution vector to the manager.
 */
package fhm.edu.fem.calc;

import fhm.edu.fem.calc.objects.Border;
import fhm.edu.fem.calc.objects.Calculation;
import fhm.edu.fem.calc.objects.Condition;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixFactory;
import fhm.edu.fem.constants.SMatrixConstants;
import fhm.edu.fem.exception.CholeskyFailedException;
import fhm.edu.fem.util.logging.LoggingManager;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FEMCalc {

	/**
	 * Shared by every instance; the manager supplies the nodes, elements, approach and
	 * calculations, and collects the result vectors.
	 */
	protected static Logger localLogger = LoggingManager.getLogger (FEMCalc.class.getName());
	protected static FEMManager femManager = FEMManager.getInstance();
	
	/**
	 * Compared with femManager.getFEMApproach() to decide which node counts an element may have.
	 */
	public static final int APPROACH_LINEAR = 2;
	public static final int APPROACH_QUADRATIC = 3;
	
	/**
	 * Square, with one row and column per node in the manager's node list at construction; rows
	 * and columns are addressed by node id from 1 to size().
	 */
	protected Matrix completeStiffnessMatrix = null;
	
	protected long startTime = 0;	
	protected long tmpTime = 0;
	/**
	 * Set only when start() completes successfully, so a failed run leaves the value from the last
	 * successful one (0 before any).
	 */
	protected long totalTime = 0;
	
	public FEMCalc() {
		// The size is fixed here; start() reuses this size, so nodes added to the manager
		// afterwards do not enlarge the matrix.
		this.completeStiffnessMatrix = MatrixFactory.createUserDefinedMatrix("Complete Stiffness Matrix", femManager.getNodeList().size());		
	}

	/**
	 * Returns true only if compilation, both matrix checks and every calculation succeed. On a
	 * failure partway through the calculations, the results of those already finished stay in the
	 * manager's result list.
	 */
	public boolean start() {
		
		this.startTime = System.currentTimeMillis();
		
		//Remove previous results.
		femManager.clearResultList();
		// compilation adds into the matrix, so a second start begins from an empty one.
		this.completeStiffnessMatrix = MatrixFactory.createUserDefinedMatrix("Complete Stiffness Matrix", this.completeStiffnessMatrix.size());
		
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Doing the compilation ...");
		tmpTime = System.currentTimeMillis();
		if (!compilation()) {
			if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log(Level.ERROR, "Error during compilation !");
			return false;
		}
		// tmpTime holds a start timestamp and is then overwritten with the elapsed milliseconds
		// for the log line.
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Compilation successfully completed: " + tmpTime + " ms");

		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Size of the Complete-Stiffness-Matrix: " + this.completeStiffnessMatrix.size() + "x" + this.completeStiffnessMatrix.size());
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Required Memory of the Complete-Stiffness-Matrix: " + this.completeStiffnessMatrix.getRequiredMemory() + " bytes");
		
		tmpTime = System.currentTimeMillis();
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Testing if the Complete-Stiffness-Matrix is symmetric ...");
		// Cholesky factorization, used in calculate(), applies to symmetric matrices.
		if (!this.completeStiffnessMatrix.isSymmetric()) {
			if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log(Level.ERROR, "Error: Complete Stiffness Matrix is not symmetric !");
			return false;
		}
		
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Testing if all elements on the main diagonal in the Complete-Stiffness-Matrix are not zero ...");
		if (!this.completeStiffnessMatrix.isMainDiagonalNotZero()) {
			if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log(Level.ERROR, "Error: At least one element on the main diagonal of the complete stiffness matrix is zero !");
			return false;
		}
		tmpTime = System.currentTimeMillis() - tmpTime;
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Time needed for the tests: " + tmpTime + " ms");
		
		//Do the calculations. There could be several calculations
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Doing the calculations ...");
		List<Calculation> calculationList = femManager.getCalculationList();
		// Calculations run in list order, and each one starts from the same compiled matrix
		// because calculate() edits a clone.
		for (int calcIndex=0; calcIndex<calculationList.size(); calcIndex++) {
			tmpTime = System.currentTimeMillis();
			if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Starting calculation: " + calcIndex);
			Calculation calc = calculationList.get(calcIndex);
			
			if (!calculate(calc)) {
				if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log(Level.ERROR, "Error during calculation: " + calcIndex);
				return false;
			}
			tmpTime = System.currentTimeMillis() - tmpTime;
			if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Calculation " + calcIndex + " successfully completed: " + tmpTime + " ms");
		}

		this.totalTime = System.currentTimeMillis() - this.startTime;
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "All calculations successfully completed - Total time: " + this.totalTime + " ms");

		return true;
	}

	/**
	 * Returns false when an element has a negative det(J) or when any exception is thrown; the
	 * global matrix may then hold contributions from the elements before the failing one.
	 */
	protected boolean compilation() {
		try {
			int femApproach = femManager.getFEMApproach();
			
			ElementList elementlist = femManager.getElementList();
			// Percent per element and elements per percent. For 200 elements these are 0.5 and
			// 2.0, so the 5 percent step is 10 elements: indices 10, 20, … satisfy the modulo test
			// and log 4.5 %, 9.5 %, …. With fewer than 20 elements the step is below 1 and every
			// element is logged.
			double oneElementPercentage = 100.0/elementlist.size();
			double onePercentElements = elementlist.size()/100.0;
			double currentPercentage = 0;
			
			
			// Elements are fetched by 1-based index.
			for (int elementIndex=1; elementIndex<=elementlist.size(); elementIndex++) {
				
				// Log the progress roughly every 5 percent
				currentPercentage = (elementIndex-1)*oneElementPercentage;
				if (elementIndex%(onePercentElements*5.0)<1.0) {
					if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Compilation at " + currentPercentage + " %");
				}
				
				Element tmpElement = elementlist.getElement(elementIndex);
				
				NodeList nodeList = tmpElement.getNodeList();
				
				int elementType = -1; 	//-1 = nothing
										// 3 = EDGE 3 NODES
										// 4 = Rect 4 NODES
				Node node1 = nodeList.getNodeInCorrectOrder(1);
				Node node2 = nodeList.getNodeInCorrectOrder(2);
				Node nodeE = null;
				// nodeE is the node at position 3 for 3- or 6-node elements and at position 4 for
				// 4- or 8-node elements. Any other combination of node count and approach leaves
				// nodeE null, so the det(J) lines below throw and the catch block returns false.
				if (nodeList.size()==3 && femApproach==APPROACH_LINEAR) {
					elementType = 3;
					nodeE = nodeList.getNodeInCorrectOrder(3);
				} else if (nodeList.size()==4 && femApproach==APPROACH_LINEAR) {
					elementType = 4;
					nodeE = nodeList.getNodeInCorrectOrder(4);
				} else if (nodeList.size()==6 && femApproach==APPROACH_QUADRATIC) {
					elementType = 3;
					nodeE = nodeList.getNodeInCorrectOrder(3);				
				} else if (nodeList.size()==8 && femApproach==APPROACH_QUADRATIC) {
					elementType = 4;
					nodeE = nodeList.getNodeInCorrectOrder(4);				
				} else {
					if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log (Level.ERROR, "Node1 for Element " + elementIndex + " = " + node1 + " Number of Nodes in this Element = " + nodeList.size());
				}
				
				if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log (Level.DEBUG, "Node1 for Element " + elementIndex + " = " + node1);
				if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log (Level.DEBUG, "Node2 for Element " + elementIndex + " = " + node2);
				if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log (Level.DEBUG, "NodeE for Element " + elementIndex + " = " + nodeE);
				
				
				//Calculate det(J) for Element<no>
				if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log (Level.DEBUG, "det(J) Calculation = " + (node2.getX() - node1.getX()) + " * " + (nodeE.getY() - node1.getY()) + " - " + (nodeE.getX() - node1.getX()) + " * " + (node2.getY() - node1.getY()));
				// Cross product of the edges node1→node2 and node1→nodeE. For node1 (0,0), node2
				// (1,0) and nodeE (0,1): 1*1 − 0*0 = 1. A negative value means the three nodes run
				// clockwise.
				double detJ = ((node2.getX() - node1.getX())*(nodeE.getY() - node1.getY())) - ((nodeE.getX() - node1.getX())*(node2.getY() - node1.getY()));
				if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log (Level.DEBUG, "det(J) for Element " + elementIndex + " = " + detJ);
				
				if (detJ<0) {
					if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log (Level.ERROR, "det(J) for Element " + elementIndex + " is negative: " + detJ);
					return false;
				}
				
				//Calculate a-coefficient for Element<no>
				double a = (Math.pow((nodeE.getX()-node1.getX()), 2) + Math.pow((nodeE.getY()-node1.getY()), 2)) / detJ;
				
				//Calculate b-coefficient for Element<no>
				double b = ((nodeE.getX()-node1.getX()) * (node2.getX()-node1.getX())) + ((nodeE.getY()-node1.getY()) * (node2.getY()-node1.getY()));
				// Evaluated as (b * -1) / detJ. For the example nodes above, a = 1/1 = 1, b =
				// −(0*1 + 1*0)/1 = 0 and c = 1/1 = 1.
				b = b*-1 / detJ;
						
				//Calculate c-coefficient for Element<no>
				double c = (Math.pow((node2.getY()-node1.getY()), 2) + Math.pow((node2.getX()-node1.getX()), 2)) / detJ;
								
				if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log (Level.DEBUG, "a/b/c for Element " + elementIndex + ": [a=" + a + "] [b=" + b + "] [c=" + c + "]");

				// We use the constant S-Matrices from the Java Class SMatrixConstants
				Matrix S1 = SMatrixConstants.getSMatrix(femManager.getFEMApproach(), elementType, 1);
				// The S matrices are chosen by approach, element type and index 1 to 3; the
				// element matrix becomes a*S1 + b*S2 + c*S3.
				Matrix S2 = SMatrixConstants.getSMatrix(femManager.getFEMApproach(), elementType, 2);
				Matrix S3 = SMatrixConstants.getSMatrix(femManager.getFEMApproach(), elementType, 3);
				
				S1 = S1.mult(a);
				S2 = S2.mult(b);
				S3 = S3.mult(c);
								
				Matrix elementStiffnessMatrix = S1.add(S2).add(S3);

				elementStiffnessMatrix.setName("ElementStiffnessMatrix: " + elementIndex);

				if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log(Level.DEBUG, "ElementStiffnessMatrix for Element " + elementIndex + ": " + elementStiffnessMatrix);
				
				//Adding ElementStiffnessMatrix to CompleteStiffnessMatrix
				for (int indexA=1; indexA<=elementStiffnessMatrix.size(); indexA++) {
					Node tmpNodeA = nodeList.getNodeInCorrectOrder(indexA);
					int i = tmpNodeA.getId();
					int startOfIndexB = -1;
					
					startOfIndexB = 1;				
					for (int indexB=startOfIndexB; indexB<=elementStiffnessMatrix.size(); indexB++) {
						Node tmpNodeB = nodeList.getNodeInCorrectOrder(indexB);
						int j = tmpNodeB.getId();
						double elementValue = elementStiffnessMatrix.getValue(indexA, indexB);
						// Contributions are summed into the matrix that start() has just emptied,
						// so shared nodes collect entries from every element they belong to.
						double newValue = this.completeStiffnessMatrix.getValue(i, j) + elementValue;
						this.completeStiffnessMatrix.setValue(i, j, newValue);
					}
				}			
			}
			// The whole matrix is written out only at DEBUG level.
			if (localLogger.isEnabledFor(Level.DEBUG)) {
					localLogger.log (Level.DEBUG, "Compilation complete !");
					localLogger.log (Level.DEBUG, "Matrix size: " + this.completeStiffnessMatrix.size());
					localLogger.log (Level.DEBUG, "CompleteStiffnessMatrix: " + this.completeStiffnessMatrix);
			}
			return true;
		} catch (Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log(Level.ERROR, "Failure during compilation!", e);
			return false;
		}
	}	

	/**
	 * Boundary values are applied to a clone, so completeStiffnessMatrix remains as compiled for
	 * later calculations. Returns false only when the Cholesky factorization fails.
	 */
	protected boolean calculate(Calculation calc) {

		// Add Dirichlet-conditions
		// Work on a clone of the complete Stiffness Matrix and a new b-Vector
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Starting to clone the complete-stiffness-Matrix ...");
		// The Dirichlet edits below go to this clone; the next calculation clones
		// completeStiffnessMatrix again.
		Matrix stiffnessMatrixClone = (Matrix)this.completeStiffnessMatrix.clone();
		Vector b = new Vector("b", this.completeStiffnessMatrix.size()); //automatically filled with zeros
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Starting to implement the border conditions ...");
		
		List<Condition> conditionList = calc.getConditions();
		for (int i=0; i<conditionList.size(); i++) {
			Condition condition = conditionList.get(i);
			double conditionValue = condition.getValue();
		
			Border conditionBorder = condition.getBorder();
			NodeList borderNodeList = conditionBorder.getNodes();
			
			for (int j=1; j<=borderNodeList.size(); j++) {
				Node tmpNode = borderNodeList.getNodeInCorrectOrder(j);
				int nodeId = tmpNode.getId();
			
				//Calculation of the new b-Vektor
				for (int k=1; k<=this.completeStiffnessMatrix.size(); k++) {
					
					// Moves the known value to the right-hand side, b_k −= K(k, node) * value,
					// using the clone's column before it is zeroed below. Nodes fixed earlier
					// already have a zeroed column, so their b entries are not changed again. For
					// a node on two borders, the second pass subtracts 1 * value from its own
					// entry and then overwrites it, so the later condition's value wins.
					double newValue = b.getValue(k) - (stiffnessMatrixClone.getValue(k, nodeId)*conditionValue);
					b.setValue(k, newValue);
				}

				//Sets the element of the b-Vektor for this node to the condition value
				b.setValue(nodeId, conditionValue);

				//Makes the line and column of this node in the stiffness matrix 0
				stiffnessMatrixClone.setLineAndColumn(nodeId, 0.0);

				//Sets the diagonal element of this node to 1
				stiffnessMatrixClone.setValue(nodeId, nodeId, 1.0);
				
			}
		}

		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Implementing border conditions successfully completed");
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "New required Memory of the MODIFIED Complete-Stiffness-Matrix: " + stiffnessMatrixClone.getRequiredMemory() + " bytes");
		
		//Cholesky-Algorithm	
		if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Starting to calculate the CHOLESKY ...");
		Matrix L = null;
		try {
			// The factor L is lower triangular, and the two loops below rely on that.
			L = stiffnessMatrixClone.cholesky();
			if (localLogger.isEnabledFor(Level.INFO)) localLogger.log(Level.INFO, "Computed CHOLESKY for Matrix: " + stiffnessMatrixClone.getName());
			if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log(Level.DEBUG, "CHOLESKY: " + L);
		} catch (CholeskyFailedException e) {
			if (localLogger.isEnabledFor(Level.ERROR)) localLogger.log(Level.ERROR, "Error while computing the CHOLESKY for Matrix: " + stiffnessMatrixClone.getName());
			return false;
		}
	
		// Solve L * y = b by forward substitution, then L^T * u = y by backward substitution
		Vector y = new Vector("y", this.completeStiffnessMatrix.size());
		// Solves L*y = b; y_i = (b_i − Σ_{k<i} L(i,k) y_k) / L(i,i), which needs every y_k above
		// row i already computed.
		for (int i=1; i<=this.completeStiffnessMatrix.size(); i++) {
			// forward substitution from top to bottom
			double sum = 0;
			for (int k=1; k<=i-1; k++) {
				sum = sum + ((L.getValue(i, k))*(y.getValue(k)));
			}
			double newValue = ((b.getValue(i)) - sum) / (L.getValue(i, i));
			y.setValue(i, newValue);
		}

		Vector u = new Vector("u", this.completeStiffnessMatrix.size());
		// Solves Lᵀ*u = y from the last row up; Lᵀ(i,k) is read as L(k,i), and each u_k for k > i
		// is already known.
		for (int i=this.completeStiffnessMatrix.size(); i>=1; i--) {
			// backward substitution from bottom to top
			double sum = 0;
			for (int k=i+1; k<=this.completeStiffnessMatrix.size(); k++) {
				sum = sum + ((L.getValue(k, i))*(u.getValue(k)));
			}

			double newValue = ((y.getValue(i)) - sum) / (L.getValue(i, i));
			u.setValue(i, newValue);
		}
		
		// Results are appended in calculation order, so the position of a result matches its
		// calculation index.
		femManager.addToResultList(u);
		
		if (localLogger.isEnabledFor(Level.DEBUG)) localLogger.log(Level.DEBUG, "Vector u calculation successfull: " + u);
		
		return true;
	}

	/**
	 * Returns the current field, which start() replaces with a fresh matrix on each run.
	 */
	public Matrix getCompleteStiffnessMatrix() {
		return this.completeStiffnessMatrix;
	}

	/**
	 * Milliseconds of the last successful start(), or 0 if none has succeeded.
	 */
	public long getTotalTime() {
		return this.totalTime;		
	}
		
}
