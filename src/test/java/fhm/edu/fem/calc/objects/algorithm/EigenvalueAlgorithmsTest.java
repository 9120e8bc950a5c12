package fhm.edu.fem.calc.objects.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The skyline eigenvalue solvers on the second difference matrix of 12 nodes (2 on the diagonal,
 * -1 beside it) with B = I, whose eigenvalues are 2 - 2 cos(k pi / 13).
 */
public class EigenvalueAlgorithmsTest {
	protected static final int N = 12;

	protected int[] d1 = new int[N + 1];
	protected double[] a = new double[2 * N];
	protected double[] b = new double[2 * N];

	public EigenvalueAlgorithmsTest() {
		// row i holds the columns i - 1 and i; d1[i] points at its diagonal
		int index = 0;
		for (int i = 1; i <= N; i++) {
			if (i > 1) {
				a[++index] = -1;
			}
			a[++index] = 2;
			b[index] = 1;
			d1[i] = index;
		}
	}

	protected double exact(int k) {
		return 2 - 2 * Math.cos(k * Math.PI / (N + 1));
	}

	@Test
	public void solversFindTheSmallestEigenvalues() {
		RayleighS rayleighS = new RayleighS();
		assertTrue(rayleighS.compute(N, a.clone(), b.clone(), d1, 4, 0, 1e-10, 1000));
		SVI3 svi3 = new SVI3();
		assertTrue(svi3.compute(N, a.clone(), b.clone(), d1, 3, 5, 1000, 1e-10));
		for (int k = 1; k <= 3; k++) {
			assertEquals(exact(k), rayleighS.getEigenvalueVector().getValue(k), 1e-9);
			assertEquals(exact(k), svi3.getEigenvalueVector().getValue(k), 1e-9);
		}
	}

	@Test
	public void solversRejectASingularMatrix() {
		// free at both ends: the last Cholesky pivot is exactly zero
		a[d1[1]] = 1;
		a[d1[N]] = 1;
		assertFalse(new RayleighS().compute(N, a.clone(), b.clone(), d1, 4, 0, 1e-10, 1000));
		assertFalse(new SVI3().compute(N, a.clone(), b.clone(), d1, 3, 5, 1000, 1e-10));
	}

	@Test
	public void ritzUpdateCombinesTheOldVectors() {
		double[][] x = { { 9, 1, 2 }, { 9, 3, 4 } };
		// from the second column on, swap the two vectors
		new RayleighS().ritzmat(1, 3, 2, x, new double[][] { { 0, 1 }, { 1, 0 } });
		assertArrayEquals(new double[] { 9, 2, 1 }, x[0], 0);
		assertArrayEquals(new double[] { 9, 4, 3 }, x[1], 0);
	}
}
