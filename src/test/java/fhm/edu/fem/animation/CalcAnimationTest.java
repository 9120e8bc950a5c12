package fhm.edu.fem.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fhm.edu.fem.TestModels;
import fhm.edu.fem.calc.FEMCalcMembrane;
import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.util.logging.LoggingManager;
import fhm.edu.fem.util.properties.PropertyCache;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The steps CalcAnimation takes before it opens its window, on the 2 x 1 membrane with the peak
 * of the starting amplitude 1 in its middle.
 */
public class CalcAnimationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void preparesTheMembraneVibration() throws Exception {
		LoggingManager.setProperties(PropertyCache.getProperties("./fem.properties"));
		File model = TestModels.copy(folder, "membrane4.fem");
		FEMManager femManager = FEMManager.getInstance();
		// a program computes once; load keeps the eigenvectors of an earlier run in this JVM
		femManager.clearResultListSmall();
		femManager.load(model);
		assertTrue(new FEMCalcMembrane().start());

		CalcAnimation animation = new CalcAnimation(new String[] { model.getPath(), "1", "0.5", "1", "0.01" });

		assertTrue(animation.calculateMembranDimensions());
		assertEquals(2, animation.dimensionA, 0);
		assertEquals(1, animation.dimensionB, 0);

		assertTrue(animation.calculateOmega());
		Vector eigenvalues = femManager.getEigenvalueVector();
		for (int i = 1; i <= eigenvalues.size(); i++) {
			assertEquals(Math.sqrt(eigenvalues.getValue(i)), animation.omega.getValue(i), 1e-12);
		}

		// w0 is the pyramid over the membrane with its peak at (1, 0.5, 1)
		assertTrue(animation.calculateStartingAmplitude());
		NodeList nodes = femManager.getAliasIDNodeList();
		for (int i = 1; i <= nodes.size(); i++) {
			Node node = nodes.getNodeInCorrectOrder(i);
			double x = node.getX(), y = node.getY();
			double pyramid = Math.min(Math.min(x, 2 - x), Math.min(2 * y, 2 - 2 * y));
			assertEquals("w0 at " + x + "/" + y, pyramid, animation.w0Vector.getValue(i), 1e-12);
		}

		// every eigenvector has the b-product 1 with itself
		assertTrue(animation.normB());
		Matrix mass = femManager.getCompleteMassMatrix();
		for (Vector eigenvector : femManager.getResultListSmall()) {
			assertEquals(1, eigenvector.mult(mass.mult(eigenvector)), 1e-9);
		}

		// a(i) = <v(i) | M w0>; a(1) is the first Fourier coefficient of the pyramid,
		// 4 / (a b) times its integral with sin(pi x / a) sin(pi y / b), scaled to v(1)
		assertTrue(animation.calculateAI());
		assertEquals(0.8106 * Math.sqrt(2) / 2, Math.abs(animation.aiVector.getValue(1)), 0.01);
		Vector massW0 = mass.mult(animation.w0Vector);
		for (int i = 1; i <= animation.aiVector.size(); i++) {
			Vector eigenvector = femManager.getResultListSmall().get(i - 1);
			assertEquals(eigenvector.mult(massW0), animation.aiVector.getValue(i), 1e-12);
		}
	}
}
