package fhm.edu.fem.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fhm.edu.fem.calc.objects.CTab;
import fhm.edu.fem.calc.objects.Calculation;
import fhm.edu.fem.calc.objects.Element;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FEMIN sections as FEMINLoader reads them, and the input it rejects.
 */
public class FEMINLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected FEMINLoader loader = new FEMINLoader();

	protected boolean load(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		return loader.load(file);
	}

	@Test
	public void readsEverySection() throws Exception {
		assertTrue(load("FEM 3\n"
				+ "KOORDINATEN 4 3\n1 0 0\n2 1,5 0\n3 0 1\n"
				+ "ELEMENTE 1 0\n1 2 3\t\n"
				+ "NR 1\nRAND 2 1 3\n"
				+ "CTAB 1\n1 4 3\n"
				+ "BEDINGUNG 1 0.5\nBEDINGUNG 1 2\nRECHNEN\n"
				+ "BEDINGUNG 1 -2\nRECHNEN\nSTOP\n"));

		assertEquals(3, loader.getFEMApproach());
		// ids follow the file order; the ids past the real count are pseudo nodes at (0,0)
		assertEquals(4, loader.getNodes().size());
		assertEquals(1.5, loader.getNodes().getNode(2).getX(), 0);
		assertTrue(loader.getNodes().getNode(4).isPseudoNode());
		// a tab ends the element
		Element element = loader.getElements().getElement(1);
		assertEquals(3, element.getElementType());
		assertEquals(3, element.getNodeList().size());
		assertEquals(3, loader.getBorders().getBorder(1).getNodes().getNodeInCorrectOrder(2).getId());
		CTab ctab = loader.getCTabs().getCTab(1);
		assertEquals(1, ctab.getLeftNode().getId());
		assertEquals(3, ctab.getRightNode().getId());
		// every BEDINGUNG before one RECHNEN belongs to one calculation
		List<Calculation> calculations = loader.getCalculations();
		assertEquals(2, calculations.size());
		assertEquals(2, calculations.get(0).getConditions().size());
		assertEquals(2.0, calculations.get(0).getConditions().get(1).getValue(), 0);
		assertEquals(-2.0, calculations.get(1).getConditions().get(0).getValue(), 0);
	}

	@Test
	public void rejectsBrokenSections() throws Exception {
		String nodes = "FEM 2\nKOORDINATEN 4\n0 0\n1 0\n1 1\n0 1\n";
		String borders = "ELEMENTE 0 1\n1 2 3 4\nNR 1\nRAND 2 1 4\n";

		assertTrue(load(nodes + borders + "BEDINGUNG 1 0\nRECHNEN\nSTOP\n"));
		assertEquals(4, loader.getElements().getElement(1).getElementType());
		// an element of 5 nodes
		assertFalse(load(nodes + "ELEMENTE 0 1\n1 2 3 4 1\nSTOP\n"));
		// a node id that is not in KOORDINATEN
		assertFalse(load(nodes + "ELEMENTE 1 0\n1 2 5\nSTOP\n"));
		// a condition on a border that is not in NR
		assertFalse(load(nodes + borders + "BEDINGUNG 2 0\nRECHNEN\nSTOP\n"));
		// the value -1 is the read error
		assertFalse(load(nodes + borders + "BEDINGUNG 1 -1\nRECHNEN\nSTOP\n"));
		// a force on a node that is not in KOORDINATEN
		assertFalse(load(nodes + "NK 1\nKRAFT 5 0 1\nSTOP\n"));
		// nodes before the FEM approach, in a new loader
		loader = new FEMINLoader();
		assertFalse(load("KOORDINATEN 1\n0 0\nSTOP\n"));
	}

	@Test(timeout = 10000)
	public void rejectsSectionsThatTheInputCutsShort() throws Exception {
		String nodes = "FEM 6\nKOORDINATEN 4 4\n1 0 0\n2 1 0\n3 1 1\n4 0 1\n";
		String borders = "NR 1\nRAND 2 1 4\n";

		// a calculation without RECHNEN
		assertFalse(load(nodes + borders + "BEDINGUNG 1 0\n"));
		// two borders, one RAND
		assertFalse(load(nodes + "NR 2\nRAND 2 1 4\n"));
		// two forces, one KRAFT
		assertFalse(load(nodes + borders + "NK 2\nKRAFT 3 0 1\n"));
	}
}
