package fhm.edu.fem.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The envelope stores of the small programs: blocks that reduceAt empties, and the chain of
 * non-zero items that ends with the row.
 */
public class ENVHullMatricesTest {

	@Test
	public void blocksEmptiedByReduceAtAreSkipped() {
		ENVHullMatrixSpeedUp env = new ENVHullMatrixSpeedUp(3);
		for (int i = 1; i <= 3; i++) {
			env.set(i, i);
		}
		env.reduceAt(2, 1);

		assertEquals(2, env.size());
		assertEquals(3, env.get(2), 0);
		env.set(2, 7);
		assertEquals(7, env.get(2), 0);
		assertEquals(1, env.get(1), 0);
	}

	@Test
	public void chainEndsWithTheRow() {
		ENVHullChainMatrix env = new ENVHullChainMatrix(3);
		env.set(1, 1);
		env.set(3, 5);

		assertEquals(3, env.getNextNonZeroIndex(1, 3));
		// a row that ends at index 2 has no non-zero item after index 1
		assertEquals(-1, env.getNextNonZeroIndex(1, 2));
	}
}
