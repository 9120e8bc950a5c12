package fhm.edu.fem.convert;

import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.Border;
import fhm.edu.fem.calc.objects.BorderList;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class gets responsible for converting a FEM2 - Project to a FEM3 -
 * Project. This means that FEM3 needs additional nodes added to the
 * project's elements.
 * 
 */
public class FEMINConverterFEM2toFEM3 {
	/**
	 * logger instance (from LoggingManager)
	 */
	protected static Logger localLogger = LoggingManager
			.getLogger(FEMINConverterFEM2toFEM3.class.getName());

	/**
	 * This method converts a FEM2 Project to a FEM3 Project.
	 * 
	 * @return true, if successful; false, if failure.
	 */
	public boolean convertFEM2toFEM3() {
		// On failure the manager's approach is left unchanged, and false is returned before the
		// success message is logged.
		if (!convertApproachFEM2toFEM3()) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR,
								"Conversion failed ! Error while converting the FEM Approach !");

			return false;
		}

		if (!convertNodesAndElementsFEM2toFEM3()) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR,
								"Conversion failed ! Error while converting the Nodes and Elements !");

			return false;
		}

		if (!convertBordersFEM2toFEM3()) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR,
								"Conversion failed ! Error while converting the Borders !");

			return false;
		}

		if (localLogger.isEnabledFor(Level.INFO))
			localLogger.log(Level.INFO, "Conversion complete");

		return true;
	}

	/**
	 * This method converts the FEM Approach set in the manager from only FEM2
	 * to FEM3.
	 * 
	 * @return true, if sucessful; false if failure.
	 */
	protected boolean convertApproachFEM2toFEM3() {
		int femApproach = FEMManager.getInstance().getFEMApproach();

		// Only approach 2 is accepted. Any other value, including a project that is already 3, is
		// rejected and nothing in the manager is changed.
		if (femApproach != 2) {
			// error: can only convert files for FEM2 - Projects (i.e. files)
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR,
								"Conversion failed ! Only files for FEM2 can be converted. This file is FEM:"
										+ femApproach);

			return false;
		}

		// This step changes only the approach number. convertFEM2toFEM3 converts the nodes,
		// elements and borders in the steps after it.
		FEMManager.getInstance().setFemApproach(3);

		return true;
	}

	/**
	 * This method converts all Nodes and Elements - Elements must have an
	 * Element - Node between every two defined Nodes.
	 * 
	 * @return true, if successful; false, if failure.
	 */
	protected boolean convertNodesAndElementsFEM2toFEM3() {
		ElementList elementList = FEMManager.getInstance().getElementList();
		NodeList nodeList = FEMManager.getInstance().getNodeList();

		Element curElement;
		Node firstNode, secNode, foundNode;
		double x1, x2, y1, y2, newX, newY;

		// Element and node lists are 1-based, so indices run from 1 to size inclusive.
		for (int i = 1; i <= elementList.size(); i++) {
			curElement = elementList.getElement(i);

			// The size is read once before the loop, so nodes added to this element's list during
			// the loop are never visited as corner nodes.
			int nodeListSize = curElement.getNodeList().size();
			for (int j = 1; j <= nodeListSize; j++) {
				firstNode = curElement.getNodeList().getNodeInCorrectOrder(j);
				secNode = null;
				// The last corner pairs with the first, closing the ring. Three corners give the
				// edges 1-2, 2-3 and 3-1.
				if ((j + 1) > nodeListSize) {
					secNode = curElement.getNodeList().getNodeInCorrectOrder(1);
				} else {
					secNode = curElement.getNodeList().getNodeInCorrectOrder(
							j + 1);
				}

				// All elements are searched, so a midpoint already created by a neighbouring
				// element on a shared edge is reused instead of duplicated.
				foundNode = elementList.doesNodeExistBetween(firstNode,
						secNode);
				if (foundNode == null) {
					// no node existing between the two found
					// create a node
					x1 = firstNode.getX();
					y1 = firstNode.getY();
					x2 = secNode.getX();
					y2 = secNode.getY();
					// ((x1 - x2) / 2) + x2 equals (x1 + x2) / 2. For example, x1 = 4 and x2 = 0
					// give 2.
					newX = ((x1 - x2) / 2) + x2;
					newY = ((y1 - y2) / 2) + y2;

					// add the node and mark it is middle node
					Node newNode = new Node(nodeList.size() + 1, newX, newY,
							false);
					// adjust the Node's Element - List
					// this is only for this single element
					curElement.getNodeList().setNode(newNode);
					// adjust the NodeList !!!!
					nodeList.setNode(newNode);
				} else {
					// node existing, set the found node to the element
					if (!curElement.getNodeList().contains(foundNode)) {
						// adjust the Node's Element - List
						// this is only for this single element
						curElement.getNodeList().setNode(foundNode);
					}
				}
			}
		}

		return true;
	}

	/**
	 * This method converts the Borders when converting from FEM2 to FEM 3
	 * 
	 * @return true, if successful - false, if failure.
	 */
	protected boolean convertBordersFEM2toFEM3() {
		BorderList borderList = FEMManager.getInstance().getBorderList();
		ElementList elementList = FEMManager.getInstance().getElementList();

		Border currentBorder;
		NodeList nodeList;
		Node firstNode, secondNode, midNode;
		int nodeListSize;

		for (int i = 1; i <= borderList.size(); i++) {
			currentBorder = borderList.getBorder(i);
			// correct the nodes of the border
			nodeList = currentBorder.getNodes();
			nodeListSize = nodeList.size();
			for (int j = 1; j <= nodeListSize; j++) {
				firstNode = nodeList.getNodeInCorrectOrder(j);
				// The inner loop starts at o = j, so every pair of border nodes is checked, not
				// only neighbours. A node paired with itself is checked too. The size was read
				// once, so midpoints added here are never used as endpoints.
				for (int o = j; o <= nodeListSize; o++) {
					secondNode = nodeList.getNodeInCorrectOrder(o);

					// if there is a node between, then add it to the
					// border's NodeList
					midNode = elementList.doesNodeExistBetween(firstNode,
							secondNode);
					if (midNode != null) {
						// node has been found
						if (!nodeList.contains(midNode)) {
							// node not contained in nodeList of border
							nodeList.setNode(midNode);
						}
					}
				}
			}
		}

		return true;
	}

}
