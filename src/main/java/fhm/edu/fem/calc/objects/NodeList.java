package fhm.edu.fem.calc.objects;

import java.util.ArrayList;
import java.util.Iterator;

public class NodeList {

	protected ArrayList<Node>	nodes				= new ArrayList<Node>();

	
	/**
	 * 
	 * Iterates through the current list and assigns sequential alias IDs to all nodes
	 * that are not contained in the border node list.
	 * 
	 * @param aliasIDCounter starting alias ID
	 * @param borderNodeList the nodes that receive no alias ID
	 * @return the nodes that received an alias ID
	 */
	public NodeList createAliasIDs(int aliasIDCounter, NodeList borderNodeList) {
		
		NodeList	aliasIDNodeList	= new NodeList();
		
		int size = size();
		for (int i=1; i <= size; i++) {
			// Walks the list by position, so ids may have gaps. Example: counter 1, ids 1 to 4,
			// id 2 on the border; ids 1, 3 and 4 get aliases 1, 2 and 3.
			Node currentNode	= getNodeInCorrectOrder(i);
			
			if (!borderNodeList.contains(currentNode)) {
				// set the alias ID
				currentNode.setAliasId(aliasIDCounter);
				aliasIDCounter++;
				
				// fill the new nodeList with the "in-membran" nodes
				aliasIDNodeList.setNode(currentNode);
			}
		}
		return aliasIDNodeList;
	}

        /**
         *
         * Search the local node for a corresponding node
         *
         * @param node the node to look for
         * @return true if the NodeList contains the node
         */
        public boolean contains(Node node) {
	        // ArrayList.contains uses Node.equals, so a match is decided by id, coordinates and
	        // pseudo flag, not by identity.
	        return (nodes.contains(node));
        }

        /**
         * 
         * Adds all elements to the current nodelist
         * 
         * @param list
         */
        public void addAll(NodeList list) {
		// Nodes already present by equals are skipped, but duplicates already in this list are
		// kept.
		for (int i=1; i<=list.size(); i++) {
			Node currentNode	= list.getNodeInCorrectOrder(i);
			if (!this.contains(currentNode)) {
				setNode(currentNode);
			}
		}
	}

	/**
	 * 
	 * Returns the ArrayList of nodes
	 * 
	 * @return the list of nodes
	 */
	public ArrayList<Node> getList() {
		// This is the live backing list, so changes made through it affect this NodeList.
		return nodes;
	}
	
	/**
	 *
	 * Set a new Node and add it to the list
	 *
	 * @param node Node to be added
	 */
	public void setNode(Node node)
	{
		// This appends without checking for duplicates or null. Callers that need unique entries
		// check contains first.
		nodes.add(node);
	}

	/**
	 * 
	 * Returns the node with the provided ID
	 * 
	 * @param nodeIndex	the ID of interest
	 * @return			the node
	 */
	public Node getNode(int nodeIndex)
	{
		Node	tmpNode		= null;
		for (Iterator<Node> it = nodes.iterator(); it.hasNext();) {
			tmpNode	= it.next();
			if ((tmpNode != null) && (nodeIndex == tmpNode.getId()))
			{
				return tmpNode;
			}
		}
		return null;
	}

	/**
	 * 
	 * Sets the center node into the first place of the ArrayList (quadrats are generated out of those 
	 * four elements; important for this class
	 * 
	 * @param node
	 */
	public void setCenterNodeAtBeginning(Node node)
	{
		// Every existing node shifts back one position, so earlier getNodeInCorrectOrder indices
		// move by one.
		nodes.add(0, node);
	}

	/**
	 * 
	 * Returns the node with the provided index.
	 * The first node has the index 1; it is essential to add the nodes in the correct order to the list.
	 * 
	 * @param i					the index of interest
	 * @return					the node
	 * @throws  IndexOutOfBoundsException
	 *             if the index is out of the set range
	 */
	public Node getNodeInCorrectOrder(int i) throws IndexOutOfBoundsException {
		if ((i < 1) || (i > nodes.size())) {
			throw new IndexOutOfBoundsException();
		}		
		return nodes.get(i - 1);
	}

	/**
	 * 
	 * Clears the list
	 * 
	 */
	public void clear()
	{
		nodes.clear();
	}

	/**
	 * Returns the X coordinate of the node
	 * 
	 * @param nodeIndex the index of interest
	 * @return			the x coordinate of the node
	 */
	public double getX(int nodeIndex)
	{
		Node	tmpNode			= getNode(nodeIndex);

		if (tmpNode == null)
		{
			// -1 also means there is no node with that id, which cannot be told apart from a real
			// coordinate of -1.
			return -1;
		}
		
		return tmpNode.getX();	
	}

	/**
	 * Returns the Y coordinate of the node
	 * 
	 * @param nodeIndex the index of interest
	 * @return			the y coordinate of the node
	 */
	public double getY(int nodeIndex)
	{
		Node	tmpNode			= getNode(nodeIndex);

		if (tmpNode == null)
		{
			return -1;
		}
		
		return tmpNode.getY();	
	}
	
	/**
	 * 
	 * Returns the content of the list as an array
	 * 
	 * @return
	 */
	public Object[] toArray() { 
		return nodes.toArray();
	}
	
	/**
	 * 
	 * Returns the size of the nodelist
	 * 
	 * @return the size of the list
	 */
	public int size() {
		return nodes.size();
	}

	/**
	 * 
	 * Clones the local Nodelist (the nodes themselves are shared, not cloned)
	 */
	public Object clone()	{
		NodeList	cloneList	= new NodeList();
		
		Object[]	nodes		= this.toArray();
		
		for (int i=0; i < nodes.length; i++) {
			cloneList.setNode((Node)nodes[i]);
		}
		return cloneList;
	}
}
