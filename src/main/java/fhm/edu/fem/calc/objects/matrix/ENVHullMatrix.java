package fhm.edu.fem.calc.objects.matrix;

import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Logger;

/**
 * List of doubles addressed from index 1. Every accessor subtracts 1 before reaching data, so
 * index 1 is the first stored entry, and index 0 or size() + 1 ends up out of range in data.
 */
public class ENVHullMatrix
{
    protected static Logger localLogger = LoggingManager.getLogger(ENVHullMatrix.class.getName());

    protected ENVVector data = new ENVVector();
	/**
	 * Scratch list that enlargeAt clears and refills on each call. The clone constructor leaves it
	 * empty in the copy.
	 */
	protected ENVVector enlargeVector = new ENVVector();
	
	// Default Constructor
	protected ENVHullMatrix()
	{
	}	
	
	// Matrix Constructor
	public ENVHullMatrix(int size)
	{
	    // Fill Array with empty Entries
	    for(int i=1;i<=size;i++)
	    {
	        data.add(0.0);
	    }
	}
	
	// Clone Constructor
	public ENVHullMatrix(ENVHullMatrix env)
	{
	    data = (ENVVector)env.getData().clone();
	}
	
	/**
	 * Inserts the value at the given index.
	 */
	public void add(int index,double value)
	{
		data.add(index-1,value);
	}

	/**
	 * Sets the value to the given index.
	 */
	public double set(int index,double value)
	{
		return ((Double)data.set(index-1,value)).doubleValue();
	}
	
	/**
     * Gets the value from the given index.
     */
    public double get(int index)
    {
        return ((Double)data.get(index-1)).doubleValue();
    }
	
	/**
	 * Returns the Size of this Array.
	 */
	public int size()
	{
		return data.size();
	}
	
	// Creates a Vector with additional zero entries
	// For enlarging the underlying Vector data
	public void enlargeAt(int index, int difference)
	{
	    // Define EnlargeVector
	    enlargeVector.clear();
	    
	    for(int i=1;i<=difference;i++)
	        enlargeVector.add(0.0);
	    
	    // Inserts difference zeros, so the entry formerly at index moves to index + difference.
	    // Example: enlargeAt(4, 2) on 5 entries gives 7 entries, with the new zeros at 4 and 5.
	    data.addAll(index-1,enlargeVector);
	}
	
	// SCHAETZUNG !!!!
	public long getRequiredMemory()
	{
	    // Estimate only: 8 bytes per stored double, with no per-object or list overhead.
	    long bytes = 0L;
	    
	    // data Vector
	    bytes = bytes + ApplicationConstants.SIZE_DOUBLE * data.size();
	    
	    return bytes;
	}
	
	public ENVVector getData()
	{
	    return data;
	}

	// CLONE
	public Object clone()
	{
	    return new ENVHullMatrix(this);
	}
}
