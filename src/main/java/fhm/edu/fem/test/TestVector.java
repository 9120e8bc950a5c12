/*
 * Multiplies a 3-vector by a symmetric 3x3 MatrixHull and prints the product vector, its product
 * with a second vector, and a sum computed by hand.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.MatrixHull;

public class TestVector {
	public static void main(String args[]) {
		Vector test = new Vector("Test", 3);
		test.setValue(1, 1d);
		test.setValue(2, 2d);
		test.setValue(3, 3d);
		
		MatrixHull h1 = new MatrixHull("", 3);
		h1.storeLine(1, new double[]{1, 2, 3});
		h1.storeLine(2, new double[]{2, 4, 5});
		h1.storeLine(3, new double[]{3, 5, 6});
		
		test = test.mult(h1, true);
		System.out.println(test);
		
		Vector test2 = new Vector("Test2", 3);
		test2.setValue(1, 4d);
		test2.setValue(2, 5d);
		test2.setValue(3, 6d);
		
		System.out.println(test.mult(test2));
		
		double sum = 0d;
		
		// Indices start at 1, as in setValue. By this point test holds the product from the
		// mult(h1, true) call. The loops add up test2(row) * h1(row, col) * test(col) over all
		// entries.
		for (int row = 1; row <= h1.size(); row++) {
			for (int col = 1; col <= h1.size(); col++) {
				sum += test.getValue(col) * h1.getValue(row, col) * test2.getValue(row); 	
			}
		}
		
		System.out.println(sum);
	}
}
