/*
 * Fetches the S matrices for the linear approach on the square figure, with the arguments 3 and 2,
 * and prints each one to standard error.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.constants.SMatrixConstants;

public class TestSMatrices
{

    public static void main(String[] args)
    {
        Matrix sMatrix = null;
        
        Matrix S3 = SMatrixConstants.getSMatrix(SMatrixConstants.APPROACH_LINEAR, SMatrixConstants.FIGURE_QUADRAT, 3); 
        System.err.println(S3);
        
        Matrix S2 = SMatrixConstants.getSMatrix(SMatrixConstants.APPROACH_LINEAR, SMatrixConstants.FIGURE_QUADRAT, 2);
        System.err.println(S2);
    }

}
