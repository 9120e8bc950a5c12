package fhm.edu.fem.exception;

/**
 * Exception which is thrown when the
 * Cholesky - Equation System Solver encounters an error
 * while traversing the MatrixHull matrix.
 * <br>
 * This exception will only be thrown when Cholesky has been
 * advised to traverse the matrix whilst doing calculations.
 * 
 * 
 */
public class CholeskyFailedException extends Exception {}
