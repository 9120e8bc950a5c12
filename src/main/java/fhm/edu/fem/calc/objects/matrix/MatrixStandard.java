package fhm.edu.fem.calc.objects.matrix;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.exception.CholeskyFailedException;
import fhm.edu.fem.util.logging.LoggingManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Square matrix stored densely as size x size doubles. Every public accessor takes row and column
 * indices from 1 to size inclusive.
 */
public class MatrixStandard implements Matrix {

	protected static Logger localLogger = LoggingManager
			.getLogger(MatrixStandard.class.getName());

	/** The size of the (quadratic) Matrix (size * size)!! */
	protected int size;

	/** The data store */
	protected double data[][] = null;

	protected String name = "";

	/**
	 * Constucotr, takes as parameters a name for the result and the matrix as
	 * an 2D Array (only quadratic !!!)
	 */
	public MatrixStandard(String name, double[][] values) {
		this.name = name;
		// The row count comes from values.length. Each row must have at least that many entries or
		// the copy throws, and any extra entries are ignored.
		size = values.length;

		// The values are copied into a new array, so later changes to values do not reach this
		// matrix.
		data = new double[size][size];

		// Copy data !!
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values.length; j++) {
				data[i][j] = values[i][j];
			}
		}
	}

	/**
	 * Creates a new matrix with size size * size, all values are 0
	 */
	public MatrixStandard(String name, int size) {
		this.name = name;
		this.size = size;

		data = new double[size][size];
	}

	/**
	 * For rows and columns we have to subtract one (as programmers, we start our
	 * counting by 0, as a "normal user" 1)
	 */
	public double getValue(int row, int column) throws IndexOutOfBoundsException {
		// Check correct size !
		if (row <= size && column <= size && row > 0 && column > 0)
			return data[row - 1][column - 1];

		// Unkorrektes Argument ?!?
		throw new IndexOutOfBoundsException();
	}

	/**
	 * Index 0 or size + 1 throws. Callers looping from 0 must add one.
	 */
	public void setValue(int row, int column, double value)
			throws IndexOutOfBoundsException {
		// Check correct size !
		if (row <= size && column <= size && row > 0 && column > 0)
			data[row - 1][column - 1] = value;
		else
			// Unkorrektes Argument ?!?
			throw new IndexOutOfBoundsException();
	}

	/**
	 * Stores a line from an array to this matrix
	 * 
	 * TODO Check error handling
	 */
	public void storeLine(int lineNumber, double[] line) {
		// If line is longer than size, the cells before the failing index are already written when
		// the exception escapes.
		for (int i = 1; i <= line.length; i++)
			setValue(lineNumber, i, line[i - 1]);
	}

	/**
	 * Sets all elements in the line AND column with the given index
	 */
	public void setLineAndColumn(int index, double value) {
		// Store value in line
		for (int i = 1; i <= size; i++)
			setValue(index, i, value);

		// Store value in column
		for (int i = 1; i <= size; i++)
			setValue(i, index, value);
	}

	public int size() {
		return size;
	}

	@Override
	public String toString() {
		String stringMatrix = "[MatrixStandard - \nName: " + name + "\nSize: "
				+ size + "\nData: \n";

		// Run through all rows
		for (int i = 1; i <= size(); i++) {
			for (int j = 1; j <= size(); j++) {
				stringMatrix = stringMatrix + getValue(i, j) + " \t ";
			}

			stringMatrix += '\n';
		}

		return stringMatrix + "]";
	}

	/**
	 * In this method we cut the matrix to its first number rows and columns
	 */
	public String toString(int number) {
		String stringMatrix = "[MatrixStandard - \nName: " + name + "\nSize: "
				+ size + "\nData: \n";

		// Clamping keeps getValue in range. A number of 0 or less prints the header only.
		if (number > size())
			number = size();

		// Run through all rows
		for (int i = 1; i <= number; i++) {
			for (int j = 1; j <= number; j++) {
				stringMatrix = stringMatrix + getValue(i, j) + " \t ";
			}

			stringMatrix += '\n';
		}

		return stringMatrix + "]";
	}

	/***************************************************************************
	 * Some calculations with the matrix
	 **************************************************************************/

	/**
	 * Multilipes every value in this matrix with multiplicator and returns this
	 * new matrix.
	 */
	public Matrix mult(double multiplicator) {
		MatrixStandard result = new MatrixStandard(name, size());

		for (int i = 1; i <= size(); i++)
			for (int j = 1; j <= size(); j++)
				result.setValue(i, j, getValue(i, j) * multiplicator);

		return result;
	}

	public Vector mult(Vector m) {
		Vector result = new Vector("Result of Matrix * Vector", size());

		// On a mismatch the error is only logged and the untouched result vector is returned.
		if (m.size() != size()) {
			// The sizes of matrix and vector do not match
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR,
								"Cannot multiply Matrix with the given Vector, the sizes do not match !");

			return result;
		}

		// Run through all rows
		for (int i = 1; i <= size(); i++) {
			double resultValue = 0;

			for (int j = 1; j <= size(); j++) {
				resultValue += (m.getValue(j)) * (getValue(i, j));
			}

			result.setValue(i, resultValue);
		}

		return result;
	}

	public Matrix add(Matrix m) {
		// Unlike mult(Vector), a size mismatch here yields null.
		if (size() != m.size()) {
			if (localLogger.isEnabledFor(Level.ERROR))
				localLogger
						.log(Level.ERROR,
								"Adding one matrix to another failed ! Not the same size !");
			return null;
		}

		MatrixStandard result = new MatrixStandard(name, size());

		for (int i = 1; i <= size(); i++)
			for (int j = 1; j <= size(); j++)
				result.setValue(i, j, getValue(i, j) + m.getValue(i, j));

		return result;
	}

	/**
	 * Checks if this Matrix is symmetric
	 */
	public boolean isSymmetric() {
		// Only the lower triangle and the diagonal are walked, because each pair is compared both
		// ways. The comparison is exact, so any rounding difference gives false.
		for (int i = 1; i <= size; i++)
			for (int j = 1; j <= i; j++)
				if (getValue(i, j) != getValue(j, i))
					return false;

		return true;
	}

	public boolean isMainDiagonalNotZero() {
		for (int i = 1; i <= size; i++)
			if (getValue(i, i) == 0)
				return false;

		return true;
	}

	@Override
	public Object clone() {
		MatrixStandard clone = new MatrixStandard(name, size);

		// The clone is filled element by element, so it shares no array with this matrix. The name
		// is kept.
		for (int i = 1; i <= size(); i++)
			for (int j = 1; j <= size(); j++)
				clone.setValue(i, j, getValue(i, j));

		return clone;
	}

	/**
	 * Performes the cholesky algorithm on this matrix: Q = L * L^T
	 */
	public Matrix cholesky() throws CholeskyFailedException {
		double valueL, sum, newValueL, valueA;
		// L starts all zero and only cells with row >= column are set, so the result is lower
		// triangular.
		MatrixStandard L = new MatrixStandard("Cholesky L for Matrix " + name,
				size);

		// Auxiliary Variables for determining the PERCENTAGE of work done
		double oneLinePercentage = (100.0) / size;
		// The log fires about every 2 percent. With size 500, onePercentLines is 5, so rows 10,
		// 20, 30 and so on log. Below 50 rows the modulus is always under 1, so every row logs.
		double onePercentLines = (size) / 100.0;
		double currentPercentage = 0;

		for (int k = 1; k <= size; k++) {
			// Calculate the percentage
			currentPercentage = (k - 1) * oneLinePercentage;

			// Print out the current percentage
			if ((k % (2 * onePercentLines)) < 1)
				// Calculate the current status and NOT every percentage
				if (localLogger.isEnabledFor(Level.INFO))
					localLogger
							.log(
									Level.INFO,
									"Cholesky at " + ApplicationConstants.convertPercentageToString(currentPercentage) + " %");

			// Compute Main Diagonal Elements of Cholesky
			valueA = getValue(k, k);

			if (valueA <= 0) {
				// Error: Element due to the cholesky algorithm MUST NOT BE <= 0
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger
							.log(Level.ERROR,
									"Error while computing the CHOLESKY: Main Diagonal Element is negative at index: "
											+ k);

				throw new CholeskyFailedException();
			}

			sum = 0;

			// Row k of L left of the diagonal was filled in earlier iterations, so columns must be
			// processed in increasing k.
			for (int i = 1; i <= k - 1; i++)
				sum += Math.pow(L.getValue(k, i), 2);

			// A radicand that is not positive means A is not positive definite.
			if (valueA - sum <= 0) {
				if (localLogger.isEnabledFor(Level.ERROR))
					localLogger
							.log(Level.ERROR,
									"Error while computing the CHOLESKY: Matrix is not positive definite at index: "
											+ k);

				throw new CholeskyFailedException();
			}

			valueL = Math.sqrt(valueA - sum);

			L.setValue(k, k, valueL);

			// Compute values under the Main Diagonal Element of Cholesky
			for (int j = k + 1; j <= size; j++) {
				sum = 0;

				for (int i = 1; i <= k - 1; i++)
					sum += L.getValue(j, i) * L.getValue(k, i);

				// Only the lower triangle of this matrix is read, so the upper triangle is taken
				// to mirror it. Example: A = [[4,2],[2,5]] gives L11 = 2, L21 = 2 / 2 = 1, L22 =
				// sqrt(5 - 1) = 2.
				newValueL = (getValue(j, k) - sum) / valueL;

				L.setValue(j, k, newValueL);
			}
		}

		return L;
	}

	public Matrix transponate() {
		MatrixStandard result = new MatrixStandard(name + " transponated",
				size());

		for (int i = 1; i <= result.size(); i++)
			for (int j = 1; j <= result.size(); j++)
				result.setValue(i, j, getValue(j, i));

		return result;
	}

	public Matrix mult(Matrix m) {
		MatrixStandard result = new MatrixStandard(name + " * " + m.getName(),
				size());

		for (int i = 1; i <= result.size(); i++)
			for (int j = 1; j <= result.size(); j++) {
				double sum = 0;

				// Only the first size() rows and columns of m are read, and the sizes are not
				// compared.
				for (int sumIndex = 1; sumIndex <= size(); sumIndex++)
					sum += getValue(i, sumIndex) * m.getValue(sumIndex, j);

				result.setValue(i, j, sum);
			}

		return result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double[][] asArray() {
		double[][] array = new double[size()][size()];

		for (int i = 1; i <= size(); i++)
			for (int j = 1; j <= size(); j++)
				array[i - 1][j - 1] = getValue(i, j);

		return array;
	}

	public long getRequiredMemory() {
		long bytes = 0;

		// Counts the data array only. For example, size 100 gives 8 * 10000 = 80000 bytes.
		bytes += ApplicationConstants.SIZE_DOUBLE * (size * size);

		return bytes;
	}

}
