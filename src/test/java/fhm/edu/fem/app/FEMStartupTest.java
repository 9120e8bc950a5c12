package fhm.edu.fem.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fhm.edu.fem.TestModels;
import fhm.edu.fem.calc.FEMCalc;
import fhm.edu.fem.calc.FEMCalcTemperature;
import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FEMStartup on a small model of each approach, checked against known solutions.
 */
public class FEMStartupTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected TestModels.LogCapture log;

	@Before
	public void attachLog() {
		log = new TestModels.LogCapture();
	}

	@After
	public void detachLog() {
		log.close();
	}

	protected List<double[]> run(String model) throws Exception {
		return run(TestModels.copy(folder, model));
	}

	protected List<double[]> run(File in) throws Exception {
		File out = new File(in.getPath() + ".out");
		FEMStartup.main(new String[] { in.getPath(), out.getPath() });
		return TestModels.readFEMOUT(out);
	}

	/**
	 * Every node's value in u equals the exact solution at the node's x.
	 */
	protected void assertSolution(double[] u, DoubleUnaryOperator exact, double tolerance) {
		NodeList nodes = FEMManager.getInstance().getNodeList();
		assertEquals(nodes.size(), u.length);
		for (int i = 1; i <= nodes.size(); i++) {
			Node node = nodes.getNode(i);
			assertEquals("node " + i, exact.applyAsDouble(node.getX()), u[i - 1], tolerance);
		}
	}

	@Test
	public void approach2WithoutCTabSolvesLinearElements() throws Exception {
		List<double[]> results = run("square2.fem");

		assertTrue(log.messages.contains("Using Compilation: STANDARD"));
		assertEquals(1, results.size());
		assertSolution(results.get(0), x -> 10 * x, 1e-9);
	}

	@Test
	public void approach3WithoutCTabSolvesByGaussQuadrature() throws Exception {
		List<double[]> results = run("square3.fem");

		assertTrue(log.messages.contains("Using Compilation: GAUSS_QUADRATURE"));
		assertSolution(results.get(0), x -> 10 * x, 1e-9);
	}

	@Test
	public void approach3WithCTabSolvesTheTemperature() throws Exception {
		List<double[]> results = run("temp3.fem");

		assertTrue(log.messages.contains("CTabs Found ! Temperature !"));
		// -lap u = 20, u = 0 at x = 0, du/dn + 2u = 0 at x = 1
		assertSolution(results.get(0), x -> 40 * x / 3 - 10 * x * x, 1e-9);
	}

	@Test
	public void approach4GivesTheMembraneEigenvalues() throws Exception {
		List<double[]> results = run("membrane4.fem");

		// 2 x 1 membrane: pi^2 (i^2 / 4 + j^2), approached from above
		double[] exact = { 12.337005501361698, 19.739208802178716, 32.07621430354041 };
		for (int i = 0; i < exact.length; i++) {
			double eigenvalue = log.valueAfter("Processing Eigenvalue #" + (i + 1) + " :");
			assertTrue(eigenvalue + " above " + exact[i], eigenvalue > exact[i] && eigenvalue < exact[i] * 1.05);
		}
		assertEquals(10, results.size());
		// each eigenvector is held at 0 on the border and scaled so that its largest entry is 100
		for (double[] vector : results) {
			NodeList nodes = FEMManager.getInstance().getNodeList();
			double max = 0;
			for (int i = 1; i <= nodes.size(); i++) {
				Node node = nodes.getNode(i);
				if (node.getX() == 0 || node.getX() == 2 || node.getY() == 0 || node.getY() == 1) {
					assertEquals(0, vector[i - 1], 1e-9);
				}
				max = Math.max(max, vector[i - 1]);
			}
			assertEquals(100, max, 1e-6);
		}
	}

	@Test
	public void approach5GivesTheCircleEigenvaluesAndTheConvertedModel() throws Exception {
		List<double[]> results = run("circle5.fem");

		assertEquals(5.783, log.valueAfter("Processing Eigenvalue #1 :"), 0.03);
		assertEquals(14.68, log.valueAfter("Processing Eigenvalue #2 :"), 0.15);
		assertEquals(14.68, log.valueAfter("Processing Eigenvalue #3 :"), 0.15);
		// exact values from the Bessel zeros; the tenth is the first zero of J_5 squared
		assertEquals(5.784025, log.valueAfter("Exact Eigenvalue #1 :"), 1e-9);
		assertEquals(8.771 * 8.771, log.valueAfter("Exact Eigenvalue #10 :"), 1e-9);

		File conv = new File(folder.getRoot(), "circle5.fem.conv");
		String text = new String(Files.readAllBytes(conv.toPath()));
		int nodes = results.get(0).length;
		assertTrue(text.startsWith("KOORD " + nodes + "\n"));
		assertEquals(2 * nodes, TestModels.readKOORD(conv).length);
		// 16 sections: a triangle at the centre and a quad outside in each
		assertTrue(text.contains("ELEMENTE 32\n"));
		// the first node is the centre, the second lies on the inner radius 0.5
		double[] xy = TestModels.readKOORD(conv);
		assertEquals(0, xy[0], 0);
		assertEquals(0.5, Math.hypot(xy[2], xy[3]), 1e-12);
	}

	@Test
	public void approach6GivesTheSpannerDeflectionAndTheResultModel() throws Exception {
		List<double[]> results = run("spanner6.fem");

		// plate 10 x 1 clamped at x = 0, tip load 1 down: beam theory 0.01905 plus shear
		double[] u = results.get(0);
		int[] tipNodes = { 49, 50, 52 };
		for (int node : tipNodes) {
			assertEquals(-0.0191, u[2 * node - 1], 0.0004);
		}
		// clamped nodes 1, 4, 8 stay
		assertEquals(0, u[0], 0);
		assertEquals(0, u[2 * 4 - 1], 0);

		// the ".result" model holds the nodes moved by 100 times the displacement
		double[] xy = TestModels.readKOORD(new File(folder.getRoot(), "spanner6.fem.result"));
		assertEquals(2 * 53, xy.length);
		assertEquals(10 + 100 * u[2 * 50 - 2], xy[2 * 50 - 2], 1e-9);
		assertEquals(1 + 100 * u[2 * 50 - 1], xy[2 * 50 - 1], 1e-9);
	}

	@Test
	public void approach6MovesTheClampedNodesByTheBorderValue() throws Exception {
		double[] u = run("spanner6.fem").get(0);
		File moved = new File(folder.getRoot(), "moved6.fem");
		String text = new String(Files.readAllBytes(new File(folder.getRoot(), "spanner6.fem").toPath()));
		Files.write(moved.toPath(), text.replace("BEDINGUNG 1 0", "BEDINGUNG 1 0.001").getBytes());

		// x and y of the clamped nodes held at 0.001: the whole spanner moves by 0.001 more
		double[] movedU = run(moved).get(0);
		for (int i = 0; i < u.length; i++) {
			assertEquals("entry " + (i + 1), u[i] + 0.001, movedU[i], 1e-9);
		}
	}

	@Test
	public void aSecondStartBeginsAnew() throws Exception {
		FEMManager femManager = FEMManager.getInstance();
		for (String model : new String[] { "square2.fem", "temp3.fem" }) {
			femManager.load(TestModels.copy(folder, model));
			FEMCalc calc = model.equals("temp3.fem") ? new FEMCalcTemperature() : new FEMCalc();
			assertTrue(calc.start());
			Matrix k = (Matrix) calc.getCompleteStiffnessMatrix().clone();
			Vector u = (Vector) femManager.getResultList().get(0);

			assertTrue(calc.start());
			Matrix k2 = calc.getCompleteStiffnessMatrix();
			Vector u2 = (Vector) femManager.getResultList().get(0);
			for (int i = 1; i <= k.size(); i++) {
				assertEquals(model + " u" + i, u.getValue(i), u2.getValue(i), 1e-12);
				for (int j = 1; j <= k.size(); j++) {
					assertEquals(model + " K" + i + "," + j, k.getValue(i, j), k2.getValue(i, j), 1e-12);
				}
			}
		}
	}
}
