package fhm.edu.fem.calc.objects;

import fhm.edu.fem.calc.objects.matrix.Matrix;

/**
 * Vector of doubles with 1-based public indices over a 0-based array. The size is fixed when the
 * vector is built; nothing here resizes it.
 */
public class Vector implements MathObject {
	
    protected double[] data = null;
    protected int size;
    protected String name = "";

    // **********************************************************************
    // **** constructors
    // **********************************************************************   
    public Vector(String name) {
        // The one-argument form builds a one-element vector holding 0.0, not an empty one.
        this(name, 1);
    }
    
    public Vector(String name, int size) {
        this.name = name;
        this.size = size;
        // Java zero-fills new arrays, so a fresh vector holds only 0.0.
        data = new double[size];
    }

    // array-length = size of vector
    // caution - 0 is the first index of array-data and possibly first index of vector-data
    // vec[0] (index) is 1 in Vector ...
    public Vector(String name, double[] array) {
    	this.name = name;
    	size = array.length;
    	// Copies the values, so later writes to the caller's array do not reach this vector.
    	data = new double[size];
    	for (int i = 0; i < this.size();i++) {
    		data[i] = array[i];
    	}
    }

    // **********************************************************************
    // **** get/set values of vector
    // **********************************************************************   
    // attention - index starts at 1
    public double getValue(int index) throws IndexOutOfBoundsException {
        // Valid indices are 1..size. Index 0 throws even though data[0] exists.
        if (index > 0 && index <= size)
            return (data[index-1]);
        else
            throw new IndexOutOfBoundsException();
    }

    public void setValue(int index, double value) throws IndexOutOfBoundsException {
        if (index > 0 && index <= size)
            data[index-1] = value;
        else
            throw new IndexOutOfBoundsException();
    }

    // **********************************************************************
    // **** arithmetic operations
    // **********************************************************************   
    
    // **** multiplication by skalar
    // retuns vector *value (copy - no this-Manipulation)
    public Vector mult(double value) {
        // Builds a new vector with the same name and leaves this one unchanged. For example, (1,
        // 2) * 3 gives (3, 6).
        Vector result = new Vector(this.name, this.size);

        for (int i = 0; i < size;i++) {
            double multValue = this.data[i]*value;
            result.setValue(i+1, multValue);
        }
        
        return result;
    }

    // **** multiplication by matrix
    // retuns vector *matrix (copy - no this-Manipulation)
    public Vector mult(Matrix matrix, boolean transponate)throws IndexOutOfBoundsException {
        // Only the sizes are checked. Entries are read through getValue(i, j) with i and j in
        // 1..size.
        if (this.size() != matrix.size())
            throw new IndexOutOfBoundsException();

        Vector result = new Vector(this.name, this.size);

        // Matrix-column
        for (int j = 1; j <= this.size(); j++) { 
            // get result-value
            double sum = 0.0;
            // Matrix-row
            for (int i = 1; i <= this.size();i++) {
                // With transponate, result j is the sum of v_i * M(j, i); otherwise it is the sum
                // of v_i * M(i, j).
                if (transponate == true)
                    sum = sum + this.getValue(i)*matrix.getValue(j,i);
                else
                    sum = sum + this.getValue(i)*matrix.getValue(i,j);
            }
            result.setValue(j, sum);
        }
        
        return result;
    }
    
    // **** multiplikation by vector
    // retuns the scalar product vector*vector
    public double mult(Vector vector)throws IndexOutOfBoundsException {
        // Both vectors must have equal size. Two size-0 vectors give 0.0.
        if (this.size() != vector.size())
            throw new IndexOutOfBoundsException();

        double result = 0.0;

        for (int i = 1; i <= this.size(); i++) { 
            result = result + this.getValue(i)*vector.getValue(i);
        }
        
        return result;
    }

    
    // **********************************************************************
    // **** getter / setter methods
    // **********************************************************************   
    public int size() {
        return size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


	// **********************************************************************
	// **** block for Presentation Interface
	// **********************************************************************
	public String toString() {
		// name
		String resultString = "[Vector - \nName: " + this.name + "\nSize: "  + this.size + "\nData: \n";
		// A size-0 vector prints EMPTY in place of values.
		if (size != 0) {
			for (int i = 0; i < this.size;i++) {
				resultString += this.data[i] + "\n";
			}
		} else
			resultString += "EMPTY";
		
		return resultString + "]";
	}

	// only print the first numberOfValues values
	public String toString(int numberOfValues) {
		// name
		String resultString = "[Vector - \nName: " + this.name + "\nSize: "  + this.size + "\nData: \n";
		if (size != 0) {
			// data is read directly, so numberOfValues must not exceed size.
			for (int i = 0; i < numberOfValues;i++) {
				resultString += this.data[i] + "\n";
			}
		} else
			resultString += "EMPTY";
		
		return resultString + "... ]";
	}

	

	//returns vector *normValue = normVec vector(copy, no this-Manipulation)
	public Vector normVectorTo(double normValue) {
		// Scales by the largest entry, not the largest absolute value. For example, (2, 4)
		// normalized to 1 uses a multiplier of 0.25 and gives (0.5, 1).
		double maxValue = 0.0;
		double minValue = 0.0;
		for (int i = 1; i <= this.size(); i++) {
			double currentValue = this.getValue(i);
			if (maxValue < currentValue)
				maxValue = currentValue;
			if (minValue > currentValue)
				minValue = currentValue;
		}
		// Without a positive entry the smallest one is scaled to normValue, which turns the
		// vector over: (-2, -4) normalized to 1 gives (0.5, 1). A zero vector stays zero.
		if (maxValue == 0.0)
			maxValue = minValue;

		double multiplicator = (maxValue == 0.0) ? 0.0 : normValue / maxValue;
		Vector normVec = this.mult(multiplicator);
		normVec.setName(this.getName() + " normalized to " + normValue);
		return normVec;
	}

	// **********************************************************************
	// **** clone-method for objects Vector
	// **********************************************************************

	public Object clone() {
		// The clone gets its own array, so writing to it leaves this vector unchanged.
		Vector clone = new Vector(name, size);
		for (int i = 1; i <= this.size();i++)
			clone.setValue(i, this.getValue(i));
		return clone;
	}

}
