package fhm.edu.fem.calc.objects;

import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Logger;

public class MembraneCircle {

	protected static Logger			localLogger 		= LoggingManager.getLogger(MembraneCircle.class.getName());
	
	protected double 			membraneCircleCenterX			= 0d;
	protected double 			membraneCircleCenterY			= 0d;
	protected double 			membraneCircleRadius1			= 0d;
	protected double 			membraneCircleRadius2			= 0d;
	protected int				membraneCircleSections			= 0;
	
	protected boolean			alreadyCalculated				= false;
	
	protected Node				centerNode						= null;

	/**
	 * 
	 * Instantiates a new membrane circle.
	 * 
	 * @param femManager
	 *            the FEMManager holding the
	 *            parameters
	 */
	public MembraneCircle(FEMManager femManager) {
		super();
		this.membraneCircleCenterX	= femManager.getMembraneCircleCenterX();
		this.membraneCircleCenterY	= femManager.getMembraneCircleCenterY();
		this.membraneCircleRadius1	= femManager.getMembraneCircleRadius1();
		this.membraneCircleRadius2	= femManager.getMembraneCircleRadius2();
		this.membraneCircleSections	= femManager.getMembraneCircleSections();
	}

	/**
	 * 
	 * Returns the center X coordinate
	 * 
	 * @return the center X coordinate
	 */
	public double getCenterX() {
		return membraneCircleCenterX;
	}
	/**
	 * 
	 * Returns the center Y coordinate
	 * 
	 * @return the center Y coordinate
	 */
	public double getCenterY() {
		return membraneCircleCenterY;
	}
	/**
	 * 
	 * Returns the inner radius
	 * 
	 * @return the inner radius
	 */
	public double getRadius1() {
		return membraneCircleRadius1;
	}
	/**
	 * 
	 * Returns the outer radius
	 * 
	 * @return the outer radius
	 */
	public double getRadius2() {
		return membraneCircleRadius2;
	}
	/**
	 * 
	 * Returns the amount of slices between the radii
	 * 
	 * @return the amount of slices between the radii
	 */
	public int getSections() {
		return membraneCircleSections;
	}
	/**
	 * 
	 * Return the angle that the cutting line "id"-th slice line makes with the x axis
	 * 
	 * @param id the index of the slice line
	 * 
	 * @return the angle
	 * 
	 * @throws IndexOutOfBoundsException
	 *             if the index is out of the set range
	 */
	public double getAngle(int id) throws IndexOutOfBoundsException {
		if (id < 1 || id > membraneCircleSections) {
			throw new IndexOutOfBoundsException();
		}
		// Angles are 1-based, so id 1 is 0 rad. Example: with 8 sections, id 3 gives 2π / 8 * 2 =
		// π/2.
		double angle = 2 * Math.PI / membraneCircleSections * (id - 1);
		return angle;
	}
	
	/**
	 * 
	 * This method triggers the calculation of the circle array mesh
	 */
	public void calculateAll() {

		// Without this guard, a second call would build new nodes and replace the lists already
		// stored in FEMManager.
		if (alreadyCalculated) {
			return;
		}
		
		NodeList		nodeList				= new NodeList();
		ElementList		sectionList				= new ElementList();
		BorderList		borderList				= new BorderList();
		NodeList		borderNodeList			= new NodeList();
		
		int 			nodeId					= 1,
						elementId				= 1;
		
		// set central Node
		Node center = new Node(nodeId, membraneCircleCenterX, membraneCircleCenterY, false);
		nodeList.setNode(center);
		nodeId++;		
		
		centerNode = center;
		Node 	newNode1 = null,
				newNode2 = null;
		
		// begin from after the first node
		for (int i = 1; i <= membraneCircleSections; i++) {
			double angle = getAngle(i);
			if ((newNode1 == null) && (newNode2 == null)) {
				// create initial nodes
				double node1X = membraneCircleRadius1 * Math.cos(angle),
					   node1Y = membraneCircleRadius1 * Math.sin(angle);
				node1X	+= membraneCircleCenterX;
				node1Y	+= membraneCircleCenterY;
				newNode1 = new Node(nodeId, node1X, node1Y, false);
				nodeId++;

				double node2X = membraneCircleRadius2 * Math.cos(angle),
					   node2Y = membraneCircleRadius2 * Math.sin(angle);
				node2X	+= membraneCircleCenterX;
				node2Y	+= membraneCircleCenterY;
				newNode2 = new Node(nodeId, node2X, node2Y, false);
				nodeId++;
				
				nodeList.setNode(newNode1);
				nodeList.setNode(newNode2);
				// The first pass uses two angles: it builds the starting inner and outer pair at
				// angle 1, then the pair at angle 2, so the loop yields sections - 1 quads. With
				// only one section this step calls getAngle(2), which throws
				// IndexOutOfBoundsException, so at least two sections are needed.
				i++;
				angle = getAngle(i);
			}
			double node3X = membraneCircleRadius1 * Math.cos(angle),
				   node3Y = membraneCircleRadius1 * Math.sin(angle);
			node3X	+= membraneCircleCenterX;
			node3Y	+= membraneCircleCenterY;
			Node newNode3 = new Node(nodeId, node3X, node3Y, false);
			nodeId++;

			double node4X = membraneCircleRadius2 * Math.cos(angle),
				   node4Y = membraneCircleRadius2 * Math.sin(angle);
			node4X	+= membraneCircleCenterX;
			node4Y	+= membraneCircleCenterY;
			Node newNode4 = new Node(nodeId, node4X, node4Y, false);
			nodeId++;
			
			nodeList.setNode(newNode3);
			nodeList.setNode(newNode4);

			// the different borders have to have at least one common node among each other
			NodeList sectionNodeList = new NodeList();
			// The corner order is previous inner, previous outer, current outer, current inner, so
			// consecutive positions are the quad's edges. Positions 1 and 4 are the two inner
			// corners, which calculateTriangles relies on.
			sectionNodeList.setNode(newNode1);
			sectionNodeList.setNode(newNode2);
			sectionNodeList.setNode(newNode4);
			sectionNodeList.setNode(newNode3);		
			
			// Only outer-radius nodes go on the border. The current outer node of one pass is the
			// previous outer node of the next, so this check keeps each one only once.
			if (!borderNodeList.contains(newNode2)) {
				borderNodeList.setNode(newNode2);
			}
			if (!borderNodeList.contains(newNode4)) {
				borderNodeList.setNode(newNode4);
			}
			
			Element newSection = new Element(elementId, -1, sectionNodeList);
			elementId++;
			sectionList.setElement(newSection);
			
			newNode1 = newNode3;
			newNode2 = newNode4;
		}
		// This closes the ring. Positions 1 and 2 of the first quad are the starting inner and
		// outer nodes at angle 0, and they are reused here so the last quad shares them. Example:
		// 8 sections give 7 quads in the loop plus this one, and 1 + 2 * 8 = 17 nodes.
		Element firstElement	= sectionList.getElement(1);
		NodeList firstNodeList 	= firstElement.getNodeList();
		Node newNode3 = firstNodeList.getNodeInCorrectOrder(1);
		Node newNode4 = firstNodeList.getNodeInCorrectOrder(2);
		// the different borders have to have at least one common node among each other
		NodeList sectionNodeList = new NodeList();
		sectionNodeList.setNode(newNode1);
		sectionNodeList.setNode(newNode2);
		sectionNodeList.setNode(newNode4);
		sectionNodeList.setNode(newNode3);		
		Element newSection = new Element(elementId, -1, sectionNodeList);
		sectionList.setElement(newSection);
		
		Border mainBorder = new Border(1, borderNodeList);
		
		borderList = new BorderList();
		borderList.setBorder(mainBorder);
		FEMManager.getInstance().setBorderList(borderList);

		FEMManager.getInstance().setNodeList(nodeList);
		FEMManager.getInstance().setElementList(sectionList);
		
		FEMManager.getInstance().setCenterNode(center);

		// These steps read the lists from FEMManager.getInstance(), so the set calls above must
		// come first. Quad midnodes are appended after the four corners, so positions 1 and 4
		// still hold the inner corners when calculateTriangles runs.
		calculatePseudoNodesForQuadrats();
		calculateTriangles();
		calculatePseudoNodesForTriangles();		
		
		alreadyCalculated = true;
	}
	
	/**
	 * 
	 * Method to calculate the pseudo nodes for quadrats for quadratic-linear memebrane partitioning.
	 * Pseudo nodes are nodes that connect parts of elements.
	 */
	protected void calculatePseudoNodesForQuadrats() {

		ElementList	elementList	= FEMManager.getInstance().getElementList();
		NodeList nodeList	= FEMManager.getInstance().getNodeList();
		
		for (int i=1; i<=elementList.size(); i++) {
			Element curElement = elementList.getElement(i);
			// only process quatrats
			if (curElement.getElementType() == 4) {
				// The size is read once, so midnodes appended below are not treated as corners.
				int 	nodeListSize	= curElement.getNodeList().size();
				for (int j=1; j<=nodeListSize; j++) {
					Node firstNode = curElement.getNodeList().getNodeInCorrectOrder(j);
					
					Node secNode = null;
					// The last corner pairs with the first to close the edge loop.
					if ((j+1) > nodeListSize) {
						secNode = curElement.getNodeList().getNodeInCorrectOrder(1);
					} else {
						secNode = curElement.getNodeList().getNodeInCorrectOrder(j+1);
					}
					// An edge shared with a neighbouring element reuses the node that
					// doesNodeExistBetween finds, so both elements get the same midnode.
					Node foundNode = elementList.doesNodeExistBetween(firstNode, secNode);
					if (foundNode == null) {
						// create midnode
						double x1 = firstNode.getX(),
							   y1 = firstNode.getY(),
							   x2 = secNode.getX(),
							   y2 = secNode.getY();
						
						// This is the edge midpoint. Example: x1 = 4, x2 = 0 gives 2.
						double newX = ((x1 - x2) / 2) + x2;
						double newY = ((y1 - y2) / 2) + y2;
						// The new id is nodeList.size() + 1, which stays unique only while the ids
						// in the list run contiguously from 1.
						Node newNode = new Node(nodeList.size() + 1, newX, newY, false);
						curElement.getNodeList().setNode(newNode);
						nodeList.setNode(newNode);
					} else {

						if (!curElement.getNodeList().contains(foundNode)) {
							curElement.getNodeList().setNode(foundNode);
						}
					}
				}
			}
		}
		
		BorderList borderList	= FEMManager.getInstance().getBorderList();
		
		for (int i=1; i<=borderList.size(); i++) {
			Border currentBorder	= borderList.getBorder(i);
			// From here nodeList is the border's own list, so midnodes found below are added to
			// the border.
			nodeList 				= currentBorder.getNodes();
			
			int 	nodeListSize	= nodeList.size();
			// look for all possible pseudo nodes in the correct order on the border
			// the first half of calculatePseudoNodesForQuadrats() has already searched for adjacent nodes, but
			// those pseudo nodes are not sorted correctly
			for (int j=1; j<=nodeListSize; j++) {
				Node firstNode = nodeList.getNodeInCorrectOrder(j);
				// Every pair with o >= j is tested, including a node with itself. The size is
				// fixed beforehand, so midnodes appended here are not scanned again.
				for (int o=j; o<=nodeListSize; o++) {
					
					Node secondNode = nodeList.getNodeInCorrectOrder(o);
					Node midNode = elementList.doesNodeExistBetween(firstNode, secondNode);
					if (midNode != null) {
						if (!nodeList.contains(midNode)) {
							nodeList.setNode(midNode);
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * Method to calculate the triangles from quadrilaterals
	 */
	protected void calculateTriangles() {
		
		ElementList	elementList	= FEMManager.getInstance().getElementList();
		
		// The size is taken before the loop so that the triangles appended below are not converted
		// again.
		int 	elementListSize	= elementList.size();
		for (int elementIndex = 1; elementIndex <= elementListSize; elementIndex++) {
			
			Element currentElement	= elementList.getElement(elementIndex);
					
			NodeList	elementNodeList		= currentElement.getNodeList();
			NodeList 	transformedNodeList	= transformNodeListFromQuadratToTriangle(elementNodeList);

			// Triangle ids continue after the quads. With 8 quads the triangles get ids 9 to 16.
			Element newTriangle = new Element(elementList.size() + 1, 3, transformedNodeList);
			elementList.setElement(newTriangle);
		}
		
		FEMManager.getInstance().setElementList(elementList);
		
	}	
	
	
	/**
	 * 
	 * Builds the node list of a triangle from the center node and the
	 * first and fourth node of a quadrat element
	 * 
	 * @param nodeList the nodes of the quadrat element
	 * 
	 * @return the nodes of the triangle
	 */
	protected NodeList transformNodeListFromQuadratToTriangle(NodeList nodeList) {
		FEMManager.getInstance().getNodeList();
		
		NodeList newNodeList = new NodeList();
		// The center node is set by calculateAll. If this runs earlier, null is added.
		newNodeList.setNode(getCenterNode());	
		
		// Positions 1 and 4 are the quad's inner corners, so each triangle fans from the center to
		// one inner-ring edge.
		Node node = nodeList.getNodeInCorrectOrder(1);
		newNodeList.setNode(node);
			
		node = nodeList.getNodeInCorrectOrder(4);
		newNodeList.setNode(node);
		
		return newNodeList;
	}	
	
	/**
	 * 
	 * Method to calculate the pseudo nodes for triangles for quadratic membrane partitioning.
	 * Pseudo nodes are nodes that connect parts of elements.
	 */
	protected void calculatePseudoNodesForTriangles() {

		ElementList	elementList	= FEMManager.getInstance().getElementList();
		NodeList nodeList	= FEMManager.getInstance().getNodeList();
		
		for (int i=1; i<=elementList.size(); i++) {
			Element curElement = elementList.getElement(i);
			// only process triangles
			if (curElement.getElementType() == 3) {
				int 	nodeListSize	= curElement.getNodeList().size();
				for (int j=1; j<=nodeListSize; j++) {
					Node firstNode = curElement.getNodeList().getNodeInCorrectOrder(j);
					
					Node secNode = null;
					if ((j+1) > nodeListSize) {
						secNode = curElement.getNodeList().getNodeInCorrectOrder(1);
					} else {
						secNode = curElement.getNodeList().getNodeInCorrectOrder(j+1);
					}
					// A triangle's inner edge is also a quad edge, so the midnode made in the quad
					// step is reused here when doesNodeExistBetween finds it.
					Node foundNode = elementList.doesNodeExistBetween(firstNode, secNode);
					if (foundNode == null) {
						// create midnode
						double x1 = firstNode.getX(),
							   y1 = firstNode.getY(),
							   x2 = secNode.getX(),
							   y2 = secNode.getY();
						
						double newX = ((x1 - x2) / 2) + x2;
						double newY = ((y1 - y2) / 2) + y2;
						Node newNode = new Node(nodeList.size() + 1, newX, newY, false);
						curElement.getNodeList().setNode(newNode);
						nodeList.setNode(newNode);
					} else {

						if (!curElement.getNodeList().contains(foundNode)) {
							curElement.getNodeList().setNode(foundNode);
						}
					}
				}
			}
		}
	}		
	
	public Node getCenterNode() {
		return centerNode;
	}
	
}
