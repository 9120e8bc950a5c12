package fhm.edu.fem.exception;

/**
 * This exception is thrown, when a calculation of a function fails.
 * <br>Derived from Exception.
 *
 */
public class FunctionCalculationException extends Exception {
    /**
     * Creates a new instance of FunctionCalculationException
     */
    public FunctionCalculationException() {
    }

    /**
     * Creates a new instance of FunctionCalculationException
     * 
     * @param msg
     *                message, which is displayed when the exception is thrown.
     */
    public FunctionCalculationException(String msg) {
        // The message is passed to Exception and is what getMessage() returns.
        super(msg);
    }
}
