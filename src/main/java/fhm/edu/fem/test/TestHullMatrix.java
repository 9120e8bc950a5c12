/*
 * Fills a MatrixHull and a MatrixHullChain with the same symmetric 8x8 rows. It then clones the
 * chain matrix, changes entry (1,1) in the clone only, and prints the original and the clone so
 * that the two can be compared.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.objects.matrix.MatrixHull;
import fhm.edu.fem.calc.objects.matrix.MatrixHullChain;
import fhm.edu.fem.exception.CholeskyFailedException;

public class TestHullMatrix
{
	public static void main(String[] args) throws CholeskyFailedException
	{
		MatrixHull h2 = new MatrixHull("", 8);
		h2.storeLine(1,new double[] {85d, 0d, 35d, 0d, -40d, -20d, -20d, -40d});
		h2.storeLine(2,new double[] {0d, 85d, 0d, -35d, 40d, 40d, 20d, 20d});
		h2.storeLine(3,new double[] {35d, 0d, 85d, 0d, -20d, -40d, -40d, -20d});
		h2.storeLine(4,new double[] {0d, -35d, 0d, 85d, 20d, 20d, 40d, 40d});
		h2.storeLine(5,new double[] {-40d, 40d, -20d, 20d, 50d, -80d, 0d, 80d});
		h2.storeLine(6,new double[] {-20d, 40d, -40d, 20d, -80d, 50d, 80d, 0d});
		h2.storeLine(7,new double[] {-20d, 20d, -40d, 40d, 0d, 80d, 50d, -80d});
		h2.storeLine(8,new double[] {-40d, 20d, -20d, 40d, 80d, 0d, -80d, 50d});
		
		// These rows match the ones given to h2, entry for entry, so both storage variants hold
		// the same matrix.
		MatrixHullChain h1 = new MatrixHullChain("", 8);
		h1.storeLine(1,new double[] {85d, 0d, 35d, 0d, -40d, -20d, -20d, -40d});
		h1.storeLine(2,new double[] {0d, 85d, 0d, -35d, 40d, 40d, 20d, 20d});
		h1.storeLine(3,new double[] {35d, 0d, 85d, 0d, -20d, -40d, -40d, -20d});
		h1.storeLine(4,new double[] {0d, -35d, 0d, 85d, 20d, 20d, 40d, 40d});
		h1.storeLine(5,new double[] {-40d, 40d, -20d, 20d, 50d, -80d, 0d, 80d});
		h1.storeLine(6,new double[] {-20d, 40d, -40d, 20d, -80d, 50d, 80d, 0d});
		h1.storeLine(7,new double[] {-20d, 20d, -40d, 40d, 0d, 80d, 50d, -80d});
		h1.storeLine(8,new double[] {-40d, 20d, -20d, 40d, 80d, 0d, -80d, 50d});
		
		// If the clone shared storage with h1, the 999 written next would also show up at (1,1) of
		// h1 in the first printout.
		MatrixHullChain h1Clone = (MatrixHullChain)h1.clone();
		h1Clone.setValue(1, 1, 999);
		
		System.out.println(h1);
		System.out.println(h1Clone);
	}
}
