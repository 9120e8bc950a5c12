package fhm.edu.fem.util.io;

import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.Border;
import fhm.edu.fem.calc.objects.BorderList;
import fhm.edu.fem.calc.objects.Calculation;
import fhm.edu.fem.calc.objects.Condition;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.util.logging.LoggingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Writes the FEMManager model as FEMIN text in a fixed section order: FEM header, coordinates,
 * elements, borders, calculations, STOP. A false return from any section writer aborts the save.
 */
public class FEMINSaver {
	protected static Logger localLogger = LoggingManager.getLogger(FEMINSaver.class.getName());
    
	public boolean save(File outFile, boolean femPlotterCompatible) {
		try {
			FEMManager femManager = FEMManager.getInstance();
			
			int femApproach = femManager.getFEMApproach();
			NodeList nodeList = femManager.getNodeList();
			ElementList elementList = femManager.getElementList();
			BorderList borderList = femManager.getBorderList();
			List<Calculation> calculationList = femManager.getCalculationList();
			
			StringWriter writer = new StringWriter();
			
			if (!writeFEMApproach(writer, femPlotterCompatible, femApproach)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Saving FEM Approach to FEMIN file failed! File: "
							+ outFile.getName());                                            		
				}

				return false;
			}
			
			if (!writeNodes(writer, femPlotterCompatible, femApproach, nodeList)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Saving Nodes to FEMIN file failed! File: "
							+ outFile.getName());                                            		
				}

				return false;
			}
			
			if (!writeElements(writer, femPlotterCompatible, elementList)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Saving Elements to FEMIN file failed! File: "
							+ outFile.getName());                                            		
				}

				return false;
			}
						
			if (!writeBorders(writer, borderList)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Saving Borders to FEMIN file failed! File: "
							+ outFile.getName());                                            		
				}

				return false;
			}
						
			if (!writeCalculations(writer, calculationList)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Saving Calculations and Conditions to FEMIN file failed! File: "
							+ outFile.getName());                                            		
				}

				return false;
			}
						
			if (!writeCloseFooter(writer)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Saving closing footer to FEMIN file failed! File: "
							+ outFile.getName());                                            		
				}

				return false;
			}
			
			StringBuffer buffer = writer.getBuffer();
			String string = buffer.toString();
			// The file is only opened once the whole text is built, so an aborted save leaves it as
			// it was. No charset is given, so the platform default encoding is used. Closing, also
			// after a failed write, flushes the buffered text and closes the file stream.
			try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(outFile, false))) {
				outputStreamWriter.write(string);
			}
			
			return true;
		}
		catch (Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
	            localLogger.log(Level.ERROR, "Saving FEMIN file failed: "
	                                            + outFile.getName(), e);
	        }
		}
		
		// Reached only after an exception has been logged.
		return false;
	}

	/**
	 * Write out the FEM approach
	 * 
	 * @return true if this method was successful, false if not
	 */
	protected boolean writeFEMApproach(StringWriter writer, boolean femPlotterCompatible, int femApproach) {
		// Plotter-compatible files have no FEM header line.
		if (!femPlotterCompatible) {
			writer.write("FEM " + femApproach + "\n");
		}
		
		return true;
	}
	
	/**
	 * Write out the NodeCoords to the given StringWriter
	 * 
	 * @return true if this method was successful, false if not
	 */
	protected boolean writeNodes(StringWriter writer, boolean femPlotterCompatible, int femApproach, NodeList nodeList) {
		int nodeCounter = 0;
		int pseudoNodeCounter = 0;
		
		for (int i = 1; i <= nodeList.size(); i++) {
            if (nodeList.getNodeInCorrectOrder(i).isPseudoNode()) {
            	pseudoNodeCounter++;
            }
            else {
            	nodeCounter++;
            }
        }
		
		// With 10 nodes, 2 of them pseudo, the header is "KOORDINATEN 10 8" when not
		// plotter-compatible and the approach is not 2. The plotter gets "KOORD 10", as the loop
		// below writes every node, pseudo nodes included, and every other case gets
		// "KOORDINATEN 8".
		if ((femApproach != 2) && !femPlotterCompatible) {
			writer.write("KOORDINATEN " + (pseudoNodeCounter + nodeCounter) + " " + nodeCounter + "\n");			
		}
		else if (femPlotterCompatible) {
			writer.write("KOORD " + (pseudoNodeCounter + nodeCounter) + "\n");
		}
		else {
			writer.write("KOORDINATEN " + nodeCounter + "\n");
		}

		for (int i = 1; i <= nodeList.size(); i++) {
			Node currentNode = nodeList.getNodeInCorrectOrder(i);
			
			// This is the same condition as for the header. Only this form writes the node id
			// before x and y.
			if ((femApproach != 2) && !femPlotterCompatible) {
				writer.write(currentNode.getId() + " "
										+ currentNode.getX() + " "
										+ currentNode.getY() + "     ");				
			}
			else {
				writer.write(currentNode.getX() + " "
						+ currentNode.getY() + " ");				
			}
			
			// Six nodes go on each line, with i counting from 1, so 14 nodes give lines of 6, 6
			// and 2. When the count is a multiple of six, the final newline below adds an empty
			// line.
			if (i % 6 == 0) {
				writer.write("\n");
			}
		}
		
		writer.write("\n");
		
		return true;
	}
	
	/**
	 * Write out all Elements to the given StringWriter; Elements are written according to their Type
	 * 
	 * @return true if this method was successful, false if not
	 */
	protected boolean writeElements(StringWriter writer, boolean femPlotterCompatible, ElementList elementList) {
		// The type comes from the node count: 3 or 6 nodes is a triangle, 4 or 8 a quad. Other
		// counts are logged, then neither counted nor written.
		int triCounter = 0;
		int quadCounter = 0;
		
		for (int i = 1; i <= elementList.size(); i++) {
			Element currentElement = elementList.getElement(i);
			
			if ((currentElement.getNodeList().size() == 3) || (currentElement.getNodeList().size() == 6)) { /*Tri Elements*/
				triCounter++;
			}
			else if ((currentElement.getNodeList().size() == 4) || (currentElement.getNodeList().size() == 8)) { /*Quad Elements*/
				quadCounter++;				
			}
			else { /*Unknown Element Type*/
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Unknown Element Type: " + currentElement.getElementType()
													+ " for ElementIndex: " + i);                                            		
				}				
			}
		}
		
		// The plotter header gives one total. Otherwise the counts are separate, e.g. 5 triangles
		// and 3 quads give "ELEMENTE 5 3".
		if (femPlotterCompatible) {
			writer.write("ELEMENTE " + (triCounter + quadCounter) + "\n");			
		}
		else {
			writer.write("ELEMENTE " + triCounter + " " + quadCounter + "\n");
		}
		
		// All triangles are written before all quads, matching the split counts in the header. In
		// a mixed list this changes the element order in the file.
		for (int i = 1; i <= elementList.size(); i++) {
			Element currentElement = elementList.getElement(i);
			
			if ((currentElement.getNodeList().size() == 3) || (currentElement.getNodeList().size() == 6)) { /*Tri Elements*/
				NodeList nodeList = currentElement.getNodeList();
				
				for (int j = 1; j <= nodeList.size(); j++) {
					writer.write(nodeList.getNodeInCorrectOrder(j).getId() + " ");
				}
				
				writer.write("\n");
			}
		}

		for (int i = 1; i <= elementList.size(); i++) {
			Element currentElement = elementList.getElement(i);
			
			if ((currentElement.getNodeList().size() == 4) || (currentElement.getNodeList().size() == 8)) { /*Quad Elements*/
				NodeList nodeList = currentElement.getNodeList();
				
				for (int j = 1; j <= nodeList.size(); j++) {
					writer.write(nodeList.getNodeInCorrectOrder(j).getId() + " ");
				}
				
				writer.write("\n");
			}
		}		
		
		return true;
	}
	
	/**
	 * Write out all Borders to the given StringWriter
	 * 
	 * @return true if this method was successful, false if not
	 */	
	protected boolean writeBorders(StringWriter writer, BorderList borderList) {
		// The format is "NR count", then one "RAND n id1 ... idn" line per border. Border indices
		// are 1-based.
		writer.write("NR " + borderList.size() + "\n");
		
		for (int i = 1; i <= borderList.size(); i++) {
			Border border = borderList.getBorder(i);
			NodeList nodeList = border.getNodes();
			
			writer.write("RAND " + nodeList.size());
			
			for (int j = 1; j <= nodeList.size(); j++) {				
				writer.write(" " + nodeList.getNodeInCorrectOrder(j).getId());
			}
			
			writer.write("\n");		
		}
			
		return true;
	}
	
	/**
	 * Write out all Calculations and Conditions to the given StringWriter
	 * 
	 * @return true if this method was successful, false if not
	 */		
	protected boolean writeCalculations(StringWriter writer, List<Calculation> calculationList) {
		// These are 0-based Java lists, unlike the 1-based model lists. Each calculation writes
		// its "BEDINGUNG borderId value" lines, then "RECHNEN".
		for (int i = 0; i < calculationList.size(); i++) {
			Calculation calc = calculationList.get(i);
			List<Condition> conditionList = calc.getConditions();
			
			for (int j = 0; j < conditionList.size(); j++) {
				Condition cond = conditionList.get(j);
				
				writer.write("BEDINGUNG " + cond.getBorder().getId()
															+ " " + cond.getValue() + "\n");				
			}
			
			writer.write("RECHNEN\n");
		}
			
		if (calculationList.size() == 0) { /*Make sure there is at least one calculation without any conditions*/
			writer.write("RECHNEN\n");
		}
		
		return true;
	}	
	
	/**
	 * Write out the closing footer to the given StringWriter
	 * 
	 * @return true if this method was successful, false if not
	 */		
	protected boolean writeCloseFooter(StringWriter writer) {
		// No newline follows STOP, so the file ends on it.
		writer.write("STOP");
		
		return true;
	}
}
