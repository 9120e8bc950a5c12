package fhm.edu.fem.animation;

import fhm.edu.fem.calc.FEMCalcSpanner;
import fhm.edu.fem.calc.objects.BorderList;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

/**
 * Renderer fuer das Spanner-Bauteil
 */
public class GLSpannerRenderer extends GLFEMRenderer {

	/** Der FEM-Berechner, von dem die Berechnungsergebnisse genommen werden */
	protected FEMCalcSpanner femCalc = null;

	/** Liste aller Knoten mit AliasIDs */
	protected NodeList aliasIDNodeList = new NodeList();

	/** Flag: Soll das Hinter-Bauteil gezeichnet werden */
	protected boolean drawBackFigure = false;

	/** Flag: Soll das VERFORMTE Bauteil gezeichnet werden */
	protected boolean drawNewFigure = true;

	/** Flag: Sollen die Farben Spannungsbetragsmaessig gesetzt werden */
	protected boolean drawSpannungsbetragColors = false;

	/** Speichert die berechneten Spannungsbetrag-Farben */
	protected GLColor[] spannungsbetragColors;

	/**
	 * Standard-Konstruktor
	 * 
	 * @param femCalc
	 *            Der FEM-Berechner
	 */
	public GLSpannerRenderer(FEMCalcSpanner femCalc) {
		super();
		this.femCalc = femCalc;

		// createAliasList reads the mesh from femManager and writes the finished alias list back
		// into it. Every draw method tests nodes against femManager's alias list, so this call has
		// to happen before the first frame is drawn.
		createAliasList();


	}// GLSpannerRenderer-Konstruktor

	/**
	 * Diese Methode ist die eigentliche Renderer-Methode. Hier werden alle
	 * Display-Items des Renderers gezeichnet.
	 * 
	 * @param drawable
	 *            Das Canvas, auf welches gezeichnet werden soll.
	 */
	@Override
	protected void drawContents(GLDrawable drawable) {
		// Hole das GL-Objekt
		GL gl = drawable.getGL();

		// Extrahiere die aktuelle NodeList
		NodeList newNodeList = femManager.getNodeList();
		// Extrahiere die aktuelle ElementList des Manager
		ElementList newElementList = femManager.getElementList();

		// Bestimme die Farben fuer die Spannungsbetrags-Darstellung
		buildSpannungsbetragsColors(newElementList);

		// Sollen Polygone gezeichnet werden ?
		if (showPolygons) {
			// Depth testing is on only while filled polygons are drawn. The deformed copy is
			// placed 0.01 away in z, and the back copy's deformed version at -H - 0.01, so no two
			// copies share depth values.
			gl
					.glEnable(GL.GL_DEPTH_TEST); // Enable the depth buffer (always draw front objects)
			// Zeichne das Vorderbauteil an der Z-Achsen-Position 0
			drawSpannerPolygons(drawable, newElementList, 0, true);
			// Zeichne das Objekt in verschobener Position (nicht-Original)
			if (drawNewFigure)
				drawSpannerPolygons(drawable, newElementList, 0.01, false);

			// Soll ein zweites "Hinterbauteil" gezeichnet werden ?
			if (drawBackFigure) {
				// Zeichne das Hinterbauteil an der Z-Achsen-Position
				// -1*Dicke
				// des Bauteils
				drawSpannerPolygons(drawable, newElementList, -1
						* femManager.getSpannerMaterialConstantH(), true);
				// Zeichne das Objekt in verschobener Position
				if (drawNewFigure)
					drawSpannerPolygons(drawable, newElementList, -1
							* femManager.getSpannerMaterialConstantH()
							- 0.01, false);
			}// if: Hinterbauteil

			// Depth testing is switched off again before the point and outline modes. Those modes
			// draw the deformed copy at the same z as the original, so the copy drawn second
			// simply covers the first.
			gl
					.glDisable(GL.GL_DEPTH_TEST); // Disable the depth
		} else {
			// Sollen nur Punkte gezeichnet werden ?
			if (showPointsOnly) {
				// Zeichne die Knoten
				drawSpannerNodes(drawable, newNodeList, 0, true);
				// Zeichne das Objekt in verschobener Position (nicht-Original)
				if (drawNewFigure)
					drawSpannerNodes(drawable, newNodeList, 0, false);

				// Soll ein zweites "Hinterbauteil" gezeichnet werden ?
				if (drawBackFigure) {
					// Zeichne das Hinterbauteil an der Z-Achsen-Position
					// -1*Dicke
					// des Bauteils
					drawSpannerNodes(drawable, newNodeList, -1
							* femManager.getSpannerMaterialConstantH(), true);
					// Zeichne das Objekt in verschobener Position
					if (drawNewFigure)
						drawSpannerNodes(drawable, newNodeList, -1
								* femManager.getSpannerMaterialConstantH(), false);
				}// if: Hinterbauteil
			} else {
				// In diesem Fall werden die Elemente (die Finiten) gezeichnet
				// Zeichne die Elemente
				drawSpannerElements(drawable, newElementList, 0, true);
				// Zeichne das Objekt in verschobener Position (nicht-Original)
				if (drawNewFigure)
					drawSpannerElements(drawable, newElementList, 0, false);

				// Soll ein zweites "Hinterbauteil" gezeichnet werden ?
				if (drawBackFigure) {
					// Zeichne das Hinterbauteil an der Z-Achsen-Position
					// -1*Dicke
					// des Bauteils
					drawSpannerElements(drawable, newElementList, -1
							* femManager.getSpannerMaterialConstantH(), true);
					// Zeichne das Objekt in verschobener Position
					if (drawNewFigure)
						drawSpannerElements(drawable, newElementList, -1
								* femManager.getSpannerMaterialConstantH(), false);
				}// if: Hinterbauteil
			}
		}
	}// drawContents

	/**
	 * Diese Methode zeichnet alle Knoten des Bauteils.
	 * 
	 * @param drawable
	 *            Das Canvas, auf welches gezeichnet werden soll
	 * @param nodeList
	 *            Die zu zeichnende NodeList
	 * @param zValue
	 *            Gibt den Z-Wert des Hinter/Vorder-Bauteils an
	 * @param useOriginalCoordinates
	 *            Flag: Soll das Original angezeigt werden
	 */
	protected void drawSpannerNodes(GLDrawable drawable, NodeList nodeList,
			double zValue, boolean useOriginalCoordinates) {
		// Hole das GL-Objekt
		GL gl = drawable.getGL();

		// Starte das Zeichnen
		gl.glBegin(GL.GL_POINTS); // Draw using points
		// Gehe die ganze NodeList durch und zeichne alle Knoten
		for (int i = 1; i <= nodeList.size(); i++) {
			// Nodes are fetched by 1-based position. A node counts as a design feature when it is
			// in femManager's alias list.
			Node currentNode = nodeList.getNodeInCorrectOrder(i);
			// Ist der aktuelle Knoten ein Design-Feature Knoten ?
			if (!femManager.getAliasIDNodeList().contains(currentNode)) {
				// Wenn nicht, so wird es Rot
				gl.glColor3f(1.0f, 0.0f, 0.0f);
				// Darf das Original-Koordinatensystem benutzt werden ?
				if (useOriginalCoordinates) {
					// Wenn ja, so zeichne den Knoten in Grau
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					// Grey replaces the red set above, so original positions are grey for every
					// node. Only the deformed copy shows red, yellow or black.
					gl.glVertex3d(transX + currentNode.getXOriginal(),
							transY + currentNode.getYOriginal(), zValue);
				}
				// Sonst wird der Knoten aktuell eingezeichnet
				else
					gl
							.glVertex3d(transX + currentNode.getX(),
									transY + currentNode.getY(), zValue);
			}// if
			// Sonst ist der Knoten ein Design-Feature
			else {
				// Soll auch die Farb-Matrix verwendet werden
				if (useColorMode)
					gl.glColor3f(1.0f, 1.0f, 0.0f);
				else
					gl.glColor3f(0.0f, 0.0f, 0.0f);

				// Darf das Original-Koordinatensystem benutzt werden ?
				if (useOriginalCoordinates) {
					// Wenn ja, so zeichne den Knoten in Grau
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glVertex3d(transX + currentNode.getXOriginal(),
							transY + currentNode.getYOriginal(), zValue);
				}
				// Sonst wird der Knoten aktuell eingezeichnet
				else
					gl
							.glVertex3d(transX + currentNode.getX(),
									transY + currentNode.getY(), zValue);
			}// else
		}// for
		// Beende das Zeichnen
		gl.glEnd();
	}

	/**
	 * Diese Methode zeichnet alle Elemente des Bauteils als Konturen.
	 * 
	 * @param drawable
	 *            Das Canvas, auf welches gezeichnet werden soll
	 * @param elementList
	 *            Die zu zeichnende ElementList
	 * @param zValue
	 *            Gibt den Z-Wert des Hinter/Vorder-Bauteils an
	 * @param useOriginalCoordinates
	 *            Flag: Soll das Original angezeigt werden
	 */
	protected void drawSpannerElements(GLDrawable drawable, ElementList elementList,
			double zValue, boolean useOriginalCoordinates) {
		// Hole das GL-Objekt
		GL gl = drawable.getGL();
		// Der Index des maximalen Spannungs-Element
		int maxSpannungsBetragElementIndex = femCalc.getMaxSigmaElementIndex();

		// Starte das Zeichnen in der Schleife
		for (int i = 1; i <= elementList.size(); i++) {
			// Extrahiere aktuelles Element
			Element currentElement = elementList.getElement(i);
			// Extrahiere die NodeList des aktuellen Elementes
			NodeList elementNodeList = currentElement.getNodeList();
			// Only sizes 6 and 8 are split into corners plus mid-side nodes. Any other size,
			// including 3 and 4, is drawn with every node treated as a corner. The switch always
			// overwrites the -1, so that value never reaches the loop.
			int elementNodeCount = -1;
			boolean moreNodes = false;
			// Bestimme, ob das Element ein TRI3- oder ein TRI6- bzw. QUAD4-
			// oder QUAD8-Element ist
			switch (elementNodeList.size()) {
			// Sonst (z.B. 3 oder 4 Knoten) handelt es sich um ein
			// Dreieck bzw. Viereck mit Eckknoten
			default: {
				// A list with a size other than 6 or 8 is drawn in stored order, so its nodes must
				// already be in outline order.
				elementNodeCount = elementNodeList.size();
				moreNodes = false;
				break;
			}
				// Im Fall von 6 oder 8 Elementen handelt es sich um ein
				// Dreieck bzw. Viereck mit Mittelknoten, also eine Dreieck
				// mit 6 Knoten oder eine Viereck mit 8 Knoten in der Liste
			case 6: {
				// Three corners are drawn, and moreNodes makes the loop insert the mid-side node
				// after each corner.
				elementNodeCount = 3;
				moreNodes = true;
				break;
			}
			// The 8-node case mirrors the 6-node case, with four corners followed by four mid-side
			// nodes.
			case 8: {
				elementNodeCount = 4;
				moreNodes = true;
				break;
			}
			}

			// Im Fall einer Knoten-Liste mit 6 oder 8 Knoten muss das
			// Programm beim normalen 3- bzw. 4-Knoten Zeichnen versagen,
			// deswegen wird bestimmt, ob ein Element 3/4 Knoten, oder 6/8
			// Knoten hat, und dem entsprechend alle dargestellt

			gl.glBegin(GL.GL_LINE_STRIP); // Draw using a line strip
			// Extrahiere den ersten Knoten (Start-Knoten)
			Node firstNode = elementNodeList.getNodeInCorrectOrder(1);
			// Im Fall mit 6 Knoten besteht die Liste aus 3 Knoten-Paaren, diese muessen alle extrahiert werden
			for (int j = 1; j <= elementNodeCount; j++) {
				// Schleife ueber die Knoten des Elements bzw. Teilelements
				// Extrahiere aktuellen Knoten
				Node currentNode = elementNodeList.getNodeInCorrectOrder(j);
				// Ist der aktuelle Knoten ein Design-Feature Knoten ?
				if (!femManager.getAliasIDNodeList().contains(currentNode)) {
					// Soll die Spannungsbetrag-Farben verwendet werden ?
					if (drawSpannungsbetragColors) {
						// Elements are numbered from 1 and the colour array from 0, hence i - 1.
						// drawContents rebuilds the array just before drawing, so its length
						// matches the element list passed in.
						gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
								spannungsbetragColors[i - 1].getGreenGL(),
								spannungsbetragColors[i - 1]
										.getBlueGL());
					}// if
					else {
						// Wenn nicht, so wird es Rot (bzw. Gruen beim Maximum)
						if (i == maxSpannungsBetragElementIndex)
							gl.glColor3f(0.0f, 1.0f, 0.0f);
						else
							gl.glColor3f(1.0f, 0.0f, 0.0f);
					}

					// Darf das Original-Koordinatensystem benutzt werden ?
					if (useOriginalCoordinates) {
						// Wenn ja, so zeichne das Element in Grau
						gl.glColor3f(0.5f, 0.5f, 0.5f);
						// The grey set just above replaces whatever colour was chosen earlier in
						// this branch. Only the last glColor3f before a vertex counts, so the
						// undeformed copy is always grey regardless of the colour flags.
						gl.glVertex3d(transX + currentNode.getXOriginal(),
								transY + currentNode.getYOriginal(), zValue);
					}
					// Sonst wird das Element aktuell eingezeichnet
					else
						gl.glVertex3d(transX + currentNode.getX(),
								transY + currentNode.getY(), zValue);
				}// if
					// Sonst ist der Knoten ein Design-Feature
				else {
					// Soll auch die Farb-Matrix verwendet werden
					if (useColorMode) {
						// Soll die Spannungsbetrag-Farben verwendet werden ?
						if (drawSpannungsbetragColors) {
							gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
									spannungsbetragColors[i - 1].getGreenGL(),
									spannungsbetragColors[i - 1]
											.getBlueGL());
						}// if
						else {
							// For alias-list nodes, the maximum-stress element stays green. The
							// others are yellow in colour mode and black otherwise.
							if (i == maxSpannungsBetragElementIndex)
								gl.glColor3f(0.0f, 1.0f, 0.0f);
							else
								gl.glColor3f(1.0f, 1.0f, 0.0f);
						}
					}// if
					else {
						// Soll die Spannungsbetrag-Farben verwendet werden ?
						if (drawSpannungsbetragColors) {
							gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
									spannungsbetragColors[i - 1].getGreenGL(),
									spannungsbetragColors[i - 1]
											.getBlueGL());
						}// if
						else {
							if (i == maxSpannungsBetragElementIndex)
								gl.glColor3f(0.0f, 1.0f, 0.0f);
							else
								gl.glColor3f(0.0f, 0.0f, 0.0f);
						}
					}

					// Darf das Original-Koordinatensystem benutzt werden ?
					if (useOriginalCoordinates) {
						// Wenn ja, so zeichne das Element in Grau
						gl.glColor3f(0.5f, 0.5f, 0.5f);
						gl.glVertex3d(transX + currentNode.getXOriginal(),
								transY + currentNode.getYOriginal(), zValue);
					}
					// Sonst wird das Element aktuell eingezeichnet
					else
						gl.glVertex3d(transX + currentNode.getX(),
								transY + currentNode.getY(), zValue);
				}// else
					// Im Fall von Element mit 6 oder 8 Knoten
				if (moreNodes) {
					// The mid-side node of edge j sits at position j + elementNodeCount, so
					// corners and mid-side nodes alternate around the outline. For a 6-node
					// element the order is 1, 4, 2, 5, 3, 6, then node 1 again. For 8 nodes it is
					// 1, 5, 2, 6, 3, 7, 4, 8, 1. This only traces the outline if the node list
					// holds all corners first and then the mid-side nodes in edge order.
					currentNode = elementNodeList.getNodeInCorrectOrder(j
							+ elementNodeCount);
					if (!femManager.getAliasIDNodeList().contains(currentNode)) {
						// Soll die Spannungsbetrag-Farben verwendet werden ?
						if (drawSpannungsbetragColors) {
							gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
									spannungsbetragColors[i - 1].getGreenGL(),
									spannungsbetragColors[i - 1]
											.getBlueGL());
						}// if
						else {
							// Wenn nicht, so wird es Rot (bzw. Gruen beim Maximum)
							if (i == maxSpannungsBetragElementIndex)
								gl.glColor3f(0.0f, 1.0f, 0.0f);
							else
								gl.glColor3f(1.0f, 0.0f, 0.0f);
						}

						// Darf das Original-Koordinatensystem benutzt werden ?
						if (useOriginalCoordinates) {
							// Wenn ja, so zeichne das Element in Grau
							gl.glColor3f(0.5f, 0.5f, 0.5f);
							gl.glVertex3d(transX + currentNode.getXOriginal(),
									transY + currentNode.getYOriginal(), zValue);
						}
						// Sonst wird das Element aktuell eingezeichnet
						else
							gl.glVertex3d(transX + currentNode.getX(), transY
									+ currentNode.getY(), zValue);
					}// if
						// Sonst ist der Knoten ein Design-Feature
					else {
						// Soll auch die Farb-Matrix verwendet werden
						if (useColorMode) {
							// Soll die Spannungsbetrag-Farben verwendet werden ?
							if (drawSpannungsbetragColors) {
								gl.glColor3f(spannungsbetragColors[i - 1]
										.getRedGL(), spannungsbetragColors[i - 1]
										.getGreenGL(), spannungsbetragColors[i - 1]
										.getBlueGL());
							}// if
							else {
								if (i == maxSpannungsBetragElementIndex)
									gl.glColor3f(0.0f, 1.0f, 0.0f);
								else
									gl.glColor3f(1.0f, 1.0f, 0.0f);
							}
						}// if
						else {
							// Soll die Spannungsbetrag-Farben verwendet
							// werden ?
							if (drawSpannungsbetragColors) {
								gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
										spannungsbetragColors[i - 1].getGreenGL(),
										spannungsbetragColors[i - 1]
												.getBlueGL());
							}// if
							else {
								if (i == maxSpannungsBetragElementIndex)
									gl.glColor3f(0.0f, 1.0f, 0.0f);
								else
									gl.glColor3f(0.0f, 0.0f, 0.0f);
							}
						}

						// Darf das Original-Koordinatensystem benutzt
						// werden ?
						if (useOriginalCoordinates) {
							// Wenn ja, so zeichne das Element in Grau
							gl.glColor3f(0.5f, 0.5f, 0.5f);
							gl.glVertex3d(transX + currentNode.getXOriginal(),
									transY + currentNode.getYOriginal(), zValue);
						}
						// Sonst wird das Element aktuell eingezeichnet
						else
							gl.glVertex3d(transX + currentNode.getX(), transY
									+ currentNode.getY(), zValue);
					}// else
				}// if
			}// for

			// Zeichne den ersten Knoten (dadurch wird eine geschlossene
			// Teil-Element-Kontur gezeichnet)
			if (!femManager.getAliasIDNodeList().contains(firstNode)) {
				// Soll die Spannungsbetrag-Farben verwendet werden ?
				if (drawSpannungsbetragColors) {
					gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
							spannungsbetragColors[i - 1].getGreenGL(),
							spannungsbetragColors[i - 1]
									.getBlueGL());
				}// if
				else {
					// Wenn nicht, so wird es Rot (bzw. Gruen beim Maximum)
					if (i == maxSpannungsBetragElementIndex)
						gl.glColor3f(0.0f, 1.0f, 0.0f);
					else
						gl.glColor3f(1.0f, 0.0f, 0.0f);
				}

				// Darf das Original-Koordinatensystem benutzt werden ?
				if (useOriginalCoordinates) {
					// Wenn ja, so zeichne das Element in Grau
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glVertex3d(transX + firstNode.getXOriginal(), transY
							+ firstNode.getYOriginal(), zValue);
				}
				// Sonst wird das Element aktuell eingezeichnet
				else
					gl.glVertex3d(transX + firstNode.getX(), transY
							+ firstNode.getY(), zValue);
			}// if
			// Sonst ist der Knoten ein Design-Feature
			else {
				// Soll auch die Farb-Matrix verwendet werden
				if (useColorMode) {
					// Soll die Spannungsbetrag-Farben verwendet werden ?
					if (drawSpannungsbetragColors) {
						gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
								spannungsbetragColors[i - 1].getGreenGL(),
								spannungsbetragColors[i - 1]
										.getBlueGL());
					}// if
					else {
						if (i == maxSpannungsBetragElementIndex)
							gl.glColor3f(0.0f, 1.0f, 0.0f);
						else
							gl.glColor3f(1.0f, 1.0f, 0.0f);
					}
				}// if
				else {
					// Soll die Spannungsbetrag-Farben verwendet werden ?
					if (drawSpannungsbetragColors) {
						gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
								spannungsbetragColors[i - 1].getGreenGL(),
								spannungsbetragColors[i - 1]
										.getBlueGL());
					}// if
					else {
						if (i == maxSpannungsBetragElementIndex)
							gl.glColor3f(0.0f, 1.0f, 0.0f);
						else
							gl.glColor3f(0.0f, 0.0f, 0.0f);
					}
				}

				// Darf das Original-Koordinatensystem benutzt werden ?
				if (useOriginalCoordinates) {
					// Wenn ja, so zeichne das Element in Grau
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glVertex3d(transX + firstNode.getXOriginal(), transY
							+ firstNode.getYOriginal(), zValue);
				}
				// Sonst wird das Element aktuell eingezeichnet
				else
					gl.glVertex3d(transX + firstNode.getX(), transY
							+ firstNode.getY(), zValue);
			}// else

			// Each element gets its own strip. Repeating the first node closes the outline,
			// because GL_LINE_STRIP does not join the last vertex back to the first.
			gl.glEnd();
		}// for
	}// drawSpannerElements

	/**
	 * Diese Methode zeichnet alle Elemente des Bauteils als Polygone.
	 * 
	 * @param drawable
	 *            Das Canvas, auf welches gezeichnet werden soll
	 * @param fullElementList
	 *            Die zu zeichnende FullElementList
	 * @param zValue
	 *            Gibt den Z-Wert des Hinter/Vorder-Bauteils an
	 * @param useOriginalCoordinates
	 *            Flag: Soll das Original angezeigt werden
	 */
	protected void drawSpannerPolygons(GLDrawable drawable,
			ElementList fullElementList, double zValue, boolean useOriginalCoordinates) {
		// Hole das GL-Objekt
		GL gl = drawable.getGL();

		// Der Index des maximalen Spannungs-Element
		int maxSpannungsBetragElementIndex = femCalc.getMaxSigmaElementIndex();

		// Starte das Zeichnen in der Schleife
		for (int i = 1; i <= fullElementList.size(); i++) {
			// Extrahiere aktuelles Element
			Element currentElement = fullElementList.getElement(i);
			// Extrahiere die NodeList des aktuellen Elementes
			NodeList elementNodeList = currentElement.getNodeList();
			// This is the same node-count split as in drawSpannerElements. Both methods must agree
			// so that fills and outlines use the same vertex order.
			int elementNodeCount = -1;
			boolean moreNodes = false;
			// Bestimme, ob das Element ein TRI3- oder ein TRI6- bzw. QUAD4- oder QUAD8-Element ist
			switch (elementNodeList.size()) {
			// Sonst (z.B. 3 oder 4 Knoten) handelt es sich um ein
			// Dreieck bzw. Viereck mit Eckknoten
			default: {
				elementNodeCount = elementNodeList.size();
				moreNodes = false;
				break;
			}
				// Im Fall von 6 oder 8 Elementen handelt es sich um ein
				// Dreieck bzw. Viereck mit Mittelknoten, also eine Dreieck
				// mit 6 Knoten oder eine Viereck mit 8 Knoten in der Liste
			case 6: {
				elementNodeCount = 3;
				moreNodes = true;
				break;
			}
			case 8: {
				elementNodeCount = 4;
				moreNodes = true;
				break;
			}
			}

			// Im Fall einer Knoten-Liste mit 6 oder 8 Knoten muss das
			// Programm beim normalen 3- bzw. 4-Knoten Zeichnen versagen,
			// deswegen wird bestimmt, ob ein Element 3/4 Knoten, oder 6/8
			// Knoten hat, und dem entsprechend alle dargestellt

			gl.glBegin(GL.GL_POLYGON); // Draw using polygons
			// Extrahiere den ersten Knoten (Start-Knoten)
			Node firstNode = elementNodeList.getNodeInCorrectOrder(1);
			// Im Fall mit 6 Knoten besteht die Liste aus 3 Knoten-Paaren,
			// diese muessen alle extrahiert werden
			for (int j = 1; j <= elementNodeCount; j++) {
				// Schleife ueber die Knoten des Elements bzw. Teilelements
				// Extrahiere aktuellen Knoten
				Node currentNode = elementNodeList.getNodeInCorrectOrder(j);
				// Ist der aktuelle Knoten ein Design-Feature Knoten ?
				if (!femManager.getAliasIDNodeList().contains(currentNode)) {
					// Soll die Spannungsbetrag-Farben verwendet werden ?
					if (drawSpannungsbetragColors) {
						gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
								spannungsbetragColors[i - 1].getGreenGL(),
								spannungsbetragColors[i - 1]
										.getBlueGL());
					}// if
					else {
						// Wenn nicht, so wird es Rot (bzw. Gruen beim Maximum)
						if (i == maxSpannungsBetragElementIndex)
							gl.glColor3f(0.0f, 1.0f, 0.0f);
						else
							gl.glColor3f(1.0f, 0.0f, 0.0f);
					}

					// Darf das Original-Koordinatensystem benutzt werden ?
					if (useOriginalCoordinates) {
						// Wenn ja, so zeichne das Element in Grau
						gl.glColor3f(0.5f, 0.5f, 0.5f);
						// Grey overrides the chosen colour here as well, so only the deformed fill
						// carries stress colours.
						gl.glVertex3d(transX + currentNode.getXOriginal(),
								transY + currentNode.getYOriginal(), zValue);
					}
					// Sonst wird das Element aktuell eingezeichnet
					else
						gl.glVertex3d(transX + currentNode.getX(),
								transY + currentNode.getY(), zValue);
				}// if
				// Sonst ist der Knoten ein Design-Feature
				else {
					// Soll auch die Farb-Matrix verwendet werden
					if (useColorMode) {
						// Soll die Spannungsbetrag-Farben verwendet werden ?
						if (drawSpannungsbetragColors) {
							gl.glColor3f(
									spannungsbetragColors[i - 1].getRedGL(),
									spannungsbetragColors[i - 1].getGreenGL(),
									spannungsbetragColors[i - 1].getBlueGL());
						}// if
						else {
							if (i == maxSpannungsBetragElementIndex)
								gl.glColor3f(0.0f, 1.0f, 0.0f);
							else
								gl.glColor3f(1.0f, 1.0f, 0.0f);
						}
					}// if
					else {
						// Soll die Spannungsbetrag-Farben verwendet werden ?
						if (drawSpannungsbetragColors) {
							gl.glColor3f(
									spannungsbetragColors[i - 1].getRedGL(),
									spannungsbetragColors[i - 1].getGreenGL(),
									spannungsbetragColors[i - 1].getBlueGL());
						}// if
						else {
							if (i == maxSpannungsBetragElementIndex)
								gl.glColor3f(0.0f, 1.0f, 0.0f);
							else
								gl.glColor3f(0.0f, 0.0f, 0.0f);
						}
					}

					// Darf das Original-Koordinatensystem benutzt werden ?
					if (useOriginalCoordinates) {
						// Wenn ja, so zeichne das Element in Grau
						gl.glColor3f(0.5f, 0.5f, 0.5f);
						gl.glVertex3d(transX + currentNode.getXOriginal(),
								transY + currentNode.getYOriginal(), zValue);
					}
					// Sonst wird das Element aktuell eingezeichnet
					else
						gl.glVertex3d(transX + currentNode.getX(),
								transY + currentNode.getY(), zValue);
				}// else
				// Im Fall von Element mit 6 oder 8 Knoten
				if (moreNodes) {
					// Same vertex order as in drawSpannerElements. A 6-node element gives 1, 4, 2,
					// 5, 3, 6, and an 8-node element gives 1, 5, 2, 6, 3, 7, 4, 8. Both rely on
					// corners coming first in the node list.
					currentNode = elementNodeList.getNodeInCorrectOrder(j
							+ elementNodeCount);
					if (!femManager.getAliasIDNodeList().contains(currentNode)) {
						// Soll die Spannungsbetrag-Farben verwendet werden ?
						if (drawSpannungsbetragColors) {
							gl.glColor3f(spannungsbetragColors[i - 1]
									.getRedGL(), spannungsbetragColors[i - 1]
									.getGreenGL(), spannungsbetragColors[i - 1]
									.getBlueGL());
						}// if
						else {
							// Wenn nicht, so wird es Rot (bzw. Gruen beim Maximum)
							if (i == maxSpannungsBetragElementIndex)
								gl.glColor3f(0.0f, 1.0f, 0.0f);
							else
								gl.glColor3f(1.0f, 0.0f, 0.0f);
						}

						// Darf das Original-Koordinatensystem benutzt werden ?
						if (useOriginalCoordinates) {
							// Wenn ja, so zeichne das Element in Grau
							gl.glColor3f(0.5f, 0.5f, 0.5f);
							gl.glVertex3d(transX + currentNode.getXOriginal(),
									transY + currentNode.getYOriginal(), zValue);
						}
						// Sonst wird das Element aktuell eingezeichnet
						else
							gl.glVertex3d(transX + currentNode.getX(), transY
									+ currentNode.getY(), zValue);
					}// if
						// Sonst ist der Knoten ein Design-Feature
					else {
						// Soll auch die Farb-Matrix verwendet werden
						if (useColorMode) {
							// Soll die Spannungsbetrag-Farben verwendet werden ?
							if (drawSpannungsbetragColors) {
								gl.glColor3f(spannungsbetragColors[i - 1]
										.getRedGL(), spannungsbetragColors[i - 1]
										.getGreenGL(), spannungsbetragColors[i - 1]
										.getBlueGL());
							}// if
							else {
								if (i == maxSpannungsBetragElementIndex)
									gl.glColor3f(0.0f, 1.0f, 0.0f);
								else
									gl.glColor3f(1.0f, 1.0f, 0.0f);
							}
						}// if
						else {
							// Soll die Spannungsbetrag-Farben verwendet werden ?
							if (drawSpannungsbetragColors) {
								gl.glColor3f(spannungsbetragColors[i - 1]
										.getRedGL(), spannungsbetragColors[i - 1]
										.getGreenGL(), spannungsbetragColors[i - 1]
										.getBlueGL());
							}// if
							else {
								if (i == maxSpannungsBetragElementIndex)
									gl.glColor3f(0.0f, 1.0f, 0.0f);
								else
									gl.glColor3f(0.0f, 0.0f, 0.0f);
							}
						}

						// Darf das Original-Koordinatensystem benutzt werden ?
						if (useOriginalCoordinates) {
							// Wenn ja, so zeichne das Element in Grau
							gl.glColor3f(0.5f, 0.5f, 0.5f);
							gl.glVertex3d(transX + currentNode.getXOriginal(),
									transY + currentNode.getYOriginal(), zValue);
						}
						// Sonst wird das Element aktuell eingezeichnet
						else
							gl.glVertex3d(transX + currentNode.getX(), transY
									+ currentNode.getY(), zValue);
					}// else
				}// if
			}// for

			// Zeichne den ersten Knoten (dadurch wird eine geschlossene
			// Teil-Element-Kontur gezeichnet)
			if (!femManager.getAliasIDNodeList().contains(firstNode)) {
				// Soll die Spannungsbetrag-Farben verwendet werden ?
				if (drawSpannungsbetragColors) {
					gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
							spannungsbetragColors[i - 1].getGreenGL(),
							spannungsbetragColors[i - 1]
									.getBlueGL());
				}// if
				else {
					// Wenn nicht, so wird es Rot (bzw. Gruen beim Maximum)
					if (i == maxSpannungsBetragElementIndex)
						gl.glColor3f(0.0f, 1.0f, 0.0f);
					else
						gl.glColor3f(1.0f, 0.0f, 0.0f);
				}
				// Darf das Original-Koordinatensystem benutzt werden ?
				if (useOriginalCoordinates) {
					// Wenn ja, so zeichne das Element in Grau
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glVertex3d(transX + firstNode.getXOriginal(), transY
							+ firstNode.getYOriginal(), zValue);
				}
				// Sonst wird das Element aktuell eingezeichnet
				else
					gl.glVertex3d(transX + firstNode.getX(), transY
							+ firstNode.getY(), zValue);
			}// if
			// Sonst ist der Knoten ein Design-Feature
			else {
				// Soll auch die Farb-Matrix verwendet werden
				if (useColorMode) {
					// Soll die Spannungsbetrag-Farben verwendet werden ?
					if (drawSpannungsbetragColors) {
						gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
								spannungsbetragColors[i - 1].getGreenGL(),
								spannungsbetragColors[i - 1]
										.getBlueGL());
					}// if
					else {
						if (i == maxSpannungsBetragElementIndex)
							gl.glColor3f(0.0f, 1.0f, 0.0f);
						else
							gl.glColor3f(1.0f, 1.0f, 0.0f);
					}
				}// if
				else {
					// Soll die Spannungsbetrag-Farben verwendet werden ?
					if (drawSpannungsbetragColors) {
						gl.glColor3f(spannungsbetragColors[i - 1].getRedGL(),
								spannungsbetragColors[i - 1].getGreenGL(),
								spannungsbetragColors[i - 1]
										.getBlueGL());
					}// if
					else {
						if (i == maxSpannungsBetragElementIndex)
							gl.glColor3f(0.0f, 1.0f, 0.0f);
						else
							gl.glColor3f(0.0f, 0.0f, 0.0f);
					}
				}

				// Darf das Original-Koordinatensystem benutzt werden ?
				if (useOriginalCoordinates) {
					// Wenn ja, so zeichne das Element in Grau
					gl.glColor3f(0.5f, 0.5f, 0.5f);
					gl.glVertex3d(transX + firstNode.getXOriginal(), transY
							+ firstNode.getYOriginal(), zValue);
				}
				// Sonst wird das Element aktuell eingezeichnet
				else
					gl.glVertex3d(transX + firstNode.getX(), transY
							+ firstNode.getY(), zValue);
			}// else

			// Each element is its own GL_POLYGON, so glBegin and glEnd stay paired per element.
			// The repeated first vertex is just a duplicate point, since a polygon closes itself.
			gl.glEnd();
		}// for
	}// drawSpannerPolygons


	/**
	 * Diese Methode erstellt die Elemento-AliasID Liste fuer das Zeichnen fuer
	 * die Designfeature-Analyse.
	 * 
	 * @return True
	 */
	protected boolean createAliasList() {
		// Extrahiere die komplette Punkt- und Randliste des Manager
		NodeList completeNodeList = femManager.getNodeList();
		// Nodes from all borders are gathered into one list before the alias IDs are built. The
		// alias list is cleared first, so a repeated call does not keep nodes from an earlier run.
		BorderList borderList = femManager.getBorderList();

		// Leere zunaechst die Liste
		aliasIDNodeList.clear();

		// Erstelle erstmal die Liste aller Knoten, welche auf ganzen Raendern
		// liegen
		NodeList borderNodeList = new NodeList();
		// Gehe die Randliste durch und fuege alle Knoten, welche darauf liegen,
		// an die Rand-Knotenliste
		for (int i = 1; i <= borderList.size(); i++)
			borderNodeList.addAll(borderList.getBorder(i).getNodes());

		// Erstelle die AliasIDs durch Nachbarschaftsverhaeltnisse
		NodeList nodeList = completeNodeList.createAliasIDs(1, borderNodeList);
		// Fuege die komplette Nodeliste, welche alle Knoten mit AliasIDs
		// enthaelt, an die AliasID-Knotenliste an
		aliasIDNodeList.addAll(nodeList);

		// Setze die AliasIDNodeList im Manager neu
		femManager.setAliasIDNodeList(aliasIDNodeList);

		// This method always returns true, so the result carries no information.
		return true;
	}

	/**
	 * Diese Methode berechnet die Farben der Elemente, um den
	 * Spannungsbetrag zu zeigen.
	 * 
	 * @param elementList
	 *            Die zu verarbeitende ElementList
	 */
	protected void buildSpannungsbetragsColors(ElementList elementList) {
		// Erstelle die Spannungsbetragsfarben-Matrix. Every element starts white, the colour
		// above the limit, so one without a stress value is drawn white too.
		spannungsbetragColors = new GLColor[elementList.size()];
		Arrays.fill(spannungsbetragColors, new GLColor(255, 255, 255));

		// Die zulaessige Gesamtspannung ist die Materialkonstante * sqrt(3)
		double maxSpannung = femManager.getSpannerMaterialConstantHS();
		// sqrt(3 * HS^2) equals HS * sqrt(3). For example, HS = 100 gives a limit of about 173.2.
		maxSpannung = Math.sqrt(3 * Math.pow(maxSpannung, 2));

		// Hole den Index des Elements mit der groessten Spannung
		int maxSpannungsBetragElementIndex = femCalc
				.getMaxSigmaElementIndex();
		// Terminiere die Funktion, wenn die groesste Elementspannung nicht
		// gefunden werden konnte
		if (maxSpannungsBetragElementIndex == -1)
			return;
		// The colour array has already been replaced for the current element count, all white,
		// before this point.
		elementList.getElement(
				maxSpannungsBetragElementIndex).getSpannungsBetrag();

		// Bestimme, in welchem Spannungsintervall sich der Spannungsbetrag
		// befindet

		// Erstelle die Farbe: Von Gruen nach Rot
		double stepSpannung = maxSpannung / 255;
		// There are 256 bins of width stepSpannung, and colours run from (0,255,0) at zero stress
		// to (255,0,0) in the top bin. Both bin bounds are inclusive, so a value exactly on a
		// boundary is overwritten by the later, higher bin. Example with a limit of 173.2: the
		// step is about 0.679, so a stress of 68 lands in bin 100 and gets (100,155,0). Each bin
		// scans every element, so the cost is 256 times the element count.
		for (int i = 0; i < 256; i++) {
			// A new GLColor is created per bin, and every element in that bin shares the same
			// instance.
			GLColor currentColor = new GLColor(i, 255 - i, 0);
			// Elements are read by 1-based index, and the colour is stored at index - 1.
			for (int elementIndex = 1; elementIndex <= elementList.size(); elementIndex++) {
				Element currentElement = elementList.getElement(elementIndex);
				double elementSpannung = currentElement.getSpannungsBetrag();
				if (elementSpannung >= stepSpannung * (i)
						&& elementSpannung <= stepSpannung * (i + 1))
					spannungsbetragColors[elementIndex - 1] = currentColor;
			}
		}// for
		
		// Elemente oberhalb der zulaessigen Spannung werden weiss
		for (int i = 1; i <= elementList.size(); i++) {
			Element currentElement = elementList.getElement(i);
			double elementSpannung = currentElement.getSpannungsBetrag();
			// This pass runs after the binning, so it overrides it. Everything above the limit
			// turns white, including values in the top bin, which reaches up to 256/255 of the
			// limit.
			if (elementSpannung > maxSpannung)
				spannungsbetragColors[i - 1] = new GLColor(255, 255,
						255);
		}//for
	}// buildSpannungsbetragsColors

	/**********************************************************************/
	/**********************************************************************/
	/********************EVENT-HANDLING************************************/
	/**********************************************************************/
	/**********************************************************************/

	/**
	 * Diese Methode behandelt den Fall, dass eine Taste auf der Tastatur
	 * getippt wird.
	 * 
	 * @param e
	 *            Das assoziierte KeyEvent
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		// Rufe zunaechst die Basisklassen Methode auf
		super.keyTyped(e);

		// Frage die gedrueckte Taste auf der Tastatur ab
		char pressedKey = e.getKeyChar();
		// The base class handles the key first. Only lowercase 'b', 'n' and 's' toggle flags here.
		// Each change takes effect on the next drawContents call. Turning on 's' needs no extra
		// computation, because the stress colours are rebuilt every frame anyway.
		switch (pressedKey) {
		// Soll das hintere Bauteil gezeichnet werden
		case 'b': {
			// The back copy is drawn at z = -H, where H is the spanner thickness from femManager.
			drawBackFigure = !drawBackFigure;
			break;
		}
		// Soll das neue deformierte Bauteil gezeichnet werden
		case 'n': {
			// When this is off, only the grey original is drawn, in every display mode.
			drawNewFigure = !drawNewFigure;
			break;
		}
		// Sollen die Spannungsbetrag-Farben verwendet werden
		case 's': {
			// This only selects between stress colours and the fixed red/green/yellow/black
			// scheme. The colours themselves are computed either way.
			drawSpannungsbetragColors = !drawSpannungsbetragColors;
			break;
		}
		default:
			break;
		}// switch
	}// keyTyped
}
