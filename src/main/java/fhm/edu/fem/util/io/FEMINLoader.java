/*
 * Parses a keyword-driven text file into finite element model data: nodes, elements, borders,
 * ctabs, calculations made of border conditions, forces, and scalar membrane-circle and spanner
 * values. load reads the whole file into one string and scans it character by character until the
 * text gathered since the last match contains a known keyword. It then passes the shared
 * StringReader to that section's loader, which pulls numbers with readInteger and readDouble. Node
 * loading branches on the approach from the FEM section, and elements, borders, ctabs and forces
 * look nodes up in nodeList while calculations look up borders, so those sections must come
 * earlier in the file.
 */
package fhm.edu.fem.util.io;

import fhm.edu.fem.calc.objects.Border;
import fhm.edu.fem.calc.objects.BorderList;
import fhm.edu.fem.calc.objects.CTab;
import fhm.edu.fem.calc.objects.CTabList;
import fhm.edu.fem.calc.objects.Calculation;
import fhm.edu.fem.calc.objects.Condition;
import fhm.edu.fem.calc.objects.Element;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.Force;
import fhm.edu.fem.calc.objects.ForceList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.constants.InputConstants;
import fhm.edu.fem.util.logging.LoggingManager;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds the outcome of the most recent load in its fields, so one instance can be reused for
 * several files; callers should read the getters only after load has returned true, since a failed
 * load leaves whatever sections were parsed before the failure.
 */
public class FEMINLoader
{
    /**
     * Every log call below is wrapped in isEnabledFor, so message strings with their concatenated
     * counts and indices are only built when that level is on.
     */
    protected static Logger localLogger = LoggingManager.getLogger(FEMINLoader.class.getName());
    
    /**
     * Set by the FEM section. loadNodes accepts only 2 (plain coordinate pairs) or 3 and above
     * (indexed nodes plus pseudo nodes); -1 or any other value makes a nodes section fail. load
     * does not reset it, so a file without an FEM section uses the value of the previous file.
     */
    protected int femApproach = -1;
    
    /**
     * Lookup table for every later section: elements, borders, ctabs and forces resolve their node
     * numbers through getNode, and a number with no node there fails that section.
     */
    protected NodeList nodeList = new NodeList();
    protected ElementList elementList = new ElementList();
    /**
     * Borders are found by their 1-based position in the borders section when a calculation refers
     * to them, so the borders section must be read before any calculation.
     */
    protected BorderList borderList = new BorderList();
    protected CTabList ctabList = new CTabList();
    /**
     * Each calculation gets the id size()+1 at the moment it is added, so the first calculation in
     * a file is 1, the second 2, and so on.
     */
    protected List<Calculation> calculationList = new ArrayList<Calculation>();
    
    /**
     * The membrane circle and spanner scalars start at 0 and are only overwritten when their
     * keyword appears, so a value absent from the file keeps its initial value or the value from
     * an earlier load.
     */
    protected double membraneCircleCenterX = 0.0;
    protected double membraneCircleCenterY = 0.0;
    protected double membraneCircleRadius1 = 0.0;
    protected double membraneCircleRadius2 = 0.0;
    /**
     * Read with readInteger, so a signed, fractional or overflowing count in the file is stored as
     * -1.
     */
    protected int membraneCircleSections = 0;
    protected double membraneCircleCondition = 0.0;
    
    protected ForceList spannerForceList = new ForceList();
    
    /**
     * Each constant is read with readDouble, so a malformed value is stored as -1.0 rather than
     * failing the load.
     */
    protected double spannerMaterialConstantE = 0.0;
    protected double spannerMaterialConstantV = 0.0;
    protected double spannerMaterialConstantH = 0.0;
    protected double spannerMaterialConstantHS = 0.0;
    
    public FEMINLoader()
    {
    }
    
    /**
     * Returns true when the end keyword is reached or when the scan runs out of text without it,
     * and false as soon as one section loader fails or any exception is thrown. Sections may
     * appear in any order and more than once, subject to the lookups noted on the fields; a
     * repeated scalar keyword simply overwrites the earlier value.
     */
    public boolean load(File inFile)
    {
        try
        {            
            FileInputStream inputStream = new FileInputStream(inFile);
            // The buffer is sized from the file length cast to int; for a file longer than
            // Integer.MAX_VALUE bytes the cast wraps, and a negative result throws
            // NegativeArraySizeException, which the catch below turns into false.
            byte[] buffer = new byte[(int) inFile.length()];
            
            // Only these six collections are reset. femApproach, the membrane circle values and the
            // spanner constants keep whatever an earlier load set.
            nodeList.clear();
            elementList.clear();
            borderList.clear();
            calculationList.clear();
            ctabList.clear();
            spannerForceList.clear();
            
            // A single read call fills the buffer and only the first readBytes bytes are decoded.
            // An empty file reads 0 bytes, leaving contents empty, so the loop never runs and load
            // returns true with all six lists empty.
            int readBytes = inputStream.read(buffer);
            inputStream.close();
            // No charset is given, so the bytes are decoded with the platform default charset.
            String contents = new String(buffer, 0, readBytes);
            
            // All section loaders share this reader, so each one starts exactly where the keyword
            // scan stopped and leaves the reader where the scan continues.
            StringReader reader = new StringReader(contents);
            // Gathers every character read since the last recognized keyword; text between
            // sections, such as comments, just accumulates here and is ignored unless it contains
            // a keyword.
            String keyword = "";
            
            for (int charIndex = 0; charIndex < contents.length(); charIndex++)
            {
                // Appending before testing means a keyword is recognized on the iteration that
                // reads its last character, so the section loader starts right after it.
                keyword += (char)reader.read();
                
                // The branches are tested in this order and the first keyword contained in the
                // buffer wins, so if one keyword's text is part of another, the one listed first
                // is the one handled. contains rescans the whole buffer on each character.
                if (keyword.contains(InputConstants.KEYWORD_FEM))
                {
                    // On success the buffer is emptied so the keyword just handled cannot match
                    // again on the next character and trigger a second parse.
                    if (loadFEMInfo(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading the FEM info!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_NODES_START))
                {
                	// Which node layout is read depends on femApproach, so the FEM section must
                	// already have been read in this or an earlier load.
                	if (loadNodes(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading nodes!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_ELEMENTS_START))
                {
                	// Element node numbers are resolved against nodeList, so nodes must be loaded
                	// before this section.
                	if (loadElements(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading elements!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_BORDERS_START))
                {
                    // Each border keeps its position in this section as its index, which
                    // calculations later use to refer to it.
                    if (loadBorders(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading borders!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_CTAB_START))
                {
                    // Ctab node numbers, like element ones, must already exist in nodeList.
                    if (loadCtabs(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading a ctab!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_CALCULATION_START))
                {
                	// The same start keyword also separates conditions inside one calculation;
                	// loadCalculation consumes those repeats itself, so here it only marks the
                	// beginning of a new calculation.
                	if (loadCalculation(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading a calculation!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_MEMBRANE_CIRCLE_CENTER))
                {
                    // The membrane and spanner scalar loaders store -1 or -1.0 for a malformed
                    // value instead of returning false, so these branches fail only if an
                    // exception is thrown inside the loader.
                    if (loadMembraneCircleCenter(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Membrane Circle Center!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_MEMBRANE_CIRCLE_RADIUS1))
                {
                    if (loadMembraneCircleRadius1(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Membrane Circle Radius 1!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_MEMBRANE_CIRCLE_RADIUS2))
                {
                    if (loadMembraneCircleRadius2(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Membrane Circle Radius 2!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_MEMBRANE_CIRCLE_SECTIONS))
                {
                    if (loadMembraneCircleSections(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Membrane Circle Sections!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_MEMBRANE_CIRCLE_CONDITION))
                {
                    if (loadMembraneCircleCondition(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Membrane Circle Border Condition!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_SPANNER_FORCES_START))
                {
                	// Force node numbers must already exist in nodeList; the forces loader fails
                	// on an unknown one.
                	if (loadSpannerForces(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Spanner Forces!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_SPANNER_MATERIAL_CONSTANT_H))
                {
                    // The H keyword is tested before the E, V and
                    // KEYWORD_SPANNER_MATERIAL_CONSTANT_MAXSPANNUNG keywords, so if its text is
                    // part of one of theirs this branch takes the match.
                    if (loadSpannerMaterialConstantH(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Spanner Material Constant H!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_SPANNER_MATERIAL_CONSTANT_E))
                {
                	if (loadSpannerMaterialConstantE(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Spanner Material Constant E!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_SPANNER_MATERIAL_CONSTANT_V))
                {
                	if (loadSpannerMaterialConstantV(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Spanner Material Constant V!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_SPANNER_MATERIAL_CONSTANT_MAXSPANNUNG))
                {
                	// The KEYWORD_SPANNER_MATERIAL_CONSTANT_MAXSPANNUNG keyword fills
                	// spannerMaterialConstantHS.
                	if (loadSpannerMaterialConstantHS(reader) == true)
                    {
                        keyword = "";
                    }
                    else
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Loading file failed while reading Spanner Material Constant HS!");                            
                        }
                        
                        return(false);
                    }
                }
                else if (keyword.contains(InputConstants.KEYWORD_END))
                {
                	// Returning here ignores any text after the end keyword.
                	return(true);
                }
            }        
        }
        catch (Exception e)
        {
            // Any exception ends the load with false. If the file could not be opened, the lists
            // still hold the previous load's data; otherwise they hold whatever was parsed before
            // the failure.
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Loading file failed: " + inFile.getName(), e);
            }
            
            return(false);
        }
        
        // Reached when the scan runs out of characters without meeting the end keyword; that still
        // counts as success.
        return(true);
    }
    
    /**
     * Always returns true: if the number cannot be read, femApproach becomes -1 and the failure
     * only shows up later, when a nodes section is loaded.
     */
    protected boolean loadFEMInfo(StringReader reader)
    {
        femApproach = readInteger(reader);
        
        if (localLogger.isEnabledFor(Level.INFO))
        {
            localLogger.log(Level.INFO, "Loading - FEM Approach: " + femApproach + " ...");
        }
        
        return(true);
    }
    
    protected boolean loadNodes(StringReader reader)
    {
        // readInteger returns -1 for anything but plain digits followed by whitespace, so a
        // negative count cannot be read and -1 here always means a syntax error.
        int fullNumberOfNodes = readInteger(reader);
        
        if (fullNumberOfNodes == -1)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Syntax Error while loading the amount of nodes from the file!");
            }
            
            return(false);
        }
        
        int realNumberOfNodes = -1;
        
        // Approaches 3 and up carry a second count, the number of nodes actually listed in the
        // file; the remaining numbers up to the full count become pseudo nodes.
        if (femApproach >= 3)
        {
	        realNumberOfNodes = readInteger(reader);
	        
	        if (realNumberOfNodes == -1)
	        {
	            if (localLogger.isEnabledFor(Level.ERROR))
	            {
	                localLogger.log(Level.ERROR, "Syntax Error while loading the amount of REAL nodes from the file!");
	            }
	            
	            return(false);
	        }
	        
	        if (localLogger.isEnabledFor(Level.INFO))
	        {
	            localLogger.log(Level.INFO, "Loading " + fullNumberOfNodes + " nodes from the file. Non-pseudo-Nodes: " + realNumberOfNodes + " ...");
	        }
        }
        else
        {
        	if (localLogger.isEnabledFor(Level.INFO))
	        {
	            localLogger.log(Level.INFO, "Loading " + fullNumberOfNodes + " nodes from the file...");
	        }
        }
        
        boolean successfullyLoadedNodes = false;
        
        // femApproach values other than 2 or at least 3, including the initial -1, leave
        // successfullyLoadedNodes false, so the load fails with only a debug message from this
        // method.
        if (femApproach == 2)
        {
	        successfullyLoadedNodes = loadNodesLinear(reader, fullNumberOfNodes);
        }
        else if (femApproach >= 3)
        {
        	successfullyLoadedNodes = loadNodesQuadratic(reader, fullNumberOfNodes, realNumberOfNodes);
        }
        
        if (!successfullyLoadedNodes)
        {
        	if (localLogger.isEnabledFor(Level.DEBUG))
            {
                localLogger.log(Level.DEBUG, "Failure while loading nodes from the file !");
            }
        }
        
        return(successfullyLoadedNodes);
    }
    
    /**
     * Reads numberOfNodes coordinate pairs "x y" with no index column and numbers them 1, 2, 3 by
     * position. readDouble failures come back as -1.0 and are stored as coordinates, so this
     * returns true whenever it finishes.
     */
    protected boolean loadNodesLinear(StringReader reader, int numberOfNodes)
    {
    	for (int nodeIndex = 1; nodeIndex <= numberOfNodes; nodeIndex++)
        {
            //nodes are numbered in the order they appear in the file
        	double xValue = readDouble(reader);
            double yValue = readDouble(reader);
                
            Node node = new Node(nodeIndex, xValue, yValue, false);
            
            nodeList.setNode(node);
        }
        
        return(true);
    }
    
    /**
     * Reads realNumberOfNodes lines of "index x y" and then appends pseudo nodes up to
     * fullNumberOfNodes. For example full 9 and real 6 give nodes 1 to 6 from the file and nodes
     * 7, 8 and 9 flagged as pseudo at (0, 0).
     */
    protected boolean loadNodesQuadratic(StringReader reader, int fullNumberOfNodes, int realNumberOfNodes)
    {
    	for (int nodeIndex = 1; nodeIndex <= realNumberOfNodes; nodeIndex++)
    	{
    		// The index column is only checked for a syntax error; its value is not used, and each
    		// node takes the loop counter as its number, so nodes are numbered by their order in
    		// the file.
    		int index = readInteger(reader);
    		
    		if (index == -1)
    		{
    			if (localLogger.isEnabledFor(Level.ERROR))
    			{
    				localLogger.log(Level.ERROR, "Syntax Error while loading the index of node number: " + nodeIndex);
    			}
    			
    			return(false);
    		}
    			
    		double xValue = readDouble(reader);
    		double yValue = readDouble(reader);
    			
    		Node node = new Node(nodeIndex, xValue, yValue, false);
    		nodeList.setNode(node);
    	}
    	
    	//now we add the "pseudo" nodes
    	for (int nodeIndex = realNumberOfNodes + 1; nodeIndex <= fullNumberOfNodes; nodeIndex++)
    	{
    		//pseudo nodes get consecutive indices and placeholder coordinates
    		Node pseudoNode = new Node(nodeIndex, 0.0, 0.0, true);
    		// When realNumberOfNodes is equal to or above fullNumberOfNodes the loop adds no
    		// pseudo nodes.
    		nodeList.setNode(pseudoNode);
    	}
    	
    	return(true);
    }
    
    /**
     * Reads two counts whose sum is the number of elements, then each element as a run of
     * space-separated node numbers ended by a tab, line feed or carriage return. Elements are
     * numbered 1 upward by position, and the node count of the run fixes the element type.
     */
    protected boolean loadElements(StringReader reader)
    {
        try {
	    	int numberOfElements = readInteger(reader);
	    	
	    	if (numberOfElements == -1)
	    	{
	    		if (localLogger.isEnabledFor(Level.ERROR))
	    		{
	    			localLogger.log(Level.ERROR, "Syntax Error while loading the amount of elements from the file!");
	    		}
	    		
	    		return(false);
	    	}
	    	
	    	int secondNumberOfElements = readInteger(reader);
	    	
	    	if (secondNumberOfElements == -1)
	    	{
	    		if (localLogger.isEnabledFor(Level.ERROR))
	    		{
	    			localLogger.log(Level.ERROR, "Syntax Error while loading the amount of elements from the file!");
	    		}
	    		
	    		return(false);
	    	}
	    	
	    	// For example counts 4 and 2 make the loop below read six elements, numbered 1 to 6.
	    	numberOfElements += secondNumberOfElements;
	    	
	    	if (localLogger.isEnabledFor(Level.INFO))
	        {
	            localLogger.log(Level.INFO, "Loading " + numberOfElements + " elements from the file ...");
	        }
	    	
	    	int elementIndex = 1;
	    	// One scratch list is cleared and refilled for each element, which is why each element
	    	// is built from elementNodes.clone() instead of the list itself.
	    	NodeList elementNodes = new NodeList();
	    	
	    	while (elementIndex <= numberOfElements)
	    	{
	    		boolean elementComplete = false;
	    		elementNodes.clear();
	    		
	    		while (!elementComplete)
	    		{	    			
	    			// readInteger leaves the reader on the whitespace character that ended the
	    			// number, so the check below sees the separator that followed it.
	    			int nodeIndex = readInteger(reader);
	    			
	    			if (nodeIndex == -1)
	        		{
	        			if (localLogger.isEnabledFor(Level.ERROR))
	        	        {
	        	            localLogger.log(Level.ERROR, "Syntax Error while loading a node index for element number: " + elementIndex);
	        	        }
	        			
	        			return(false);
	        		}
	        		
	        		// A node number not present in nodeList fails the whole section.
	        		Node elementNode = nodeList.getNode(nodeIndex);
	        		
	        		if (elementNode != null)
	        		{
	        			//add node for element
	        			elementNodes.setNode(elementNode);
	        		}
	        		else
	        		{
	        			if (localLogger.isEnabledFor(Level.ERROR))
	                    {
	                        localLogger.log(Level.ERROR, "Error while loading element number: " + elementIndex + " No node found with the specified index: " + nodeIndex);
	                    }
	                    
	                    return(false);
	        		}
	        		
	        		// Spaces after a number are skipped, with a mark set before each further read.
	        		// For "5 6 7\n", after 5 the loop reads ' ' then '6', stops, and reset returns
	        		// to the mark before '6'; after 7 the first character read is '\n', which
	        		// completes the element.
	        		char checkWhitespace = (char)reader.read();
	        		
	        		while (checkWhitespace == ' ')
	        		{
	        			reader.mark(0);
	        			checkWhitespace = (char)reader.read();
	        		}
	        		
	        		// Only a tab or line break ends an element, so node numbers within one element
	        		// must be separated by spaces; a tab between them closes the element early
	        		// with too few nodes.
	        		if ((checkWhitespace == '\t') || (checkWhitespace == '\n') || (checkWhitespace == '\r'))
	        		{
	        			//the element has all the nodes and is complete
	        			//so add the element and increment the elementCounter
	        			int elementType = -1;
	        			
	        			// Three or six nodes give type 3 and four or eight give type 4, whatever
	        			// femApproach is; any other count, such as 5, fails the section.
	        			if ((elementNodes.size() == 3) || (elementNodes.size() == 6))
	        			{
	        				//triangle
	        				elementType = 3;
	        			}
	        			else if ((elementNodes.size() == 4) || (elementNodes.size() == 8))
	        			{
	        				//quadrilateral
	        				elementType = 4;
	        			}
	        			else
	        			{
	        				if (localLogger.isEnabledFor(Level.ERROR))
	    	    			{
	    	    				localLogger.log(Level.ERROR, "Error while determining element type while loading elements from file !");
	    	    			}
	    	    				
	    	    			return(false);
	        			}
	        			
	        			Element element = new Element(elementIndex, elementType, (NodeList)elementNodes.clone());
	        			elementComplete = true;
	        			elementList.setElement(element);
	        		}
	        		else
	        		{
	        			// Any other character, such as the first digit of the next node number, is
	        			// pushed back by returning to the last mark so readInteger reads it again.
	        			reader.reset();
	        		}
	    		}
	    		
	    		elementIndex++;
	    	}
        }
        catch (Exception e)
        {
        	// Exceptions from the reader, clone or the constructors end the section with false;
        	// elements added before the failure stay in elementList.
        	if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading elements from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Reads the border count, then for each border skips any text up to the border keyword and
     * reads a node count followed by that many node numbers. Borders are numbered 1 upward by
     * position.
     */
    protected boolean loadBorders(StringReader reader)
    {
        try
        {
            int numberOfBorders = readInteger(reader);

            if (numberOfBorders == -1)
            {
                if (localLogger.isEnabledFor(Level.ERROR))
                {
                    localLogger.log(Level.ERROR, "Syntax Error while loading the amount of borders from the file!");
                }
                
                return(false);
            }
            
            if (localLogger.isEnabledFor(Level.INFO))
	        {
	            localLogger.log(Level.INFO, "Loading " + numberOfBorders + " borders from the file" +
	            		" ...");
	        }
            
	        NodeList borderNodes = new NodeList();
	        
	        for(int borderIndex = 1; borderIndex <= numberOfBorders; borderIndex++)
	        {
	        	boolean borderComplete = false;
	        	borderNodes.clear();
	        	
	        	String keyword = "";
	        	
	            while (!borderComplete)
	            {
	                // Characters before the border keyword are discarded one by one; reaching the
	                // end of the text first throws EOFException, which the catch turns into false.
	                int nextChar = reader.read();
	                
	                if (nextChar == -1)
	                {
	                    throw new EOFException("No RAND found for border: " + borderIndex);
	                }
	                
	                keyword += (char)nextChar;
	                
	                if (keyword.contains(InputConstants.KEYWORD_BORDER))
	                {
	                    int numberOfBorderNodes = readInteger(reader);
	        			
	        			if (numberOfBorderNodes == -1)
	        			{
	        				if (localLogger.isEnabledFor(Level.ERROR))
		                    {
		                        localLogger.log(Level.ERROR, "Syntax Error while loading the amount of nodes in border: " + borderIndex);
		                    }
		                    
		                    return(false);
	        			}
	                    
	                    // A count of 0 gives a border with no nodes. Unlike element node numbers,
	                    // these may be separated by any whitespace, since readInteger skips it.
	                    for (int borderNodeIndex = 0; borderNodeIndex < numberOfBorderNodes; borderNodeIndex++)
	                    {
	                    	int border_Node = readInteger(reader);
	                        
	                        if (border_Node == -1)
	                        {
	                            if (localLogger.isEnabledFor(Level.ERROR))
	                            {
	                                localLogger.log(Level.ERROR, "Syntax Error while loading the border node index in border: " + borderIndex);
	                            }
	                            
	                            return(false);
	                        }
	                        
	                        Node node = nodeList.getNode(border_Node);
	                        
	                        if (node != null)
	                        {
	                            //add node for border
	                        	borderNodes.setNode(node);
	                        }
	                        else
	                        {
	                            if (localLogger.isEnabledFor(Level.ERROR))
	                            {
	                                localLogger.log(Level.ERROR, "Error while loading border number: " + borderIndex + " No node found with the specified index: " + border_Node);
	                            }
	                            
	                            return(false);
	                        }
	                    }
	                    
	                    // borderNodes is reused across borders, so each Border receives its clone
	                    // rather than the list itself.
	                    Border border = new Border(borderIndex, (NodeList)borderNodes.clone());
	        			borderList.setBorder(border);
	                    
	                    keyword = "";
	                    borderComplete = true;
	                }
	            }
	        }
	        
	        if (localLogger.isEnabledFor(Level.INFO))
	        {
	            localLogger.log(Level.INFO, "Loading borders complete");
	        }
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading borders from the file !", e);
            }
            
            return(false);
        }
        
	    return(true);
    }
    
    /**
     * Reads a count, then three node numbers per ctab in the order left, middle, right, numbering
     * ctabs 1 upward by position.
     */
    protected boolean loadCtabs(StringReader reader)
    {
        try
        {
            int numberOfCtabs = readInteger(reader);
            
            if (numberOfCtabs == -1)
            {
                if (localLogger.isEnabledFor(Level.ERROR))
                {
                    localLogger.log(Level.ERROR, "Syntax Error while loading the amount of ctabs from the file!");
                }
                
                return(false);
            }
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loading " + numberOfCtabs + " ctabs from the file" +
                        " ...");
            }
            
            for (int ctabIndex = 1; ctabIndex <= numberOfCtabs; ctabIndex++)
            {
            	// The three numbers are not compared with readInteger's -1 failure value; it is
            	// passed to getNode like any other number, and the null check below is the only
            	// test.
            	int leftNodeIndex = readInteger(reader);
            	int midNodeIndex = readInteger(reader);
            	int rightNodeIndex = readInteger(reader);
            	
            	Node leftNode = nodeList.getNode(leftNodeIndex);
            	Node midNode = nodeList.getNode(midNodeIndex);
            	Node rightNode = nodeList.getNode(rightNodeIndex);
            	
            	if ((leftNode == null) || (midNode == null) || (rightNode == null))
            	{
            		if (localLogger.isEnabledFor(Level.ERROR))
            		{
            			localLogger.log(Level.ERROR, "Error while loading ctab number: " + ctabIndex + " No node found with one of the specified indexes: " + leftNodeIndex + " " + midNodeIndex + " " + rightNodeIndex);
            		}
            		
            		return(false);
            	}
            	
                CTab newCTab = new CTab(ctabIndex, leftNode, midNode, rightNode);
                ctabList.setCTab(newCTab);
            }
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading ctabs from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Reads one calculation as pairs of border number and condition value, each followed by either
     * the calculation start keyword, meaning another pair follows, or the end keyword, which
     * closes it. For example "1 0,5", start keyword, "2 1.0", end keyword gives conditions (border
     * 1, 0.5) and (border 2, 1.0).
     */
    protected boolean loadCalculation(StringReader reader)
    {
        try
        {
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loading calculation from the file ...");
            }
            
            ArrayList<Condition> conditionList = new ArrayList<Condition>();
            
            boolean calculationComplete = false;
            
            while (!calculationComplete)
            {
            	int borderIndex = readInteger(reader);
                
                if (borderIndex == -1)
                {
                    if (localLogger.isEnabledFor(Level.ERROR))
                    {
                        localLogger.log(Level.ERROR, "Syntax Error while loading the border index in a condition");
                    }
                    
                    return(false);
                }
                
                // Borders are looked up by their number from the borders section, so that section
                // must come before the calculation.
                Border border = borderList.getBorder(borderIndex);
                
                if (border != null)
                {
                	double conditionValue = readDouble(reader);
                    
                    // A real condition value of exactly -1.0 cannot be told apart from
                    // readDouble's failure value and is rejected as a syntax error.
                    if (conditionValue == -1.0)
                    {
                        if (localLogger.isEnabledFor(Level.ERROR))
                        {
                            localLogger.log(Level.ERROR, "Syntax Error while loading the condition value!");
                        }
                        
                        return(false);
                    }
                    
                    Condition condition = new Condition(border, conditionValue);
                    conditionList.add(condition);
                    
                    String keyword = "";
                    boolean keywordComplete = false;
                    
                    // Text after the value is skipped until one of the two keywords appears;
                    // running out of text throws EOFException, which the catch turns into false.
                    while (!keywordComplete)
                    {
                        int nextChar = reader.read();
                        
                        if (nextChar == -1)
                        {
                            throw new EOFException("No RECHNEN found for calculation: " + (calculationList.size() + 1));
                        }
                        
                        keyword += (char)nextChar;
                        
                        // The start keyword is tested before the end keyword, so if one's text
                        // contains the other, the start keyword wins.
                        if (keyword.contains(InputConstants.KEYWORD_CALCULATION_START))
                        {
                            //another condition coming
                            keywordComplete = true;
                        }
                        else if (keyword.contains(InputConstants.KEYWORD_CALCULATION_END))
                        {
                            //calculation complete
                            calculationComplete = true;
                            keywordComplete = true;
                        }
                    }
                }
                else
                {
                    if (localLogger.isEnabledFor(Level.ERROR))
                    {
                        localLogger.log(Level.ERROR, "Error while loading conditon. No border found with the specified index: " + borderIndex);
                    }
                    
                    return(false);
                }
            }
            
            // The id is taken from the list size, so calculations are numbered by their order in
            // the file, starting at 1 after load clears the list.
            int calculationId = calculationList.size() + 1;
            // ArrayList.clone makes a shallow copy, so the Calculation gets its own list holding
            // the same Condition objects; the cast to List<Condition> is unchecked.
            calculationList.add(new Calculation(calculationId, (List<Condition>)conditionList.clone()));
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Done loading: " + conditionList.size() + " conditions for calculation: " + calculationId);
            }        
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading conditions for a calculation from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Reads two numbers, x then y. readDouble catches its own exceptions, so a malformed
     * coordinate is stored as -1.0 and the method still returns true.
     */
    protected boolean loadMembraneCircleCenter(StringReader reader)
    {
    	try
        {
            double centerX = readDouble(reader);
            double centerY = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Membrane Circle Center from the file: (x/y) " + centerX + " / " + centerY + " ...");
            }
            
            membraneCircleCenterX = centerX;
            membraneCircleCenterY = centerY;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading membrane circle center from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Stores one readDouble value; a malformed value becomes -1.0 instead of a failure.
     */
    protected boolean loadMembraneCircleRadius1(StringReader reader)
    {
    	try
        {
            double radius1 = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Membrane Circle Radius1 from the file: " + radius1 + " ...");
            }
            
            membraneCircleRadius1 = radius1;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading membrane circle radius1 from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Same pattern as radius 1, writing membraneCircleRadius2.
     */
    protected boolean loadMembraneCircleRadius2(StringReader reader)
    {
    	try
        {
            double radius2 = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Membrane Circle Radius2 from the file: " + radius2 + " ...");
            }
            
            membraneCircleRadius2 = radius2;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading membrane circle radius2 from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Read with readInteger, so the count must be plain digits; a sign, decimal point or
     * overflowing value stores -1.
     */
    protected boolean loadMembraneCircleSections(StringReader reader)
    {
    	try
        {
            int sections = readInteger(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Membrane Circle Sections from the file: " + sections + " ...");
            }
            
            membraneCircleSections = sections;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading membrane circle sections from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * The value may use a decimal comma, which readDouble turns into a point.
     */
    protected boolean loadMembraneCircleCondition(StringReader reader)
    {
    	try
        {
            double borderCondition = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Membrane Circle Border Condition from the file: " + borderCondition + " ...");
            }
            
            membraneCircleCondition = borderCondition;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading membrane circle condition from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Reads the force count. For each force it skips text up to KRAFT, then reads "nodeId x y".
     * Forces are numbered on from the forces already loaded, so a second NK section adds to the
     * first.
     */
    protected boolean loadSpannerForces(StringReader reader)
    {
    	try
        {
            int numberOfForces = readInteger(reader);
            
            if (numberOfForces == -1)
            {
                if (localLogger.isEnabledFor(Level.ERROR))
                {
                    localLogger.log(Level.ERROR, "Syntax Error while loading the amount of forces from the file!");
                }
                
                return(false);
            }
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loading " + numberOfForces + " forces from the file" +
                        " ...");
            }
            
            // Each force is announced by the force keyword; anything before it is skipped, and
            // reaching the end of the text throws EOFException, which the catch turns into false.
            for (int forceIndex = 1; forceIndex <= numberOfForces; forceIndex++)
            {
            	boolean forceComplete = false;
                
                String keyword = "";
            	
                while (!forceComplete)
                {
                	int nextChar = reader.read();
                	
                	if (nextChar == -1)
                	{
                		throw new EOFException("No KRAFT found for force: " + forceIndex);
                	}
                	
                	keyword += (char)nextChar;
                	
                	if (keyword.contains(InputConstants.KEYWORD_SPANNER_FORCE))
                    {
                		// After the keyword come the node number and the x and y components; each
                		// is checked against its failure value, so a real component of -1.0 is
                		// rejected as well.
                		int nodeId = readInteger(reader);
                        
                        if (nodeId == -1)
                        {
                            if (localLogger.isEnabledFor(Level.ERROR))
                            {
                                localLogger.log(Level.ERROR, "Syntax Error while loading the node ID of the force: " + nodeId);
                            }
                            
                            return(false);
                        }
                        
                        double xValue = readDouble(reader);
                        
                        if (xValue == -1.0)
                        {
                            if (localLogger.isEnabledFor(Level.ERROR))
                            {
                                localLogger.log(Level.ERROR, "Syntax Error while loading the x-value of the force: " + xValue);
                            }
                            
                            return(false);
                        }
                        
                        double yValue = readDouble(reader);
                        
                        if (yValue == -1.0)
                        {
                            if (localLogger.isEnabledFor(Level.ERROR))
                            {
                                localLogger.log(Level.ERROR, "Syntax Error while loading the y-value of the force: " + yValue);
                            }
                            
                            return(false);
                        }
                        
                        Node forceNode = nodeList.getNode(nodeId);
                        
                        // As with elements and borders, an unknown node id fails the load.
                        if (forceNode == null)
                        {
                            if (localLogger.isEnabledFor(Level.ERROR))
                            {
                                localLogger.log(Level.ERROR, "Error while loading force number: " + forceIndex + " No node found with the specified index: " + nodeId);
                            }
                            
                            return(false);
                        }

                        Force force = new Force(spannerForceList.size() + 1, xValue, yValue, forceNode);
                        // load clears spannerForceList, so only forces of this file are kept.
                        spannerForceList.setForce(force);
                        keyword = "";
                        forceComplete = true;
                    }
                }            	 
            }
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loading Forces complete");
            }
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading forces from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Stores the value read for the E keyword; a malformed value is kept as -1.0.
     */
    protected boolean loadSpannerMaterialConstantE(StringReader reader)
    {
    	try
        {
            double materialConstantE = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Spanner Material Constant E from the file: " + materialConstantE + " ...");
            }
            
            spannerMaterialConstantE = materialConstantE;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading the Spanner Material Constant E from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Stores the value read for the V keyword; a malformed value is kept as -1.0.
     */
    protected boolean loadSpannerMaterialConstantV(StringReader reader)
    {
    	try
        {
            double materialConstantV = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Spanner Material Constant V from the file: " + materialConstantV + " ...");
            }
            
            spannerMaterialConstantV = materialConstantV;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading the Spanner Material Constant V from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Filled from the KEYWORD_SPANNER_MATERIAL_CONSTANT_MAXSPANNUNG section; a malformed value is
     * kept as -1.0.
     */
    protected boolean loadSpannerMaterialConstantHS(StringReader reader)
    {
    	try
        {
            double materialConstantHS = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Spanner Material Constant HS from the file: " + materialConstantHS + " ...");
            }
            
            spannerMaterialConstantHS = materialConstantHS;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading the Spanner Material Constant HS from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Stores the value read for the H keyword; a malformed value is kept as -1.0.
     */
    protected boolean loadSpannerMaterialConstantH(StringReader reader)
    {
    	try
        {
            double materialConstantH = readDouble(reader);
            
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO, "Loaded Spanner Material Constant H from the file: " + materialConstantH + " ...");
            }
            
            spannerMaterialConstantH = materialConstantH;
            
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while loading the Spanner Material Constant H from the file !", e);
            }
            
            return(false);
        }
        
        return(true);
    }
    
    /**
     * Skips leading whitespace, gathers consecutive decimal digits, and stops at the first
     * whitespace after them, returning -1 for any other character. For "  42\n" it skips two
     * spaces, reads 4 and 2, and returns 42 with the reader back on '\n'. There is no sign, so -1
     * only ever means failure.
     */
    protected int readInteger(StringReader reader)
    {
        try
        {
            String valueString = "";
            boolean valueStarted = false;
            boolean valueComplete = false;
            boolean isError = false;
            
            while (!valueComplete && !isError)
            {
                // A mark before every read lets the terminating whitespace be pushed back;
                // StringReader ignores the read-ahead limit of 0.
                reader.mark(0);
                char nextChar = (char)reader.read();
                
                // Character.isDigit also accepts non-ASCII decimal digits, which Integer.parseInt
                // understands as well.
                if (Character.isDigit(nextChar))
                {
                    valueString += nextChar;
                    valueStarted = true;
                }
                else if (Character.isWhitespace(nextChar))
                {
                    // Whitespace before the first digit is skipped, including line breaks, so a
                    // value may start on a later line.
                    if (valueStarted)
                    {
                        valueComplete = true;
                        // Pushing the whitespace back leaves it for the caller; loadElements
                        // relies on this to see whether a space or a line break followed the
                        // number.
                        reader.reset();
                    }
                }
                else
                {
                    //found something that cannot be part of a integer
                    //so we have encountered an error
                    isError = true;
                }
            }
            
            // The offending character has been consumed, not pushed back.
            if (isError)
            {
                return(-1);
            }
            else
            {
                if (valueComplete)
                {
                    // Integer.parseInt throws for values over Integer.MAX_VALUE, such as
                    // 3000000000; the catch logs it and the method returns -1.
                    return(Integer.parseInt(valueString));
                }
            }
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while reading Integer from StringReader !", e);
            }
        }
        
        // Reached only after an exception, since the loop ends only with either an error or a
        // complete value.
        return(-1);
    }
    
    /**
     * Works like readInteger but also accepts ',', '.' and '-' anywhere in the number, then turns
     * commas into points before parsing. For "-3,25 " it returns -3.25. Any failure, including
     * text such as "1-2" that parseDouble rejects, returns -1.0, the same as a genuine value of
     * -1.0.
     */
    protected double readDouble(StringReader reader)
    {
        try
        {
            String valueString = "";
            boolean valueStarted = false;
            boolean valueComplete = false;
            boolean isError = false;
            
            while (!valueComplete && !isError)
            {
                reader.mark(0);
                char nextChar = (char)reader.read();
                
                // Exponents, a leading '+' or words such as NaN are not accepted and end the read
                // with -1.0.
                if ((Character.isDigit(nextChar)) || (nextChar == ',') || (nextChar == '.') || (nextChar == '-'))
                {
                    valueString += nextChar;
                    valueStarted = true;
                }
                else if (Character.isWhitespace(nextChar))
                {
                    if (valueStarted)
                    {
                        valueComplete = true;
                        reader.reset();
                    }
                }
                else
                {
                    //found something that cannot be part of a number
                    //so we have encountered an error
                    isError = true;
                }
            }
            
            if (isError)
            {
                return(-1.0);
            }
            else
            {
                if (valueComplete)
                {
                	// Every comma becomes a point, so "1,5" reads as 1.5, while "1,234.5" becomes
                	// "1.234.5" and fails parsing.
                	valueString = valueString.replace(',', '.');
                    return(Double.parseDouble(valueString));
                }
            }
        }
        catch (Exception e)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR, "Error while reading Integer from StringReader !", e);
            }
        }
        
        // Reached only after an exception from parsing or the reader.
        return(-1.0);
    }
    
    /**
     * These getters return the loader's own lists, not copies. The next call to load clears all of
     * them.
     */
    public NodeList getNodes()
    {
        return(this.nodeList);
    }
    
    public ElementList getElements()
    {
        return(this.elementList);
    }
    
    public BorderList getBorders()
    {
    	return(this.borderList);
    }
    
    public CTabList getCTabs()
    {
    	return(this.ctabList);
    }
    
    public List<Calculation> getCalculations()
    {
        return(this.calculationList);
    }
    
    /**
     * Returns -1 until a file with an FEM section has been loaded; load does not reset it between
     * files.
     */
    public int getFEMApproach()
    {
    	return(this.femApproach);
    }
    
    public double getMembraneCircleCenterX()
    {
    	return(this.membraneCircleCenterX);
    }
    
    public double getMembraneCircleCenterY()
    {
    	return(this.membraneCircleCenterY);
    }
    
    public double getMembraneCircleRadius1()
    {
    	return(this.membraneCircleRadius1);
    }
    
    public double getMembraneCircleRadius2()
    {
    	return(this.membraneCircleRadius2);
    }
    
    public int getMembraneCircleSections()
    {
    	return(this.membraneCircleSections);
    }
    
    /**
     * Like the other scalar getters, returns 0 for a value never present in any loaded file, or
     * the last value read, even when that came from an earlier file.
     */
    public double getMembraneCircleCondition()
    {
    	return(this.membraneCircleCondition);
    }
    
    public ForceList getSpannerForceList()
    {
    	// Forces are numbered 1 upward in file order and hold node objects taken from the node
    	// list.
    	return(this.spannerForceList);
    }
    
    public double getSpannerMaterialConstantE()
    {
    	return(this.spannerMaterialConstantE);
    }
    
    public double getSpannerMaterialConstantV()
    {
    	return(this.spannerMaterialConstantV);
    }
    
    public double getSpannerMaterialConstantHS()
    {
    	// Holds the value read under the KEYWORD_SPANNER_MATERIAL_CONSTANT_MAXSPANNUNG keyword.
    	return(this.spannerMaterialConstantHS);
    }
    
    public double getSpannerMaterialConstantH()
    {
    	return(this.spannerMaterialConstantH);
    }
}
