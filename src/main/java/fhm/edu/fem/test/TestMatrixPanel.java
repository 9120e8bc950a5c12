/*
 * Opens a 300x300 window titled TEST that shows a MatrixPanel for the S matrix that
 * SMatrixConstants returns for the quadratic approach, the square figure and the argument 4.
 */
package fhm.edu.fem.test;

import fhm.edu.fem.calc.objects.matrix.MatrixPanel;
import fhm.edu.fem.calc.objects.matrix.MatrixStandard;
import fhm.edu.fem.constants.SMatrixConstants;

import javax.swing.JFrame;

public class TestMatrixPanel
{
	public static void main(String[] args)
	{
		MatrixStandard a = new MatrixStandard("a", 3);
		a.storeLine(1,new double[] {1, 0, 0});
		a.storeLine(2,new double[] { 0, 1, 0});
		a.storeLine(3, new double[]  { 0, 0, 1});
		
		JFrame frame = new JFrame("TEST");
		MatrixPanel mPanel = new MatrixPanel(SMatrixConstants.getSMatrix(SMatrixConstants.APPROACH_QUADRATIC, SMatrixConstants.FIGURE_QUADRAT, 4));
		frame.setSize(300,300);
		frame.add(mPanel);
		// No default close operation is set, so closing the window only hides it, which is the
		// JFrame default.
		frame.setVisible(true);
	}
}
