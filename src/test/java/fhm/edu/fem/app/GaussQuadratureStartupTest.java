package fhm.edu.fem.app;

import static org.junit.Assert.assertArrayEquals;

import fhm.edu.fem.TestModels;

import org.junit.Test;

/**
 * GaussQuadratureStartup logs the integrals (a) to (f) over the unit triangle and square.
 */
public class GaussQuadratureStartupTest {

	@Test
	public void logsTheIntegralsAToF() {
		TestModels.LogCapture log = new TestModels.LogCapture();
		try {
			GaussQuadratureStartup.main(new String[0]);

			// (a) xi^2 eta^2 over the triangle
			assertResult(log, "a", 1 / 180.0);
			// (b) the linear triangle mass matrix
			assertResult(log, "b", 1 / 12.0, 1 / 24.0, 1 / 24.0, 1 / 24.0, 1 / 12.0, 1 / 24.0, 1 / 24.0, 1 / 24.0, 1 / 12.0);
			// (c) xi eta times (xi, eta)(xi, eta)^T
			assertResult(log, "c", 1 / 120.0, 1 / 180.0, 1 / 180.0, 1 / 120.0);
			// (d) the integral of each linear shape function
			assertResult(log, "d", 1 / 6.0, 1 / 6.0, 1 / 6.0);
			// (e) the mixed derivative terms of the six-node triangle
			double s = 1 / 6.0, t = 2 / 3.0, f = 4 / 3.0;
			assertResult(log, "e",
					1, s, s, -t, 0, -t,
					s, 0, -s, -t, t, 0,
					s, -s, 0, 0, t, -t,
					-t, -t, 0, f, -f, f,
					0, t, t, -f, f, -f,
					-t, 0, -t, f, -f, f);
			// (f) over the unit square
			assertResult(log, "f", 0, 0, 0, 0, 0.5, -0.5, 0, -0.5, 0.5);
		} finally {
			log.close();
		}
	}

	protected void assertResult(TestModels.LogCapture log, String part, double... expected) {
		String message = log.message("Result of (" + part + "):");
		String data = message.substring(message.indexOf("Data:") + 5, message.lastIndexOf(']'));
		assertArrayEquals(message, expected, TestModels.numbers(data), 1e-12);
	}
}
