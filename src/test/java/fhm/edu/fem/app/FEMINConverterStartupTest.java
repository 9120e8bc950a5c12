package fhm.edu.fem.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fhm.edu.fem.TestModels;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FEMINConverterStartup turns the FEM2 unit square (9 nodes, 4 triangles, 2 quads) into FEM3.
 */
public class FEMINConverterStartupTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addsAMidNodeOnEveryEdgeAndBorder() throws Exception {
		File in = TestModels.copy(folder, "square2.fem");
		FEMINConverterStartup.main(new String[] { in.getPath() });

		File out = new File(in.getPath() + ".fem3");
		double[] xy = TestModels.readKOORD(out);
		// 9 corners and one node on each of the 14 distinct edges
		assertEquals(2 * 23, xy.length);

		List<String> lines = Files.readAllLines(out.toPath());
		int elements = lines.indexOf("ELEMENTE 6");
		Set<String> edges = new HashSet<String>();
		for (int e = 1; e <= 6; e++) {
			int[] ids = ids(lines.get(elements + e));
			int corners = e <= 4 ? 3 : 4;
			assertEquals(2 * corners, ids.length);
			// the mid-node of edge k stands after the corners, halfway between corner k and k + 1
			for (int k = 0; k < corners; k++) {
				int a = ids[k], b = ids[(k + 1) % corners], mid = ids[corners + k];
				assertEquals((xy[2 * a - 2] + xy[2 * b - 2]) / 2, xy[2 * mid - 2], 1e-12);
				assertEquals((xy[2 * a - 1] + xy[2 * b - 1]) / 2, xy[2 * mid - 1], 1e-12);
				edges.add(Math.min(a, b) + "-" + Math.max(a, b) + ":" + mid);
			}
		}
		// a shared edge has one mid-node in both elements
		assertEquals(14, edges.size());

		// the borders x = 0 and x = 1 gain the mid-nodes at y = 0.25 and 0.75
		for (String border : new String[] { "RAND 5 1 4 7 ", "RAND 5 3 6 9 " }) {
			String line = lines.stream().filter(l -> l.startsWith(border)).findFirst().get();
			int[] ids = ids(line.substring(border.length()));
			double x = xy[2 * ids(border.substring(7))[0] - 2];
			assertEquals(2, ids.length);
			assertEquals(x, xy[2 * ids[0] - 2], 0);
			assertEquals(x, xy[2 * ids[1] - 2], 0);
			assertTrue(xy[2 * ids[0] - 1] == 0.25 && xy[2 * ids[1] - 1] == 0.75);
		}
	}

	protected int[] ids(String line) {
		double[] values = TestModels.numbers(line);
		int[] ids = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ids[i] = (int) values[i];
		}
		return ids;
	}
}
