package fhm.edu.fem.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fhm.edu.fem.TestModels;
import fhm.edu.fem.calc.FEMCalcSpanner;
import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.Force;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.util.logging.LoggingManager;
import fhm.edu.fem.util.properties.PropertyCache;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The '+' and '-' keys of the spanner animation change the forces and solve the model again; the
 * stress colours are there before any stress is.
 */
public class CalcAnimationSpannerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected FEMManager femManager = FEMManager.getInstance();

	@Test
	public void plusAndMinusChangeTheForcesAndSolveAgain() throws Exception {
		LoggingManager.setProperties(PropertyCache.getProperties("./fem.properties"));
		File model = TestModels.copy(folder, "spanner6.fem");
		femManager.load(model);
		FEMCalcSpanner calc = new FEMCalcSpanner();
		assertTrue(calc.start());
		double[] u0 = result();

		CalcAnimationSpanner animation = new CalcAnimationSpanner(calc, new String[] { model.getPath() });

		type(animation, '+');
		// each force is lowered by 1.5 in x and y: the middle tip node's was (0, -0.666666)
		Force force = femManager.getSpannerForceList().getForce(2);
		assertEquals(-1.5, force.getX(), 1e-12);
		assertEquals(-2.166666, force.getY(), 1e-12);
		double[] u1 = result();
		// 5.5 times the load down, and a push of 4.5 along the spanner: its middle line (node 52)
		// shortens by 4.5 * 10 / E
		assertEquals(5.5 * u0[2 * 50 - 1], u1[2 * 50 - 1], 0.05 * Math.abs(u0[2 * 50 - 1]));
		assertEquals(-4.5 * 10 / 210000, u1[2 * 52 - 2] - u0[2 * 52 - 2], 0.1 * 4.5 * 10 / 210000);
		// the nodes are moved from their original positions, not from the last result
		assertNodeMovedBy(u1);

		type(animation, '-');
		assertEquals(0, force.getX(), 1e-12);
		assertArrayEquals(u0, result(), 1e-12);
		assertNodeMovedBy(u0);
	}

	@Test
	public void stressColoursStandWithoutAMaximumStress() throws Exception {
		femManager.load(TestModels.copy(folder, "spanner6.fem"));
		// not started: no element has the maximum stress yet
		GLSpannerRenderer renderer = new GLSpannerRenderer(new FEMCalcSpanner());

		renderer.buildSpannungsbetragsColors(femManager.getElementList());

		assertEquals(femManager.getElementList().size(), renderer.spannungsbetragColors.length);
		// white, as above the limit
		for (GLColor color : renderer.spannungsbetragColors) {
			assertEquals(Color.WHITE.getRGB(), color.getRGB());
		}
	}

	protected void type(CalcAnimationSpanner animation, char key) {
		animation.keyTyped(new KeyEvent(new Canvas(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
	}

	protected double[] result() {
		Vector u = (Vector) femManager.getResultList().get(0);
		double[] values = new double[u.size()];
		for (int i = 1; i <= u.size(); i++) {
			values[i - 1] = u.getValue(i);
		}
		return values;
	}

	/**
	 * The tip node 50 (10 / 1) stands at its original position plus 100 times the displacement.
	 */
	protected void assertNodeMovedBy(double[] u) {
		Node node = femManager.getNodeList().getNode(50);
		assertEquals(10 + 100 * u[2 * 50 - 2], node.getX(), 1e-9);
		assertEquals(1 + 100 * u[2 * 50 - 1], node.getY(), 1e-9);
	}
}
