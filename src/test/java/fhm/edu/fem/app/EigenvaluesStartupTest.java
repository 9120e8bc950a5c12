package fhm.edu.fem.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fhm.edu.fem.TestModels;

import org.junit.Test;

/**
 * EigenvaluesStartup logs the exact eigenvalues of an a x b membrane in ascending order.
 */
public class EigenvaluesStartupTest {

	@Test
	public void logsTheExactEigenvaluesOfTheMembrane() {
		TestModels.LogCapture log = new TestModels.LogCapture();
		try {
			EigenvaluesStartup.main(new String[] { "2", "1" });

			// pi^2 (i^2 / a^2 + j^2 / b^2) for (1/1), (2/1), (3/1), (1/2)
			int[][] ij = { { 1, 1 }, { 2, 1 }, { 3, 1 }, { 1, 2 } };
			for (int k = 0; k < ij.length; k++) {
				String message = log.message("Found Eigenvalue #" + k + " ");
				assertTrue(message, message.contains("( " + ij[k][0] + " / " + ij[k][1] + " )"));
				assertEquals(message, Math.PI * Math.PI * (ij[k][0] * ij[k][0] / 4.0 + ij[k][1] * ij[k][1]),
						log.valueAfter("Found Eigenvalue #" + k + " "), 1e-9);
			}
		} finally {
			log.close();
		}
	}
}
