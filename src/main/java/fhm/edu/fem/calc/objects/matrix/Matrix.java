package fhm.edu.fem.calc.objects.matrix;

import fhm.edu.fem.calc.objects.MathObject;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.exception.CholeskyFailedException;

/**
 * Square matrix with row and column indices starting at 1. MatrixHull throws
 * IndexOutOfBoundsException below 1 or above size(), returns its own type from mult and add, and
 * returns null from add when the sizes differ.
 */
public interface Matrix extends MathObject
{
    /**
	 * Returns the value from the given position.
	 * @param row Row
	 * @param column column
	 * @return value
	 */
	public double getValue(int row, int column) throws IndexOutOfBoundsException;

	/**
	 * Sets the given value to the position, defined by rowIndex and columnIndex.
	 */
	public void setValue(int rowIndex, int columnIndex, double value) throws IndexOutOfBoundsException;

	/**
	 * Stores the values of the array to the matrix.
	 * @param lineNumber Number of the Line (max. Size of the given array)
	 * @param line the line values
	 */
	public void storeLine(int lineNumber, double[] line);

	/**
	 * Sets the given value to the line and column
	 * referenced by the index.
	 */
	public void setLineAndColumn(int index, double _val);

	/**
	 * Returns the size of the quadratic matrix
	 */
	public int size();

	/**
	 * returns the matrix as formatted array.
	 * @return String, the matrix as str. Array.
	 */
	public String toString();

	/**
     * returns the given number of lines as formatted array.
     * @param number, the number of rows to display.
     * @return String, the matrix as str. Array.
     */
	public String toString(int number);

	/**
	 * multiplies the matrix with the multiplicator
	 * @param multiplicator
	 * @return the result
	 */
	public Matrix mult(double multiplicator);

	/**
	 * Multiplicates the Matrix with a Right-Side-Vector (Gleichungssystemvektor)
	 * @param m Vector to mult
	 */
	public Vector mult(Vector m);

	/**
	 * Multiplicates the Matrix with another Matrix
	 * @param m the right Matrix
	 * @return the result (same type as caller)
	 */
	public Matrix mult(Matrix m);

	/**
	 * Add the given Matrix to this Matrix and returns the result.
	 * @param m
	 * @return the result (same type as caller)
	 */
	public Matrix add(Matrix m);

	/**
	 * Returns if the given Matrix is symmetric.
	 */
	public boolean isSymmetric();

	/**
	 * All values from the main Diagonal are not zero !
	 * @return boolean
	 */
	public boolean isMainDiagonalNotZero();

	/**
	 * Clone Matrix + Values (deep)
	 * @see java.lang.Object#clone()
	 */
	public Object clone();

	/**
	 * Cholesky
	 * @throws CholeskyFailedException
	 */
	public Matrix cholesky() throws CholeskyFailedException;

	/**
	 * Computes the transpose of this matrix
	 * @return result of the transposetion (of same type)
	 */
	public Matrix transponate();

	/**
	 * The name is only a label. MatrixHull copies it into results and prints it in toString.
	 */
	public String getName();
	public void setName(String _name);

	/**
	 * Returns a new size() x size() array indexed from 0, so entry (i,j) lands at [i-1][j-1].
	 */
	public double[][] asArray();

	/**
     * Memory Usage in Bytes
     *
     * @return
     */
    public long getRequiredMemory();
}
