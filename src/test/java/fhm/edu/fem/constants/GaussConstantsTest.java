/*
 * Checks the Gauss tables for 2 to 10 points by integrating powers of x over [-1, 1], checks that
 * other point counts give null, and checks the D factor for each figure.
 */
package fhm.edu.fem.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fhm.edu.fem.calc.objects.Vector;

import org.junit.Test;

/**
 * The Gauss tables that the quadratures rest on.
 */
public class GaussConstantsTest {

	@Test
	public void eachTableIntegratesPolynomialsUpToDegree2nMinus1Exactly() {
		for (int n = 2; n <= 10; n++) {
			// VALUE_A selects the points and VALUE_H the weights, each a Vector read from index 1
			// to n.
			Vector points = GaussConstants.get(n, GaussConstants.VALUE_A);
			Vector weights = GaussConstants.get(n, GaussConstants.VALUE_H);
			assertEquals(n, points.size());
			for (int p = 0; p <= 2 * n - 1; p++) {
				double sum = 0;
				for (int i = 1; i <= n; i++) {
					sum += weights.getValue(i) * Math.pow(points.getValue(i), p);
				}
				// Odd powers must sum to 0 and even ones to 2/(p+1); for n = 2, p = 2 the weighted
				// sum must reach 2/3 within 1e-12.
				assertEquals(n + " points, x^" + p, p % 2 == 1 ? 0 : 2.0 / (p + 1), sum, 1e-12);
			}
		}
	}

	@Test
	public void countsOutside2To10HaveNoTable() {
		assertNull(GaussConstants.get(1, GaussConstants.VALUE_A));
		assertNull(GaussConstants.get(11, GaussConstants.VALUE_H));
	}

	@Test
	public void dFallsLinearlyForTheTriangleOnly() {
		assertEquals(0.75, GaussConstants.evaluateDForFigure(0.25, GaussConstants.FIGURE_TRIANGLE), 0);
		assertEquals(1, GaussConstants.evaluateDForFigure(0.25, GaussConstants.FIGURE_QUADRAT), 0);
		try {
			GaussConstants.evaluateDForFigure(0.25, 5);
			org.junit.Assert.fail("unknown figure accepted");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}
}
