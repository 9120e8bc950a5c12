package fhm.edu.fem.calc.objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The alias ids of the membrane's inner nodes and the normalisation of its eigenvectors.
 */
public class CalcObjectsTest {

	@Test
	public void aliasIdsFollowTheListWhateverTheIds() {
		NodeList nodes = new NodeList();
		Node border = new Node(5, 1, 0, false);
		nodes.setNode(new Node(2, 0, 0, false));
		nodes.setNode(border);
		nodes.setNode(new Node(7, 2, 0, false));
		NodeList borderNodes = new NodeList();
		borderNodes.setNode(border);

		NodeList inner = nodes.createAliasIDs(1, borderNodes);

		assertEquals(2, inner.size());
		assertEquals(1, nodes.getNode(2).getAliasId());
		assertEquals(0, border.getAliasId());
		assertEquals(2, nodes.getNode(7).getAliasId());
	}

	@Test
	public void normalisingScalesTheLargestEntry() {
		Vector vector = new Vector("v", 3);
		vector.setValue(1, -1);
		vector.setValue(2, -2);
		// no positive entry: the vector turns over
		Vector normed = vector.normVectorTo(100);
		assertEquals(50, normed.getValue(1), 1e-12);
		assertEquals(100, normed.getValue(2), 1e-12);
		assertEquals(0, normed.getValue(3), 0);

		// a zero vector stays zero
		assertEquals(0, new Vector("zero", 2).normVectorTo(100).getValue(1), 0);
	}
}
