package fhm.edu.fem.calc.objects;

import fhm.edu.fem.util.logging.LoggingManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Represents a list of elements (Element) as objects.
 * 
 */
public class ElementList {

	protected static Logger localLogger = LoggingManager.getLogger(ElementList.class.getName());

	/**
     * Internal list to store elements in.
     */
    protected ArrayList<Element> elements = new ArrayList<Element>();
    
    /**
     * Adds Element to internal list.
     * @param element to add to list
     */
    public void setElement(Element element) {
        this.elements.add(element);
    }
    
    /**
     * Gets Element with id elementIndex in this list.
     * @param elementIndex of element to get
     * @return Element with id elementIndex, null if none exists
     */
    public Element getElement(int elementIndex) {
        // Matches on id; null entries are skipped, and with repeated ids the first one added wins.
        Iterator<Element> itElement = elements.iterator();
        Element tmpElement = null;
        
        while(itElement.hasNext()) {
            tmpElement = itElement.next();
            if(tmpElement != null && elementIndex == tmpElement.getId()) {
                return tmpElement;
            }
        }
        
        return null;
    }
    
    /**
     * Gets internal list as array.
     * @return the list of Elements (intern) as array
     */
    public Object[] toArray() {
        return this.elements.toArray(); 
    }
    
    /**
     * Clears this list.
     */
    public void clear() {
        this.elements.clear();
    }
    
    /**
     * Gets the size of internal ElementList.
     * @return the size of internal ElementList
     */
    public int size() {
        return this.elements.size();
    }
    
    /**
     * overrides method clone. Clones the array-based ElementList.
     */
    public Object clone() {
        // Shallow copy: the clone has its own list, but the Element objects are shared.
        ElementList cloneList = new ElementList();
        
        Object elementObjs[] = this.toArray();
        
        for(int i = 0; i < elementObjs.length; i++) {
            cloneList.setElement((Element)elementObjs[i]);
        }
        
        return cloneList;
    }
    
    /**
     * Checks whether a node exists between node a and node b in this ElementList.
     * @param a
     * @param b
     * @return the node existing between a and b, null if none exists
     */
    public Node doesNodeExistBetween(Node a, Node b) {
    	  //Go through each element known..
          for(int i = 1; i <= this.size(); i++) {
              // getElement looks elements up by id, so this loop assumes the ids run from 1 to
              // size() without gaps. An element with a higher id is never visited.
              Element tmpElement = this.getElement(i);
              NodeList nodeList = tmpElement.getNodeList();
              int elementType = tmpElement.getElementType();
              int nodeListSize = -1;
              
              // Only corner nodes count as edge ends; mid nodes follow them in the list.
              if(elementType == 3) {
                  nodeListSize = 3;
              } else if(elementType == 4){
                  nodeListSize = 4;
              }    else {
                  if(localLogger.isEnabledFor(Level.ERROR)) {
                      localLogger.log(Level.ERROR, "Encountered unknown element type. Nodelist size: "
                              + nodeList.size());
                  }
                  // An unknown element type ends the whole search with null, not just this
                  // element.
                  return null;
              }
              //...and all corner nodes of the element
              for(int j = 1; j <= nodeListSize; j++) {
                  // a.equals and b.equals are called, so neither a nor b may be null.
                  Node firstNode = nodeList.getNodeInCorrectOrder(j);
                  Node secNode = null; 
                  //last corner node wraps around to the first one
                  if(j + 1 > nodeListSize) {
                      secNode = nodeList.getNodeInCorrectOrder(1);
                  } else {
                      secNode = nodeList.getNodeInCorrectOrder(j + 1);
                  }
                  //If both nodes form an edge of this element..
                  if((a.equals(firstNode) && b.equals(secNode)) || 
                          (a.equals(secNode) && b.equals(firstNode))) {
                      //The element matches, now check for a node between a and b, i.e. a pseudo node
                      int pseudoNodeIndex = j + elementType;
                      // The mid node of the edge from corner j sits at position j + elementType.
                      // For a 6-node element, the edge between corners 2 and 3 gives position 5.
                      // For an 8-node element, the edge from corner 4 back to 1 gives position 8.
                      // Elements with only corner nodes fail the size check, and the search goes
                      // on.
                      if(pseudoNodeIndex <= nodeList.size() && pseudoNodeIndex >= elementType) {
                          return nodeList.getNodeInCorrectOrder(pseudoNodeIndex);
                      }
                  }
              }
          }
          // Also returned when a and b share an edge but no element on that edge has a mid node.
          return null;
    }
}
