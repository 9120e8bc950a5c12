package fhm.edu.fem.calc.objects;

public class Node {
	
	protected int			id					= -1;
	/**
	 * This stays 0 until setAliasId is called.
	 */
	protected int			aliasId				= 0;
	protected double 		x					= -1d,
							y					= -1d,
							xOriginal			= -1d,
							yOriginal			= -1d;
	protected boolean		isPseudoNode		= false;
	
	/**
	 * 
	 * This is a representation of a node in the finite element model
	 * 
	 * <p>
	 * The alias-ID is a sequential identification number in contrast
	 * to the ID whereas the id can have "missing" numbers
	 * 
	 * @param id			the numerical ID of the node
	 * @param x				the x value (in the model)
	 * @param y				the y value (int the model)
	 * @param isPseudoNode	only for the 3-point element
	 */
	public Node(int id, double x, double y, boolean isPseudoNode) {
		super();
		this.id = id;
		this.x	= x;
		this.y	= y;
		// doesnt change
		this.xOriginal	= x;
		this.yOriginal	= y;
		this.isPseudoNode = isPseudoNode;
	}

	/**
	 * 
	 * Returns the ID
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 
	 * Receives the alias ID
	 * 
	 * @return
	 */
	public int getAliasId() {
		return aliasId;
	}
	
	/**
	 * 
	 * Set a new alias ID
	 * 
	 * @param newId
	 */
	public void setAliasId(int newId) {
		this.aliasId	= newId;
	}	
	
	/**
	 * 
	 * Returns the X component
	 * 
	 * @return the x component
	 */
	public double getX() {
		return x;
	}
	
	/**
	 * 
	 * Returns the Y component
	 * 
	 * @return the y component
	 */
	public double getY() {
		return y;
	}

	/**
	 * 
	 * True if this is a pseudo node
	 * 
	 * @return true pseudoNode
	 */
	public boolean isPseudoNode() {
		return isPseudoNode;
	}

	public String toString() {
		return "[Node id=" + id + " aliasId = " + aliasId + " x=" + x + " y=" + y + "]";
	}

	/**
	 * 
	 * Return true if two nodes are equal
	 * 
	 * @param obj another node for comparison
	 * @return true if two nodes are equal
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Node)) {
			return false;
		}
		Node node = (Node)obj;
		
		// Equality uses the id, the current x and y, and the pseudo flag, but not aliasId or the
		// originals. After setX or setY, a node no longer equals a copy taken earlier, which
		// changes what NodeList.contains finds.
		if (id != node.getId()) {
			return false;
		}
		if (x != node.getX()) {
			return false;
		}
		if (y != node.getY()) {
			return false;
		}
		if (isPseudoNode != node.isPseudoNode()) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * Clones the existing node
	 */
	public Object clone()	{
		// The constructor sets xOriginal and yOriginal to the current x and y, so the source's
		// originals are copied over afterwards.
		Node	cloneNode = new Node(this.id, this.x, this.y, this.isPseudoNode);
		cloneNode.setAliasId(this.aliasId);
		cloneNode.setXOriginal(this.xOriginal);
		cloneNode.setYOriginal(this.yOriginal);
		return cloneNode;
	}
	
	
	/**
	 * 
	 * Sets a new X value
	 * 
	 * @param x the new x value
	 */
	public void setX(double x) {
		this.x	= x;
	}
	
	/**
	 * 
	 * Sets a new Y value
	 * 
	 * @param y the new y value
	 */
	public void setY(double y) {
		this.y	= y;
	}
	
	public double getXOriginal() {
		return xOriginal;
	}

	public void setXOriginal(double original) {
		xOriginal = original;
	}

	public double getYOriginal() {
		return yOriginal;
	}

	public void setYOriginal(double original) {
		yOriginal = original;
	}
}
