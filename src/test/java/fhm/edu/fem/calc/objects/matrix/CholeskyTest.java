package fhm.edu.fem.calc.objects.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fhm.edu.fem.exception.CholeskyFailedException;

import org.junit.Test;

/**
 * The Cholesky factorisation that every FEM solve rests on, for the dense and the envelope
 * matrices, and the envelope matrix's own arithmetic.
 */
public class CholeskyTest {
	/**
	 * Symmetric positive definite, with a zero inside the envelope of row 3 that L fills in, and
	 * zeros outside the envelope of row 4.
	 */
	protected static final double[][] A = {
		{ 4, 2, 1, 0 },
		{ 2, 5, 0, 0 },
		{ 1, 0, 6, 2 },
		{ 0, 0, 2, 7 } };

	/**
	 * The envelope matrix whose non-zero items are chained, filled from the lower triangle.
	 */
	protected static MatrixHullChain chain(double[][] values) {
		MatrixHullChain chain = new MatrixHullChain("A", values.length);
		for (int i = 1; i <= values.length; i++) {
			for (int j = 1; j <= i; j++) {
				chain.setValue(i, j, values[i - 1][j - 1]);
			}
		}
		return chain;
	}

	@Test
	public void factorsIntoLTimesLTransposed() throws Exception {
		for (Matrix a : new Matrix[] { new MatrixStandard("A", A), new MatrixHull("A", A), chain(A) }) {
			Matrix l = a.cholesky();
			for (int i = 1; i <= 4; i++) {
				for (int j = 1; j <= 4; j++) {
					double sum = 0;
					// only the lower triangle of L is read, as the FEM solves do
					for (int k = 1; k <= Math.min(i, j); k++) {
						sum += l.getValue(i, k) * l.getValue(j, k);
					}
					assertEquals(a.getClass().getSimpleName() + " " + i + "," + j, A[i - 1][j - 1], sum, 1e-12);
				}
			}
			// the worked example: L11 = 2, L21 = 1, L22 = 2
			assertEquals(2, l.getValue(1, 1), 1e-15);
			assertEquals(1, l.getValue(2, 1), 1e-15);
			assertEquals(2, l.getValue(2, 2), 1e-15);
		}
	}

	@Test
	public void failsOnANonPositiveDiagonal() {
		assertCholeskyFails(new double[][] { { 1, 0 }, { 0, 0 } });
	}

	@Test
	public void failsOnAPositiveDiagonalThatIsNotPositiveDefinite() {
		assertCholeskyFails(new double[][] { { 1, 2 }, { 2, 1 } });
	}

	protected void assertCholeskyFails(double[][] values) {
		for (Matrix a : new Matrix[] { new MatrixStandard("A", values), new MatrixHull("A", values), chain(values) }) {
			try {
				a.cholesky();
				fail(a.getClass().getSimpleName() + " factored a matrix that is not positive definite");
			} catch (CholeskyFailedException e) {
				// expected
			}
		}
	}

	@Test
	public void envelopeProductNeedNotBeSymmetric() {
		Matrix product = new MatrixHull("P", new double[][] { { 1, 2 }, { 2, 1 } })
				.mult(new MatrixHull("Q", new double[][] { { 1, 0 }, { 0, 2 } }));

		assertEquals(1, product.getValue(1, 1), 0);
		assertEquals(4, product.getValue(1, 2), 0);
		assertEquals(2, product.getValue(2, 1), 0);
		assertEquals(2, product.getValue(2, 2), 0);
	}

	@Test
	public void envelopeMatrixKeepsValuesSetOutsideItsEnvelope() {
		MatrixHull hull = new MatrixHull("H", 4);
		hull.setValue(4, 1, 3);
		hull.setValue(1, 4, 3);
		hull.setValue(3, 3, 5);
		MatrixHull clone = (MatrixHull) hull.clone();
		hull.setValue(4, 2, 9);

		assertEquals(3, clone.getValue(4, 1), 0);
		assertEquals(3, clone.getValue(1, 4), 0);
		assertEquals(5, clone.getValue(3, 3), 0);
		assertEquals(0, clone.getValue(4, 2), 0);
		assertEquals(9, hull.getValue(2, 4), 0);
	}
}
