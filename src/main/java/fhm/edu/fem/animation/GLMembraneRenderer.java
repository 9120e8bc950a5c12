package fhm.edu.fem.animation;

import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

/**
 * OpenGL renderer for the membrane. It is used to print the nodes/elements/polygons.
 */
public class GLMembraneRenderer extends GLFEMRenderer {
	/**
	 * currentWt is the vector being drawn. It starts as w0 and is replaced through setNewVectorW.
	 */
	protected Vector w0Vector = null;
	protected Vector currentWt = null;
	protected double dimensionA = 0;
	protected double dimensionB = 0;
	
	/**
	 * Standard constructor. Used for the membrane renderer.
	 * 
	 * @param a
	 * @param b
	 * @param w0
	 */
	public GLMembraneRenderer (double a, double b, Vector w0) {
		super();
		w0Vector = w0;
		dimensionA = a;
		dimensionB = b;
		currentWt = w0;
	}

	/**
	 * Only the reference is stored. The next display call draws with it.
	 */
	public void setNewVectorW (Vector wT) {
		currentWt = wT;
	}


	@Override
	protected void drawContents(GLDrawable drawable) {
		GL gl = drawable.getGL();

		// Depth testing is enabled on every draw, because init never enables it.
		gl.glEnable(GL.GL_DEPTH_TEST);

		// in case of using polygons ...
		if (showPolygons) {
			// Polygon mode takes precedence, so showPointsOnly only applies when showPolygons is
			// false.
			drawMembranePolygons(drawable, currentWt);
		}
		else { // in case of using real elements ...
			if (showPointsOnly) {
				drawMembraneNodes(drawable, currentWt);
			}
			else {
				drawMembraneElements(drawable, currentWt);
			}
		}
	}

	/**
	 * Draws the nodes of the membrane
	 * 
	 * @param drawable
	 * @param w
	 */
	protected void drawMembraneNodes (GLDrawable drawable, Vector w) {
		GL gl = drawable.getGL();

		NodeList fullNodeList = femManager.getNodeList();

		gl.glBegin(GL.GL_POINTS);

		// iterate over the full list of nodes and draw the given w value of the current 
		// local node ...
		for ( int i = 1; i <= fullNodeList.size(); i++ ) {
			Node currentNode = fullNodeList.getNodeInCorrectOrder(i);
			// Alias id 0 is never looked up in w. Such nodes are drawn red and flat at z = 0. All
			// other nodes use w.getValue(aliasId) as their height.
			if (currentNode.getAliasId() == 0) {
				// Colour is set per vertex. With the smooth shading set in init, an edge between a
				// red and a yellow node fades between the two.
				gl.glColor3f(1.0f, 0.0f, 0.0f);
				gl.glVertex3d(
						transX + currentNode.getX(), 
						transY + currentNode.getY(), 
						0);
			}
			else {
				if (useColorMode) {
					// changing Color to Yellow (addind 0 to green and blue)
					gl.glColor3f(1.0f, 1.0f, 0.0f);
				}
				else {
					// changing Color to Black (for white background)
					gl.glColor3f(0.0f, 0.0f, 0.0f);
				}
				gl.glVertex3d(
						transX + currentNode.getX(), 
						transY + currentNode.getY(), 
						w.getValue(currentNode.getAliasId()) );
			}
		}
		gl.glEnd();
	}

	/**
	 * (Re)Draws the contents of the membrane. All elements/nodes will be redrawn
	 * if the Vector w has changed values.
	 * 
	 * @param drawable
	 * @param w
	 */
	protected void drawMembraneElements (GLDrawable drawable, Vector w) {
		GL gl = drawable.getGL();

		int aliasID;

		ElementList fullElementList = femManager.getElementList();

		// iterate over all elements and then iterate for each element over its node list
		// drawing a GL_LINE_STRIP for each element
		for ( int i = 1; i <= fullElementList.size(); i++ ) {
			
			Element currentElement = fullElementList.getElement(i);
			NodeList elementNodeList = currentElement.getNodeList();
			int elementNodeCount = -1;
			
			boolean moreNodes = false;
			
			// For 6- and 8-node elements only the corner count is looped. Each corner j is
			// followed by node j + count. This relies on corners being stored first and midside
			// node j + count lying between corners j and j+1. For 6 nodes the order is
			// 1,4,2,5,3,6.
			switch (elementNodeList.size()) {
			case 3:
				/*
				 * scenario 1: 3 nodes exist (normal triangle)
				 */
				elementNodeCount = elementNodeList.size();
				break;
			case 6:
				/*
				 * scenario 2: 6 nodes exist (2nd Level - Triangle)
				 */
				elementNodeCount = 3;
				moreNodes = true;
				break;
			case 4:
				/*
				 * scenario 3: 4 nodes exist (normal rectangle)
				 */
				elementNodeCount = elementNodeList.size();
				break;
			case 8:
				/*
				 * scenario 4: 8 nodes exist (2nd Level - Rectangle)
				 */
				elementNodeCount = 4;
				moreNodes = true;
				break;
			// Other node counts are drawn in stored order with no midside handling.
			default:
				elementNodeCount = elementNodeList.size();
				break;
			}
			
			gl.glBegin(GL.GL_LINE_STRIP);


			// The first node is repeated after the loop to close the outline, because a line strip
			// does not close itself.
			Node firstNode = elementNodeList.getNodeInCorrectOrder(1);
			for ( int j = 1; j <= elementNodeCount; j++ ) {

				Node currentNode = elementNodeList.getNodeInCorrectOrder(j);
				aliasID = currentNode.getAliasId();
				if (aliasID == 0) {
					gl.glColor3f(1.0f, 0.0f, 0.0f);
					gl.glVertex3d(
							transX + currentNode.getX(), 
							transY + currentNode.getY(), 
							0);
				}
				else {
					if (useColorMode) {
						// changing Color to Yellow (addind 0 to green and blue)
						gl.glColor3f(1.0f, 1.0f, 0.0f);
					}
					else {
						// changing Color to Black (for white background)
						gl.glColor3f(0.0f, 0.0f, 0.0f);
					}
					gl.glVertex3d(
							transX + currentNode.getX(), 
							transY + currentNode.getY(), 
							w.getValue(aliasID) );
				}

				if (moreNodes) {
					currentNode = elementNodeList.getNodeInCorrectOrder(j + elementNodeCount);
					aliasID = currentNode.getAliasId();
					if (aliasID == 0) {
						gl.glColor3f(1.0f, 0.0f, 0.0f);
						gl.glVertex3d(
								transX + currentNode.getX(), 
								transY + currentNode.getY(), 
								0);
					}
					else {
						if (useColorMode) {
							// changing Color to Yellow (addind 0 to green and blue)
							gl.glColor3f(1.0f, 1.0f, 0.0f);
						}
						else {
							// changing Color to Black (for white background)
							gl.glColor3f(0.0f, 0.0f, 0.0f);
						}
						gl.glVertex3d(
								transX + currentNode.getX(), 
								transY + currentNode.getY(), 
								w.getValue(aliasID) );
					}
				}
			}
			aliasID = firstNode.getAliasId();
			if (aliasID == 0) {
				gl.glColor3f(1.0f, 0.0f, 0.0f);
				gl.glVertex3d(
						transX + firstNode.getX(), 
						transY + firstNode.getY(), 
						0);
			}
			else {
				if (useColorMode) {
					// changing Color to Yellow (addind 0 to green and blue)
					gl.glColor3f(1.0f, 1.0f, 0.0f);
				}
				else {
					// changing Color to Black (for white background)
					gl.glColor3f(0.0f, 0.0f, 0.0f);
				}
				gl.glVertex3d(
						transX + firstNode.getX(), 
						transY + firstNode.getY(),
						w.getValue(aliasID) );
			}

			gl.glEnd();
		}
	}

	/**
	 * (Re)Draws the contents of the membrane as polygons instead of elements. All elements/nodes will be redrawn
	 * if the Vector w has changed values.
	 * 
	 * @param drawable
	 * @param w
	 */
	protected void drawMembranePolygons (GLDrawable drawable, Vector w) {
		GL gl = drawable.getGL();

		int aliasID;
		ElementList fullElementList = femManager.getElementList();

		// iterate over all elements and then iterate for each element over its node list
		// drawing a GL_POLYGON for each element
		for ( int i = 1; i <= fullElementList.size(); i++ ) {
			
			Element currentElement = fullElementList.getElement(i);
			NodeList elementNodeList = currentElement.getNodeList();
			int elementNodeCount = -1;
			
			boolean moreNodes = false;
			
			// Uses the same corner and midside ordering as drawMembraneElements.
			switch (elementNodeList.size()) {
			case 3:
				/*
				 * scenario 1: 3 nodes exist (normal triangle)
				 */
				elementNodeCount = elementNodeList.size();
				break;
			case 6:
				/*
				 * scenario 2: 6 nodes exist (2nd Level - Triangle)
				 */
				elementNodeCount = 3;
				moreNodes = true;
				break;
			case 4:
				/*
				 * scenario 3: 4 nodes exist (normal rectangle)
				 */
				elementNodeCount = elementNodeList.size();
				break;
			case 8:
				/*
				 * scenario 4: 8 nodes exist (2nd Level - Rectangle)
				 */
				elementNodeCount = 4;
				moreNodes = true;
				break;
			default:
				elementNodeCount = elementNodeList.size();
				break;
			}
			
			// GL_POLYGON closes itself, so the closing first-node vertex at the end repeats the
			// start point.
			gl.glBegin(GL.GL_POLYGON);

			Node firstNode = elementNodeList.getNodeInCorrectOrder(1);
			for ( int j = 1; j <= elementNodeCount; j++ ) {

				Node currentNode = elementNodeList.getNodeInCorrectOrder(j);
				aliasID = currentNode.getAliasId();
				if (aliasID == 0) {
					gl.glColor3f(1.0f, 0.0f, 0.0f);
					gl.glVertex3d(
							transX + currentNode.getX(), 
							transY + currentNode.getY(), 
							0);
				}
				else {
					if (useColorMode) {
						// changing Color to Yellow (addind 0 to green and blue)
						gl.glColor3f(1.0f, 1.0f, 0.0f);
					}
					else {
						// changing Color to Black (for white background)
						gl.glColor3f(0.0f, 0.0f, 0.0f);
					}
					gl.glVertex3d(
							transX + currentNode.getX(), 
							transY + currentNode.getY(), 
							w.getValue(aliasID) );
				}
				
				if (moreNodes) {
					currentNode = elementNodeList.getNodeInCorrectOrder(j + elementNodeCount);
					aliasID = currentNode.getAliasId();
					if (aliasID == 0) {
						gl.glColor3f(1.0f, 0.0f, 0.0f);
						gl.glVertex3d(
								transX + currentNode.getX(), 
								transY + currentNode.getY(), 
								0);
					}
					else {
						if (useColorMode) {
							// changing Color to Yellow (addind 0 to green and blue)
							gl.glColor3f(1.0f, 1.0f, 0.0f);
						}
						else {
							// changing Color to Black (for white background)
							gl.glColor3f(0.0f, 0.0f, 0.0f);
						}
						gl.glVertex3d(
								transX + currentNode.getX(), 
								transY + currentNode.getY(), 
								w.getValue(aliasID) );
					}
				}
			}
			aliasID = firstNode.getAliasId();
			if (aliasID == 0) {
				gl.glColor3f(1.0f, 0.0f, 0.0f);
				gl.glVertex3d(
						transX + firstNode.getX(), 
						transY + firstNode.getY(), 
						0);
			}
			else {
				if (useColorMode) {
					// changing Color to Yellow (addind 0 to green and blue)
					gl.glColor3f(1.0f, 1.0f, 0.0f);
				}
				else {
					// changing Color to Black (for white background)
					gl.glColor3f(0.0f, 0.0f, 0.0f);
				}
				gl.glVertex3d(
						transX + firstNode.getX(), 
						transY + firstNode.getY(),
						w.getValue(aliasID) );
			}

			gl.glEnd();
		}
	}

}
