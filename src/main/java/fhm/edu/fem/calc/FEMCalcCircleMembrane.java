/*
 * Prepares a circular membrane for eigenvalue analysis and logs reference eigenvalues from a fixed
 * table. start() builds the MembraneCircle geometry, creates the alias list, assembles the global
 * stiffness and mass matrices, and runs the inherited c and Jacobi steps. Each element is
 * integrated over the unit square by Gauss quadrature, using integrand methods fetched by
 * reflection from CompilationFunctions after the element's radii and angles are stored there. Both
 * compile methods share the element-to-section mapping and the alias-based assembly loop, so both
 * need membraneCircle and aliasIDNodeList set first. Any step returning false stops start() at
 * that point.
 */
package fhm.edu.fem.calc;

import fhm.edu.fem.calc.objects.CompilationFunctions;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.MembraneCircle;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixFactory;
import fhm.edu.fem.constants.GaussConstants;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.apache.log4j.Level;

public class FEMCalcCircleMembrane extends FEMCalcMembrane {	
		
	/**
	 * Geometry source for sections, angles and the two radii; null until start() runs, so the
	 * compile methods and calculateExactEigenvalues must not be called before it.
	 */
	protected MembraneCircle membraneCircle = null;
	
	/**
	 * Lazily filled 10x6 table read by getBesselValue; stays null until the first lookup.
	 */
	protected double[][] besselValues;	
	/**
	 * Guards the one-time filling of besselValues so the table is built on the first call only.
	 */
	protected boolean besselValuesInitialized = false;
	
	/**
	 * Runs the pipeline in a fixed order and returns false at the first failing step, leaving
	 * later steps unrun. Each successful step logs its elapsed time, measured by resetting tmpTime
	 * before the step and subtracting afterwards.
	 */
	@Override
	public boolean start() {
		
		startTime = System.currentTimeMillis();
		
		// Clears results from any earlier run before new ones are produced.
		femManager.clearResultList();
		
		membraneCircle = new MembraneCircle(femManager);
		// Must finish before the compile methods, which read sections, angles and radii from
		// membraneCircle for every element.
		membraneCircle.calculateAll();
		
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Creating the Alias List ...");
		}
		
		tmpTime = System.currentTimeMillis();
		
		// The alias list has to exist before compilation, because both global matrices are sized
		// by aliasIDNodeList.size() and assembly maps nodes through their alias ids.
		if (!createAliasList()) { 
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, 
						"Error during the creation of the alias list !");
			}
			return false;
		}
		
		tmpTime = System.currentTimeMillis() - tmpTime;
		
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, 
					"Creation of the Alias List successfully completed: " 
					+ tmpTime + " ms");
		}
		
		tmpTime = System.currentTimeMillis();
		
		if (!compileStiffnessMatrix()) { 
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, 
						"Error during compilation of the complete-stiffness-matrix !");
			}
			return false;
		}
		
		tmpTime = System.currentTimeMillis() - tmpTime;
		
		if (localLogger.isEnabledFor(Level.INFO)) {		
			localLogger.log(Level.INFO, 
					"Compilation of the Complete-Stiffness-Matrix successfully completed: " 
					+ tmpTime + " ms");
			localLogger.log(Level.INFO, 
					"Size of the Complete-Stiffness-Matrix: " 
					+ completeStiffnessMatrix.size() 
					+ "x" 
					+ completeStiffnessMatrix.size());
			localLogger.log(Level.INFO, 
					"Required Memory of the Complete-Stiffness-Matrix: " 
					+ completeStiffnessMatrix.getRequiredMemory()
					+ " bytes");
		}
		
		tmpTime = System.currentTimeMillis();
		
		// Assembled after the stiffness matrix, using the same element-to-section mapping and
		// alias scatter.
		if (!compileMassMatrix()) { 
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, 
						"Error during compilation of the complete-mass-matrix !");
			}
			return false;
		}
		
		tmpTime = System.currentTimeMillis() - tmpTime;
		
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, 
					"Compilation of the Complete-Mass-Matrix successfully completed: " 
					+ tmpTime + " ms");
			localLogger.log(Level.INFO, 
					"Size of the Complete-Mass-Matrix: " 
					+ completeMassMatrix.size() 
					+ "x" 
					+ completeMassMatrix.size());
			localLogger.log(Level.INFO, 
					"Required Memory of the Complete-Mass-Matrix: " 
					+ completeMassMatrix.getRequiredMemory()
					+ " bytes");
		}
		
		tmpTime = System.currentTimeMillis();
		
		// calculateC and calculateJacobi are inherited and run on the matrices just stored in
		// femManager.
		if (!calculateC()) { 
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during calculation of c !");
			}
			return false;
		}
		
		tmpTime = System.currentTimeMillis() - tmpTime;
		
		if (localLogger.isEnabledFor(Level.INFO)) {		
			localLogger.log(Level.INFO, 
					"Calculation of c successfully completed: " 
					+ tmpTime + " ms");
		}
		
		tmpTime = System.currentTimeMillis();
		
		if (!calculateJacobi()) { 
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during calculation of Jacobi !");
			}
			return false;
		}
		
		tmpTime = System.currentTimeMillis() - tmpTime;
		
		if (localLogger.isEnabledFor(Level.INFO)) {		
			localLogger.log(Level.INFO, 
					"Calculation of Jacobi successfully completed: " 
					+ tmpTime + " ms");
		}
		
		totalTime = System.currentTimeMillis() - startTime;
		
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, 
					"Calculation successfully completed - Total time: " 
					+ totalTime + " ms");
		}
		
		// Reached only when every step above succeeded; it only logs values and cannot change the
		// return value.
		calculateExactEigenvalues();
		
		return true;
	}
	
	/**
	 * Builds one element stiffness matrix per element as two quadratures over the unit square,
	 * each scaled by a geometric factor and then summed. Each matrix is scattered into the global
	 * matrix through node alias ids. An unknown element type, a non-Matrix integral or any
	 * exception yields false; on success the matrix is handed to femManager.
	 */
	@Override
	protected boolean compileStiffnessMatrix() {
		try {
			
			// Global matrix is square, with one row per alias id, so alias ids index it directly
			// starting at 1.
			completeStiffnessMatrix = 
				MatrixFactory.createUserDefinedMatrix(
						"Complete Stiffness Matrix", 
						aliasIDNodeList.size());
			
			ElementList elementList 	= femManager.getElementList();
			
			// Both integration variables run from a = 0 to b = 1 for every element; the real radii
			// and angles enter only through the stored geometry and the scale factors.
			double a 					= 0.0;
			double b 					= 1.0;
			double factor_1 			= 1.0;
			double factor_2 			= 1.0;
			Method h1_1 				= null;
			Method h1_2 				= null;
			Method h2_1 				= null;
			Method h2_2 				= null;
			Method q_1 					= null;
			Method q_2					= null;
			
			int z1 						= -1;
			int z2 						= -1;
			
			// Gauss abscissae and weights for the two directions are fetched once, before the
			// loop, since they do not depend on the element.
			Vector ax					= GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
			Vector hx					= GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
			Vector ay					= GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
			Vector hy					= GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);
			
			MathObject firstIntegralResultObject 	= null;
			MathObject secondIntegralResultObject 	= null;		
			
			for (int elementIndex = 1; elementIndex <= elementList.size(); elementIndex++) {
				
				Element element 			= elementList.getElement(elementIndex);
				NodeList nodeList			= element.getNodeList();
				Matrix elementStiffnessMatrix	= null;				
				// Maps the element index to a section. With 4 sections, elements 1–4 give 1–4
				// directly. Element 5 gives 5 % 5 = 0 and element 6 gives 1; the increment below
				// turns these into sections 1 and 2, so elements 5–8 reuse sections 1–4.
				int currentSectionIndex		= elementIndex % (membraneCircle.getSections() + 1);
				
				if (elementIndex > membraneCircle.getSections()) {
					currentSectionIndex++;
				}
				
				// angle1 and angle2 bound this element's section; the placeholder value of angle2
				// is always replaced by one of the two branches below.
				double angle1 			= membraneCircle.getAngle(currentSectionIndex);
				double angle2 			= Double.MAX_VALUE;
				
				// The last section has no following angle, so it closes the circle at 2π.
				if (currentSectionIndex == membraneCircle.getSections()) {
					angle2	= 2 * Math.PI;
				}
				else {
					angle2 = membraneCircle.getAngle(currentSectionIndex + 1);
				}
				
				// Elements of type 4 lie in the ring between radius1 and radius2.
				if (element.getElementType() == 4) {
					 
					double radius1 = membraneCircle.getRadius1();
					double radius2 = membraneCircle.getRadius2();
					
					// Called once per element, before both quadratures, so the geometry kept in
					// CompilationFunctions matches this element; the next element overwrites it.
					CompilationFunctions.storeRadiusAndAngle(radius1, radius2, angle1, angle2);
					
					// Scale factors for the two terms are reciprocals. Example: radii 0.5 and 1
					// with angles 0 and π/2 give factor_1 = (π/2)/0.5 ≈ 3.142 and factor_2 ≈
					// 0.318.
					factor_1 = (angle2 - angle1) / (radius2 - radius1);
					factor_2 = 1 / factor_1;
					
					// The first term pairs the xi-derivative methods with Q_1 and the second pairs
					// the eta-derivative methods with Q_2; the two results are then scaled by
					// factor_1 and factor_2 respectively.
					h1_1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N_XI);
					h2_1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N_XI);
					q_1 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_RING_Q_1);
					
					h1_2 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N_ETA);
					h2_2 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N_ETA);
					q_2 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_RING_Q_2);
					
					z1 = 8;
					z2 = 8;
					
					firstIntegralResultObject = 
						FEMGaussQuadrature.calcDoubleIntegration(
								a, b, a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy);		
					
					secondIntegralResultObject = 
						FEMGaussQuadrature.calcDoubleIntegration(
								a, b, a, b, h1_2, h2_2, q_2, z1, z2, ax, hx, ay, hy);
					
					// calcDoubleIntegration returns a general MathObject; the casts below are only
					// reached when both results are Matrix instances.
					if ((!(firstIntegralResultObject instanceof Matrix)) ||
						(!(secondIntegralResultObject instanceof Matrix))) {
						if (localLogger.isEnabledFor(Level.ERROR)) {
							localLogger.log(Level.ERROR, 
									"One of the integral result objects is not a Matrix !");
						}
						
						return false;
					}
					
					firstIntegralResultObject =  
						((Matrix)firstIntegralResultObject).mult(factor_1);
					
					secondIntegralResultObject =  
						((Matrix)secondIntegralResultObject).mult(factor_2);
					
					// The element matrix is the sum of the two scaled terms, and it becomes the
					// source for the scatter loop below.
					elementStiffnessMatrix = 
						((Matrix)firstIntegralResultObject).add((Matrix)secondIntegralResultObject);
					
					elementStiffnessMatrix.setName(
							"ElementStiffnessMatrix: " + elementIndex);
					
					if (localLogger.isEnabledFor(Level.DEBUG)) {
						
						localLogger.log(Level.DEBUG, 					
								"ElementStiffnessMatrix for Section " 
								+ elementIndex + ": " + elementStiffnessMatrix);
					}					
				}
				else if (element.getElementType() == 3) {
					 
					// Type 3 elements run from the centre (radius 0) out to radius1, so the outer
					// radius of this element is radius1, not radius2.
					double radius1 = 0.0;
					double radius2 = membraneCircle.getRadius1();
					
					CompilationFunctions.storeRadiusAndAngle(radius1, radius2, angle1, angle2);
					
					// Here the first factor is the angle span alone and the second is its
					// reciprocal. Example: a span of π/2 gives factor_1 ≈ 1.571 and factor_2 ≈
					// 0.637.
					factor_1 = (angle2 - angle1);
					factor_2 = 1 / factor_1;					
					
					h1_1 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_NXI);
					h2_1 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_NXI);
					q_1 = CompilationFunctions.getMethod(CompilationFunctions.XI);
					
					h1_2 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_NETA);
					// The second term uses different methods for its two factors (NETA and
					// NETA_THROUGH_XI), unlike the ring case, where both factors use the same
					// method.
					h2_2 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_NETA_THROUGH_XI);
					q_2 = CompilationFunctions.getMethod(CompilationFunctions.ONE);
					
					z1 = 6;
					z2 = 6;
					
					firstIntegralResultObject = 
						FEMGaussQuadrature.calcDoubleIntegration(
								a, b, a, b, h1_1, h2_1, q_1, z1, z2, ax, hx, ay, hy);					
					
					secondIntegralResultObject = 
						FEMGaussQuadrature.calcDoubleIntegration(
								a, b, a, b, h1_2, h2_2, q_2, z1, z2, ax, hx, ay, hy);
					
					if ((!(firstIntegralResultObject instanceof Matrix)) ||
						(!(secondIntegralResultObject instanceof Matrix))) {
						if (localLogger.isEnabledFor(Level.ERROR)) {
							localLogger.log(Level.ERROR, 
									"One of the integral result objects is not a Matrix !");
						}
						
						return false;
					}
					
					firstIntegralResultObject =  
						((Matrix)firstIntegralResultObject).mult(factor_1);
					
					secondIntegralResultObject =  
						((Matrix)secondIntegralResultObject).mult(factor_2);
					
					elementStiffnessMatrix = 
						((Matrix)firstIntegralResultObject).add((Matrix)secondIntegralResultObject);
					
					elementStiffnessMatrix.setName(
							"ElementStiffnessMatrix: " + elementIndex);	
					
					if (localLogger.isEnabledFor(Level.DEBUG)) {
						localLogger.log(Level.DEBUG, 					
								"ElementStiffnessMatrix for Section " 
								+ elementIndex + ": " + elementStiffnessMatrix);
					}					
				}
				else {
					if (localLogger.isEnabledFor(Level.ERROR)) {
						localLogger.log(Level.ERROR, 
								"Unknown Element Type. Node List size: " + 
								nodeList.size() +
								" Element Type: " + element.getElementType());
					}
					return false;
				}
							
				// Scatter: local index pairs (indexA, indexB) are mapped to global (i, j) through
				// the nodes' alias ids, and values are added, so nodes shared by neighbouring
				// elements accumulate contributions from each.
				int i = -1;
				int j = -1;
				
				int startOfIndexB = -1;
				
				double elementValue = 0.0;
				double newValue = 0.0;
				
				Node tmpNodeA;
				Node tmpNodeB;
				
				for (int indexA = 1; indexA <= elementStiffnessMatrix.size(); indexA++) {
					
					// getNodeInCorrectOrder must return nodes in the same order as the element
					// matrix rows, or values land on the wrong global entries.
					tmpNodeA = nodeList.getNodeInCorrectOrder(indexA);
					
					i = tmpNodeA.getAliasId();
					
					// Nodes with an alias id of 0 or below have no global row or column and are
					// skipped entirely.
					if (i > 0) {	
						// indexB starts at 1, so the full element matrix is added, not just one
						// triangle of it.
						startOfIndexB = 1;
						for (int indexB = startOfIndexB; indexB <= elementStiffnessMatrix.size(); indexB++) {
							
							tmpNodeB = nodeList.getNodeInCorrectOrder(indexB);
							
							j = tmpNodeB.getAliasId();
							
							if (j > 0) { 
								
								elementValue = 
									elementStiffnessMatrix.getValue(indexA, indexB);
								
								newValue = 
									completeStiffnessMatrix.getValue(i, j) + elementValue;
								
								completeStiffnessMatrix.setValue(i,j,newValue);								
							}
						}
					}
				}
			} // for loop
			
			if (localLogger.isEnabledFor(Level.DEBUG)) {
				localLogger.log(Level.DEBUG, "Compilation complete !");
				localLogger.log(Level.DEBUG, 
						"Matrix size: " + completeStiffnessMatrix.size());
				localLogger.log(Level.DEBUG, 
						"CompleteStiffnessMatrix: " + completeStiffnessMatrix);
			}
			
			femManager.setCompleteStiffnessMatrix(completeStiffnessMatrix);
			
			return true;
		}
		catch(Exception e) {
			// Any exception during compilation is logged with its stack trace and reported as
			// false instead of propagating to start().
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Failure during compilation!", e);
			}
			return false;
		}
	}
	
	/**
	 * Mirrors compileStiffnessMatrix but with a single quadrature per element, one scale factor
	 * and shape functions N instead of their derivatives. It returns false on an unknown type or a
	 * non-Matrix result.
	 */
	@Override
	protected boolean compileMassMatrix() {
		try {
			
			// Sized by the alias list exactly like the stiffness matrix, so both global matrices
			// share row and column numbering.
			completeMassMatrix = 
				MatrixFactory.createUserDefinedMatrix("Complete Mass Matrix", aliasIDNodeList.size());
			
			ElementList elementList 	= femManager.getElementList();
			
			double a 					= 0.0;
			double b 					= 1.0;
			double factor		 		= 1.0;
			Method h1 					= null;
			Method h2 					= null;
			Method q 					= null;
			
			int z1 						= -1;
			int z2 						= -1;
			
			Vector ax					= GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_A);
			Vector hx					= GaussConstants.get(INNER_POINTS, GaussConstants.VALUE_H);
			Vector ay					= GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_A);
			Vector hy					= GaussConstants.get(OUTER_POINTS, GaussConstants.VALUE_H);
			
			MathObject firstIntegralResultObject 	= null;
			
			for (int elementIndex = 1; elementIndex <= elementList.size(); elementIndex++) {
				
				Element element 			= elementList.getElement(elementIndex);
				NodeList nodeList			= element.getNodeList();
				Matrix elementMassMatrix	= null;
				
				// Same element-to-section mapping as in compileStiffnessMatrix; any change must be
				// made in both places to keep the two matrices consistent.
				int currentSectionIndex		= 
					elementIndex % (membraneCircle.getSections() + 1);
				
				if (elementIndex > membraneCircle.getSections()) {
					currentSectionIndex++;
				}
				
				double angle1 = membraneCircle.getAngle(currentSectionIndex);
				double angle2 = Double.MAX_VALUE;
				
				if (currentSectionIndex == membraneCircle.getSections()) {
					angle2 = 2 * Math.PI;
				}
				else {
					angle2 = membraneCircle.getAngle(currentSectionIndex + 1);
				}
				
				if (element.getElementType() == 4) {
					 
					double radius1 = membraneCircle.getRadius1();
					double radius2 = membraneCircle.getRadius2();
					
					CompilationFunctions.storeRadiusAndAngle(radius1, radius2, angle1, angle2);
					
					// Ring scale factor is radial width times angular span. Example: radii 0.5 and
					// 1 over π/2 gives 0.5 · 1.571 ≈ 0.785.
					factor = (radius2 - radius1) * (angle2 - angle1);
					
					h1 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N);
					h2 = CompilationFunctions.getMethod(CompilationFunctions.QUADRAT_QUADRATIC_N);
					q = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_RING_Q_1);			
					
					z1 = 8;
					z2 = 8;
					
					firstIntegralResultObject = 
						FEMGaussQuadrature.calcDoubleIntegration(
								a, b, a, b, h1, h2, q, z1, z2, ax, hx, ay, hy);					
					
					if ((!(firstIntegralResultObject instanceof Matrix))) {
						if (localLogger.isEnabledFor(Level.ERROR)) {
							localLogger.log(Level.ERROR, 
									"One of the integral result objects is not a Matrix !");
						}
						
						return false;
					}
					
					firstIntegralResultObject =  
						((Matrix)firstIntegralResultObject).mult(factor);
					
					elementMassMatrix = (Matrix)firstIntegralResultObject;					
					
					elementMassMatrix.setName("ElementMassMatrix: " + elementIndex);
					
					if (localLogger.isEnabledFor(Level.DEBUG)) {
						
						localLogger.log(Level.DEBUG, 					
								"ElementMassMatrix for Section " 
								+ elementIndex + ": " + elementMassMatrix);
					}					
				}
				else if (element.getElementType() == 3) {
					 
					double radius1 	= 0.0;
					double radius2 	= membraneCircle.getRadius1();
					
					CompilationFunctions.storeRadiusAndAngle(radius1, radius2, angle1, angle2);
					
					// Sector scale factor is the squared outer radius times the span. Example:
					// radius 0.5 over π/2 gives 0.25 · 1.571 ≈ 0.393.
					factor = (Math.pow(radius2, 2) * (angle2 - angle1));
					
					// The product is weighted by XI, the same q method the sector stiffness uses
					// for its first term.
					h1 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_N);
					h2 = CompilationFunctions.getMethod(CompilationFunctions.MEMBRANE_CIRCLE_SECTOR_TRIANGLE_QUADRATIC_N);
					q = CompilationFunctions.getMethod(CompilationFunctions.XI);
					
					z1 = 6;
					z2 = 6;
					
					firstIntegralResultObject = 
						FEMGaussQuadrature.calcDoubleIntegration(
								a, b, a, b, h1, h2, q, z1, z2, ax, hx, ay, hy);					
					
					if ((!(firstIntegralResultObject instanceof Matrix))) {
						if (localLogger.isEnabledFor(Level.ERROR)) {
							localLogger.log(Level.ERROR, 
									"One of the integral result objects is not a Matrix !");
						}
						
						return false;
					}
					
					firstIntegralResultObject =  
						((Matrix)firstIntegralResultObject).mult(factor);
					
					elementMassMatrix = (Matrix)firstIntegralResultObject;					
					
					elementMassMatrix.setName("ElementMassMatrix: " + elementIndex);
					
					if (localLogger.isEnabledFor(Level.DEBUG)) {
						
						localLogger.log(Level.DEBUG, 					
								"ElementMassMatrix for Section " 
								+ elementIndex + ": " + elementMassMatrix);
					}					
				}
				else {
					if (localLogger.isEnabledFor(Level.ERROR)) {
						localLogger.log(Level.ERROR, "Unknown Element Type !");
					}
					return false;
				}
							
				int i = -1;
				int j = -1;
				
				
				int startOfIndexB = -1;
				
				double elementValue = 0.0;
				double newValue = 0.0;
				
				Node tmpNodeA;
				Node tmpNodeB;
				
				// Same alias-id scatter as for stiffness: entries are accumulated into
				// completeMassMatrix and rows or columns with non-positive alias ids are dropped.
				for (int indexA = 1; indexA <= elementMassMatrix.size(); indexA++) {
					
					tmpNodeA = nodeList.getNodeInCorrectOrder(indexA);
					
					i = tmpNodeA.getAliasId();
					
					if (i > 0) {	
						startOfIndexB = 1;
						for (int indexB = startOfIndexB; indexB <= elementMassMatrix.size(); indexB++) {
							
							tmpNodeB = nodeList.getNodeInCorrectOrder(indexB);
							
							j = tmpNodeB.getAliasId();
							
							if (j > 0) { 
								
								elementValue = 
									elementMassMatrix.getValue(indexA, indexB);
								
								newValue = 
									completeMassMatrix.getValue(i, j) + elementValue;
								
								completeMassMatrix.setValue(i,j,newValue);								
							}
						}
					}
				}
			} // for loop
			
			if (localLogger.isEnabledFor(Level.DEBUG)) {
				localLogger.log(Level.DEBUG, "Compilation complete !");
				localLogger.log(Level.DEBUG, 
						"Matrix size: " + completeMassMatrix.size());
				localLogger.log(Level.DEBUG, 
						"CompleteMassMatrix: " + completeMassMatrix);
			}
			
			// Publishes the assembled mass matrix to femManager, where the later steps of start()
			// can use it.
			femManager.setCompleteMassMatrix(completeMassMatrix);
			
			return true;
		}
		catch(Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Failure during compilation!", e);
			}
			return false;
		}
	}		
	
	/**
	 * Builds 54 values from table rows 1–9 and columns 0–5, sorts them ascending and logs the
	 * smallest ten. Row 0 of the table is never read here.
	 */
	protected void calculateExactEigenvalues() {
		
		// 9 values of m times 6 values of n fill all 54 slots exactly, so no default zero remains
		// to distort the sort.
		double[] eigenvalues = new double[54];
		int eigenvalueIndex = 0;
		
		for (int m = 1; m <= 9; m++) {
			for (int n = 0; n <= 5; n++) {
				
				double besselValue = getBesselValue(m, n);
				
				// Each value is the table entry divided by the outer radius, squared. Example:
				// entry 2.405 with radius2 = 1 gives 2.405² ≈ 5.784; with radius2 = 2 it gives
				// 1.446.
				double eigenvalue = Math.pow((besselValue / membraneCircle.getRadius2()), 2);
				
				eigenvalues[eigenvalueIndex] = eigenvalue;
				eigenvalueIndex++;				
			}
		}
		
		// Sorting mixes all (m, n) pairs, so the logged index follows the size of the value, not
		// the table position.
		Arrays.sort(eigenvalues);
		
		for (int i = 0; i < 10; i++) {
			
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, 
						"Exact Eigenvalue #" + (i+1) + " : " + eigenvalues[i]);
			}			
		}		
	}
	
	/**
	 * Returns the table entry at row m and column n, filling the table on first use. Valid indices
	 * are m in 0–9 and n in 0–5; others throw ArrayIndexOutOfBoundsException. Entry [0][0] is NaN.
	 */
	protected double getBesselValue(int m, int n) {
		if (!besselValuesInitialized) {
			besselValues = new double[10][6];
			besselValues[0][0] = Double.NaN;
			besselValues[0][1] = 0.000; 
			besselValues[0][2] = 0.000; 
			besselValues[0][3] = 0.000;
			besselValues[0][4] = 0.000; 
			besselValues[0][5] = 0.000;
			
			besselValues[1][0] = 2.405;
			besselValues[1][1] = 3.832; 
			besselValues[1][2] = 5.135; 
			besselValues[1][3] = 6.379;
			besselValues[1][4] = 7.588; 
			besselValues[1][5] = 8.771;
			
			besselValues[2][0] = 5.520; 
			besselValues[2][1] = 7.016; 
			besselValues[2][2] = 8.417; 
			besselValues[2][3] = 9.760;
			besselValues[2][4] = 11.064; 
			besselValues[2][5] = 12.339;
			
			besselValues[3][0] = 8.654;
			besselValues[3][1] = 10.173; 
			besselValues[3][2] = 11.620; 
			besselValues[3][3] = 13.015;
			besselValues[3][4] = 14.373; 
			besselValues[3][5] = 15.700;
			
			besselValues[4][0] = 11.792; 
			besselValues[4][1] = 13.323; 
			besselValues[4][2] = 14.796; 
			besselValues[4][3] = 16.224;
			besselValues[4][4] = 17.616; 
			besselValues[4][5] = 18.980;
			
			besselValues[5][0] = 14.931;
			besselValues[5][1] = 16.470; 
			besselValues[5][2] = 17.960; 
			besselValues[5][3] = 19.410;
			besselValues[5][4] = 20.827; 
			besselValues[5][5] = 22.218;
			
			besselValues[6][0] = 18.071; 
			besselValues[6][1] = 19.616; 
			besselValues[6][2] = 21.117; 
			besselValues[6][3] = 22.583;
			besselValues[6][4] = 24.018; 
			besselValues[6][5] = 25.430;
			
			besselValues[7][0] = 21.212;
			besselValues[7][1] = 22.760; 
			besselValues[7][2] = 24.270; 
			besselValues[7][3] = 25.749;
			besselValues[7][4] = 27.200; 
			besselValues[7][5] = 28.627;
			
			besselValues[8][0] = 24.353;
			besselValues[8][1] = 25.903; 
			besselValues[8][2] = 27.421; 
			besselValues[8][3] = 28.909;
			besselValues[8][4] = 30.371; 
			besselValues[8][5] = 31.812;
			
			besselValues[9][0] = 27.494; 
			besselValues[9][1] = 29.047; 
			besselValues[9][2] = 30.569; 
			besselValues[9][3] = 32.065;
			besselValues[9][4] = 33.537; 
			besselValues[9][5] = 34.989;
			
			// Set only after every entry is written, so later calls skip straight to the lookup.
			besselValuesInitialized = true;
		}
		
		return besselValues[m][n];
	}
	
}
