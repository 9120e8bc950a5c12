/*
 * Loads a small model with a pseudo node into the FEMManager instance, saves it with FEMINSaver
 * for the plotter, and checks that the KOORD header and the coordinates count that pseudo node
 * too.
 */
package fhm.edu.fem.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fhm.edu.fem.TestModels;
import fhm.edu.fem.calc.FEMManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FEMIN file FEMINSaver writes for the plotter.
 */
public class FEMINSaverTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void plotterHeaderCountsEveryNodeWritten() throws Exception {
		File model = folder.newFile("pseudo.fem");
		// 4 nodes, the fourth a pseudo node
		Files.write(model.toPath(), ("FEM 3\nKOORDINATEN 4 3\n1 0 0\n2 1 0\n3 0 1\n"
				+ "ELEMENTE 1 0\n1 2 3\nNR 1\nRAND 2 1 3\nBEDINGUNG 1 0\nRECHNEN\nSTOP\n").getBytes());
		// The saver is given no model, so this load into the shared FEMManager must come before
		// the save.
		assertTrue(FEMManager.getInstance().load(model));

		File out = new File(folder.getRoot(), "pseudo.plot");
		assertTrue(new FEMINSaver().save(out, true));

		String text = new String(Files.readAllBytes(out.toPath()));
		assertTrue(text.startsWith("KOORD 4\n"));
		// The test expects two values per node, so 4 nodes give 8.
		assertEquals(2 * 4, TestModels.readKOORD(out).length);
	}
}
