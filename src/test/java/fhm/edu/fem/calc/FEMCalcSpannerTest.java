/*
 * Loads the spanner model and checks, for its first element, that the stiffness matrix built from
 * the S matrix equals the one built by integration, entry by entry.
 */
package fhm.edu.fem.calc;

import static org.junit.Assert.assertEquals;

import fhm.edu.fem.TestModels;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.matrix.Matrix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The two forms of the spanner's element stiffness matrix.
 */
public class FEMCalcSpannerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void integralFormEqualsTheSMatrixForm() throws Exception {
		FEMManager femManager = FEMManager.getInstance();
		femManager.load(TestModels.copy(folder, "spanner6.fem"));
		// Both forms are computed straight from the loaded element, so the calculation is never
		// started.
		FEMCalcSpanner calc = new FEMCalcSpanner();
		// an 8-node element of the plate
		Element element = femManager.getElementList().getElement(1);

		Matrix sMatrix = calc.calculateElementStiffnessMatrixViaSMatrix(element);
		Matrix integral = calc.calculateElementStiffnessMatrixViaIntegral(element);

		assertEquals(16, integral.size());
		// One fixed entry guards against both forms agreeing on the same wrong matrix.
		assertEquals(0.78, sMatrix.getValue(1, 1), 1e-12);
		for (int i = 1; i <= 16; i++) {
			for (int j = 1; j <= 16; j++) {
				// The message "i,j" names the failing entry; 1e-12 is an absolute tolerance.
				assertEquals(i + "," + j, sMatrix.getValue(i, j), integral.getValue(i, j), 1e-12);
			}
		}
	}
}
