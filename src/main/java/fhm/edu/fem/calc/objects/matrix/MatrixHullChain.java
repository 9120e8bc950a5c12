package fhm.edu.fem.calc.objects.matrix;

import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.exception.CholeskyFailedException;
import fhm.edu.fem.test.ENVHullChainMatrix;

import org.apache.log4j.Level;

/**
 * Stores its envelope in an ENVHullChainMatrix. The constructors set the fields directly rather
 * than calling MatrixHull(String,int), so no ENVHullMatrix is built, and the casts to
 * ENVHullChainMatrix below rely on that.
 */
public class MatrixHullChain extends MatrixHull
{
    public MatrixHullChain(String name, int size)
    {
        this.name = name;
        this.size = size;

        this.diagPointer = new int[size+1];

        this.env = new ENVHullChainMatrix(size);

        for(int i=0;i<=size;i++)
        {
            diagPointer[i] = i;
        }
    }

    public MatrixHullChain(MatrixHullChain m)
    {
        this.name = m.getName();
        this.size = m.size();

        this.diagPointer = new int[m.getDiagPointer().length];

        for(int i=0;i<this.diagPointer.length;i++)
        {
            this.diagPointer[i] = m.getDiagPointer()[i];
        }

        // The cast requires that clone of the env returns an ENVHullChainMatrix; otherwise a
        // ClassCastException is thrown.
        this.env = (ENVHullChainMatrix)m.getENV().clone();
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
            currentPercentage = (k-1) * oneLinePercentage;

            // Is one Main Diagonal Element Negative, abort the computation !
            valueA = this.getValue(k,k);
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
            // Walks every column of row k's envelope, as L fills in entries where this matrix
            // holds zeros.
            for(int iCount=startIndexForK;iCount<=k-1;iCount++)
            {
                sum += Math.pow(L.getValue(k,iCount),2);
            }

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
                sum = 0.0;

                // Define that the sum only gears up to k-1
                startIndexForJ = getFirstNonZeroIndexForRow(j);

                // only if the start index <= k-1, summarize, else -> sum = 0.0
                for(int i=Math.max(startIndexForK,startIndexForJ);i<=k-1;i++)
                {
                    sum = sum + (L.getValue(j,i) * L.getValue(k,i));
                }

                newValueL = (this.getValue(j,k) - sum) / valueL;
                L.setValue(j,k,newValueL);
            }
        }

        return L;
    }

    /**
     * Clone Matrix + Values (deep)
     *
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        // Builds a MatrixHullChain, so the copy keeps the chained env.
        MatrixHull clone = new MatrixHullChain(this);
        return clone;
    }

    public String toString()
    {
        String stringMatrix = "[MatrixHullChain - \n" +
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

    /**
     * Memory Usage in Bytes
     *
     * @return
     */
    public long getRequiredMemory()
    {
        // Estimate: 4 bytes for a length field, 4 per diagonal pointer, the env estimate, and 2
        // bytes per name char (Java chars are 16-bit).
        long bytes = 0l;

        // length
        bytes = bytes + ApplicationConstants.SIZE_INT;

        // diagPointer
        bytes = bytes + ApplicationConstants.SIZE_INT * this.size;

        // env bytes
        bytes = bytes + env.getRequiredMemory();

        // name bytes
        bytes = bytes + ApplicationConstants.SIZE_CHAR * this.name.length();

        return bytes;
    }

    /**
     * Returns the column of the next non-zero entry after column in the row, or -1 when none
     * follows. Indices are mirrored like getValue.
     */
    protected int getNextNonZeroIndexForRow(int row, int column) throws IndexOutOfBoundsException
    {
        if((row > size) ||
           (column > size) ||
           (row < 1) ||
           (column < 1))
        {
            throw new IndexOutOfBoundsException();
        }

        if(column > row)
            return getNextNonZeroIndexForRow(column,row);

        // For the last row of the matrix, this pointer
        // does not exist -> so take env.size()
        int envIndex = this.diagPointer[row] - (row-column);
        int envLastRowIndex = -1;
        if(row < this.diagPointer.length)
        {
            envLastRowIndex = this.diagPointer[row];
        }
        else
        {
           envLastRowIndex = env.size();
        }

        int envNextItemIndex = ((ENVHullChainMatrix)env).getNextNonZeroIndex(envIndex,envLastRowIndex);

        // Converts an env index back to a column. Example: diagPointer[3] = 6 and env index 5 give
        // 5 + 3 - 6 = column 2.
        if(envNextItemIndex != -1)
        {
            // to normalize the index -> row-column
            return envNextItemIndex + row - this.diagPointer[row];
        }
        else
            return envNextItemIndex;
    }

    // zum testen
    public void displayChain()
    {
        // Writes the chain dump to standard error.
        System.err.println(((ENVHullChainMatrix)env).displayChain());
    }
}
