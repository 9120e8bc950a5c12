/*
 * Stores a symmetric 4x4 matrix row by row in a MatrixHull and prints its Frobenius norm: the
 * square root of the sum of the squares of all its entries.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.objects.matrix.MatrixHull;
import fhm.edu.fem.exception.CholeskyFailedException;

/**
 * This class calculates the Frobenius norm of a small test matrix.
 * 
 */
public class TestFourier
{
	public static void main(String[] args) throws CholeskyFailedException
	{
		MatrixHull completeMassMatrix = new MatrixHull("", 4);
		completeMassMatrix.storeLine(1, new double[]{1,2,3,4});
		completeMassMatrix.storeLine(2, new double[]{2,6,7,8});
		completeMassMatrix.storeLine(3, new double[]{3,7,9,10});
		completeMassMatrix.storeLine(4, new double[]{4,8,10,11});
		
		double sum = 0;
		// Indexes run from 1 to size. With the rows as stored, the squares add up to 30 + 153 +
		// 239 + 301 = 723.
		for (int i = 1; i <= completeMassMatrix.size(); i++)
		{
			for (int j = 1; j <= completeMassMatrix.size(); j++)
			{
				sum += Math.pow(completeMassMatrix.getValue(i, j), 2);
			}
		}
		sum = Math.sqrt(sum);
		System.out.println(sum);
	}	
}
