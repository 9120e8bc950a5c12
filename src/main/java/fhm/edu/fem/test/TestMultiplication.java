/*
 * Builds two symmetric 3x3 matrices, prints both, and prints their product a.mult(b) to standard
 * error.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.objects.matrix.MatrixStandard;

public class TestMultiplication
{
    public static void main(String[] args)
    {
        MatrixStandard a = new MatrixStandard("a", 3);
        a.storeLine(1,new double[] { 1, 2, 3});
        a.storeLine(2,new double[] { 2, 2, 3});
        a.storeLine(3,new double[] { 3, 3, 3});

        MatrixStandard b = new MatrixStandard("b", 3);
        b.storeLine(1,new double[] { 1, 2, 3});
        b.storeLine(2,new double[] { 2, 5, 6});
        b.storeLine(3,new double[] { 3, 6, 7});

        
        System.err.println(a);
        System.err.println(b);
        
        // For a standard product, entry (1,1) is 1·1 + 2·2 + 3·3 = 14.
        System.err.println(a.mult(b));
    }
}
