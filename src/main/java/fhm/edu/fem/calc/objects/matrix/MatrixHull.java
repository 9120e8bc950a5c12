package fhm.edu.fem.calc.objects.matrix;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.exception.CholeskyFailedException;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Symmetric matrix in envelope (skyline) storage: only the lower triangle is kept, and (i,j) with
 * j > i is read and written as (j,i). Each row occupies a contiguous run of env, from its first
 * stored column up to the diagonal at env index diagPointer[row]. Example: diagPointer = [0,1,3,4]
 * means row 2 holds columns 1..2 at env 2..3, and row 3 holds only column 3 at env 4.
 */
public class MatrixHull implements Matrix
{
    protected static Logger localLogger = LoggingManager.getLogger(MatrixHull.class.getName());

    /** the maximum size of the Matrix **/
    protected int size;

    /** pointer to ENV-element referenced to its diagonal element **/
    protected int[] diagPointer;

    /** ENV of the matrix **/
    protected ENVHullMatrix env = null;

    /** Name of the Matrix */
    protected String name = "";

    // temporary indices to save mallocs
    protected int hullDiagElementIndex = 0;
    /**
     * Scratch fields shared by getValue and setValue, which getValue also overwrites. Calls on one
     * instance must not run concurrently.
     */
    protected int prevHullDiagElementIndex = 0;
    protected int targetHullElementIndex = 0;
    protected int difference = 0;

    /**
     * The matrix is taken as square of values.length. For j > i, (i,j) is written before (j,i), so
     * when values is not symmetric the lower-triangle entry wins.
     */
    public MatrixHull(String name,double[][] values)
    {
        this.name = name;

        // Set the size, the Matrix is taken as square
        size = values.length;

        // Entry 0 stays 0 so that row 1's start can be computed as diagPointer[0]. Initially
        // diagPointer[i] = i, so each row stores only its diagonal.
        this.diagPointer = new int[size+1];

        this.env = new ENVHullMatrix(size);

        for(int i=0;i<=size;i++)
        {
            diagPointer[i] = i;
        }

        for(int i=0;i<values.length;i++)
        {
            for(int j=0;j<values.length;j++)
            {
                this.setValue(i+1,j+1,values[i][j]);
            }
        }
    }

    public MatrixHull(String name,int size)
    {
        this.name = name;
        this.size = size;

        this.diagPointer = new int[size+1];

        this.env = new ENVHullMatrix(size);

        for(int i=0;i<=size;i++)
        {
            diagPointer[i] = i;
        }
    }

    protected MatrixHull()
    {
    }

    public MatrixHull(MatrixHull m)
    {
        this.name = m.getName();
        this.size = m.size();

        this.diagPointer = new int[m.getDiagPointer().length];

        for(int i=0;i<this.diagPointer.length;i++)
        {
            this.diagPointer[i] = m.getDiagPointer()[i];
        }

        this.env = (ENVHullMatrix)m.getENV().clone();
    }

    /**
     * Returns the value from the given position.
     *
     * @param row Row
     * @param column column
     * @return value
     */
    public double getValue(int row, int column) throws IndexOutOfBoundsException
    {
        if((row > size) ||
           (column > size) ||
           (row < 1) ||
           (column < 1))
        {
            throw new IndexOutOfBoundsException("Row: " + row + " Column: " + column);
        }

        if(column > row)
            return getValue(column,row);

        // Example with diagPointer = [0,1,3,4]: (2,1) gives 3 - 1 = 2, which is above
        // diagPointer[1] = 1, so env 2 is read. (3,1) gives 4 - 2 = 2, which is not above 3, so
        // 0.0 is returned.
        targetHullElementIndex = diagPointer[row] - (row-column);

        // Only return 0.0 if there is no ENV-matrix element referenced to the value
        if((targetHullElementIndex) <= diagPointer[row-1])
        {
            return 0.0;
        }
        else
        {
            return env.get(targetHullElementIndex);
        }
    }

    /**
     * Sets the given value to the position, defined by rowIndex and columnIndex.
     */
    public void setValue(int row, int column, double value) throws IndexOutOfBoundsException
    {
        if((row > size) ||
           (column > size) ||
           (row < 1) ||
           (column < 1))
        {
            throw new IndexOutOfBoundsException();
        }

        if (column > row)
        {
            setValue(column, row, value);
            return;
        }

        // Three cases: the position lies inside the row's run (the value is set, even 0.0),
        // exactly one slot left of it, or further left. A zero outside the run never grows the
        // envelope.
        hullDiagElementIndex = diagPointer[row];
        prevHullDiagElementIndex = diagPointer[row - 1];
        difference = Math.abs(row - column);
        targetHullElementIndex = hullDiagElementIndex - difference;

        // More than one slot left of the run. Example: row 3 with diagPointer[2] = 3 and
        // diagPointer[3] = 4, set(3,1): target 2, difference 3 - 2 + 1 = 2. Two zeros go in at env
        // 4, env 4 takes the value, and diagPointer[3] becomes 6.
        if (targetHullElementIndex < prevHullDiagElementIndex)
        {
            // add only if not zero
            if (value != 0.0)
            {
                // ENV groesser machen und Wert addieren
                difference = prevHullDiagElementIndex - targetHullElementIndex + 1;
                env.enlargeAt(prevHullDiagElementIndex + 1, difference);
                // The zeros must be inserted before this set. Index prev + 1 is now the row's new
                // first column, and the slots between it and the old first column stay stored
                // zeros.
                env.set(prevHullDiagElementIndex + 1, value);
                // Every later row moved right in env, so all pointers from this row to the end
                // shift by the number of inserted slots. Each growth costs time proportional to
                // size.
                for(int i=row;i<diagPointer.length;i++)
                {
                    diagPointer[i] = diagPointer[i] + difference;
                }
            }
        }
        else if (targetHullElementIndex == prevHullDiagElementIndex)
        {
            // add only if not zero
            if(value != 0.0)
            {
                // ENV erweitern, am Ende Wert hinzufuegen
                env.add(prevHullDiagElementIndex + 1, value);
                // Only one new leading slot is needed, so the value is inserted directly and the
                // pointers shift by 1.
                for(int i=row;i<diagPointer.length;i++)
                {
                    diagPointer[i] = diagPointer[i] + 1;
                }
            }
        }
        else
        {
            // einfach setzen
            env.set(targetHullElementIndex, value);
        }
    }

    /**
     * multiplies the matrix with the multiplicator
     *
     * @param multiplicator
     * @return the result
     */
    public Matrix mult(double multiplicator)
    {
        MatrixHull result = new MatrixHull(name,this.size());
        for(int i=1; i<=size(); i++)
        {
            // Only j <= i is visited, because setValue stores the lower triangle and getValue
            // mirrors it.
            for(int j=1; j<=i; j++)
            {
                result.setValue(i,j,
                  this.getValue(i,j) * multiplicator);
            }
        }

        return result;
    }

    /**
     * Multiplicates the Matrix with a Right-Side-Vector (Gleichungssystemvektor)
     *
     * @param m Vector to mult
     */
    public Vector mult(Vector m)
    {
        Vector result = new Vector("Result of Matrix * Vector",this.size());

        // On a size mismatch, the result vector is returned without any value set on it.
        if( !(m.size() == this.size()) )
        {
            if(localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,"Cannot multiply Matrix with the given Vector, the sizes do not match !");
            return result;
        }

        double resultValue = 0.0;

        for(int i=1; i<=this.size(); i++)
        {
            resultValue = 0.0;

            for(int j=1; j<=this.size(); j++)
            {
                resultValue = resultValue + (m.getValue(j) * this.getValue(i,j));
            }

            result.setValue(i,resultValue);
        }

        return result;
    }

    /**
     * Cholesky
     *
     * @throws CholeskyFailedException
     */
    public Matrix cholesky() throws CholeskyFailedException
    {
        MatrixHull L = new MatrixHull("Cholesky L for Matrix " + name,this.size);

        double oneLinePercentage = 100.0 / this.size;
        double onePercentLines = (this.size / 100.0);
        double currentPercentage = 0.0;

        double valueA = 0.0;
        double valueL = 0.0;

        double newValueL = 0.0;
        double sum = 0.0;

        int startIndexForK = -1;
        int startIndexForJ = -1;

        for(int k=1;k<=this.size;k++)
        {
            // Print Info
            currentPercentage = (k-1) * oneLinePercentage;
            // Logs about every 2% of rows. For size 500 the modulus is 10, so k = 10, 20, ... are
            // logged. Below size 50 the modulus is under 1, so every row is logged.
            if(k % (onePercentLines * 2) < 1.0)
            {
                 if(localLogger.isEnabledFor(Level.INFO))
                    localLogger.log(Level.INFO,"Cholesky at " + ApplicationConstants.convertPercentageToString(currentPercentage) + " %");
            }

            // Is one Main Diagonal Element Negative, abort the computation !
            valueA = this.getValue(k,k);
            // Only A's diagonal entry is checked here. Zero also aborts.
            if(valueA <= 0)
            {
                if(localLogger.isEnabledFor(Level.ERROR))
                    localLogger.log(Level.ERROR,"Error while computing the CHOLESKY: Main Diagonal Element is negative at index: " + k);
                throw new CholeskyFailedException();
            }

            // Compute New Value
            sum = 0.0;

            // Define that the sum only gears up to k-1
            startIndexForK = getFirstNonZeroIndexForRow(k);
            // L(k,i) is zero left of row k's envelope in A, so the sum starts at that row's first
            // stored column. When that column is k, the loop body never runs and the sum stays 0.
            for(int i=startIndexForK;i<=k-1;i++)
                sum = sum + Math.pow(L.getValue(k,i),2);

            // A radicand that is not positive means A is not positive definite.
            if(valueA - sum <= 0)
            {
                if(localLogger.isEnabledFor(Level.ERROR))
                    localLogger.log(Level.ERROR,"Error while computing the CHOLESKY: Matrix is not positive definite at index: " + k);
                throw new CholeskyFailedException();
            }

            valueL = Math.sqrt(valueA - sum);

            // Set it to the new Matrix
            L.setValue(k,k,valueL);

            for(int j=k+1;j<=this.size;j++)
            {
                // A product term is nonzero only where both rows reach column i, so summing starts
                // at the later of the two row starts.
                sum = 0.0;

                // Define that the sum only gears up to k-1
                startIndexForJ = getFirstNonZeroIndexForRow(j);

                // only if the start index <= k-1, summarize, else -> sum = 0.0
                for(int i=Math.max(startIndexForK,startIndexForJ);i<=k-1;i++)
                {
                    sum = sum + (L.getValue(j,i) * L.getValue(k,i));
                }

                // L(j,k) = (A(j,k) - sum) / L(k,k). Zero results outside L's current envelope are
                // not stored.
                newValueL = (this.getValue(j,k) - sum) / valueL;
                L.setValue(j,k,newValueL);
            }
        }

        return L;
    }

    /**
     * Returns if the given Matrix is symmetric.
     */
    public boolean isSymmetric()
    {
        // Hull is ALWAYS SYMMETRIC !!!
        return true;
    }

    /**
     * Computes the transpose of this matrix.
     * For the Hull-Matrix it doesnt matter !
     * The return is a copy of the current instance.
     *
     * @return result of the transposetion (of same type)
     */
    public Matrix transponate()
    {
        // The matrix is symmetric, so the transpose is a separate copy with equal values.
        MatrixHull result = new MatrixHull(this);
        return result;
    }

    /**
     * Multiplicates the Matrix with another Matrix
     *
     * @param m the right Matrix
     * @return the result, a MatrixStandard, as the product need not be symmetric
     */
    public Matrix mult(Matrix m)
    {
        MatrixStandard result = new MatrixStandard(name + " * " + m.getName(),this.size());

        double sum = 0.0;

        for(int i=1; i<=result.size(); i++)
        {
            // Every (i,j) is computed, as the product of two symmetric matrices need not be
            // symmetric.
            for(int j=1; j<=result.size(); j++)
            {
                sum = 0.0;

                for(int sumIndex=1; sumIndex<=this.size(); sumIndex++)
                {
                    sum = sum + (this.getValue(i,sumIndex) * m.getValue(sumIndex,j));
                }

                result.setValue(i,j,sum);
            }
        }

        return result;
    }

    /**
     * Stores the values of the array to the matrix.
     * @param lineNumber Number of the Line (max. Size of the given array)
     * @param line the line values
     */
    public void storeLine(int lineNumber, double[] line)
    {
        // Fills columns 1..lineNumber of row lineNumber from line[0..lineNumber-1]. line needs at
        // least lineNumber entries.
        for(int i=1; i<=lineNumber; i++)
        {
            this.setValue(lineNumber,i,line[i-1]);
        }
    }

    /**
     * Sets the given value to the line and column
     * referenced by the index.
     */
    public void setLineAndColumn(int index, double _val)
    {
        int reduceCounter = 0;

        // Through the mirroring in setValue, this fills both row index and column index with _val.
        for(int i=1;i<=size;i++)
        {
            this.setValue(i,index,_val);
        }
    }

    /**
     * Add the given Matrix to this Matrix and returns the result.
     *
     * @param m
     * @return the result (same type as caller)
     */
    public Matrix add(Matrix m)
    {
        if(this.size() != m.size())
        {
            if(localLogger.isEnabledFor(Level.ERROR))
                localLogger.log(Level.ERROR,"Adding one matrix to another failed ! Not the same size !");
            // Callers must handle null on a size mismatch.
            return null;
        }

        MatrixHull result = new MatrixHull(name,this.size());

        for(int i=1; i<=this.size(); i++)
        {
            for(int j=1; j<=i; j++)
            {
                result.setValue(i,j,this.getValue(i,j) + m.getValue(i,j));
            }
        }

        return result;
    }

    /**
     * All values from the main Diagonal are not zero !
     * @return boolean
     */
    public boolean isMainDiagonalNotZero()
    {
        for(int i=1; i<=size; i++)
        {
            if(this.getValue(i,i) == 0.0) return false;
        }

        return true;
    }

    /**
     * Returns the size of the quadratic matrix
     */
    public int size()
    {
        return size;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String _name)
    {
        this.name = _name;
    }

    public double[][] asArray()
    {
        double[][] array = new double[this.size()][this.size()];

        for(int i=1; i<=this.size(); i++)
        {
            for(int j=1; j<=this.size(); j++)
            {
                array[i-1][j-1] = this.getValue(i,j);
            }
        }

        return array;
    }

    /**
     * Clone Matrix + Values (deep)
     *
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        MatrixHull clone = new MatrixHull(this);
        return clone;
    }

    public String toString()
    {
        String stringMatrix = "[MatrixHull - \n" +
                              "Name: " + name + "\n" +
                              "Size: " + size + "\n" +
                              "Data: " + "\n";

        for(int i=1; i<=this.size(); i++)
        {
            for(int j=1; j<=this.size(); j++)
            {
                stringMatrix = stringMatrix + this.getValue(i,j) + " \t " ;
            }

            stringMatrix = stringMatrix + '\n';
        }

        stringMatrix = stringMatrix + "]";
        return stringMatrix;
    }

    public String toString(int number)
    {
        String stringMatrix = "[MatrixHull - \n" +
                              "Name: " + name + "\n" +
                              "Size: " + size + "\n" +
                              "Data: " + "\n";

        if(number > this.size())
        {
            number = this.size();
        }

        for(int i=1; i<=number; i++)
        {
            for(int j=1; j<=number; j++)
            {
                stringMatrix = stringMatrix + this.getValue(i,j) + " \t " ;
            }

            stringMatrix = stringMatrix + '\n';
        }

        stringMatrix = stringMatrix + "]";
        return stringMatrix;
    }

    /**
     * Memory Usage in Bytes
     *
     * @return
     */
    public long getRequiredMemory()
    {
        // Estimate: 4 bytes per diagonal pointer plus the env estimate.
        long bytes = 0l;

        // diagPointer
        bytes = bytes + ApplicationConstants.SIZE_INT * this.size;

        // env bytes
        bytes = bytes + env.getRequiredMemory();

        return bytes;
    }

    public int[] getDiagPointer()
    {
        return this.diagPointer;
    }

    public ENVHullMatrix getENV()
    {
        return this.env;
    }

    protected int getFirstNonZeroIndexForRow(int row) throws IndexOutOfBoundsException
    {
        if(row > size || row < 1)
        {
            throw new IndexOutOfBoundsException();
        }

        // Gives the first column stored for the row, whose value may still be 0.0. Example:
        // diagPointer[2] = 3 and diagPointer[3] = 6 give 3 - 3 + 1 = 1.
        return row - (this.diagPointer[row] - this.diagPointer[row-1]) + 1;
    }
}
