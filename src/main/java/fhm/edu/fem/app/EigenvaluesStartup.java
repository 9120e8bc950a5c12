package fhm.edu.fem.app;

import fhm.edu.fem.calc.CalcEigenvalues;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.PropertyConstants;
import fhm.edu.fem.util.logging.LoggingManager;
import fhm.edu.fem.util.properties.PropertyCache;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>Class to Start this Application in Eigenvalues Modus.</p>
 *
 */
public class EigenvaluesStartup {
		
	protected static Logger localLogger = null;
	
	public EigenvaluesStartup(double lengthSideA, double lengthSideB) {
		
		// The calculation runs synchronously on the calling thread. A failed result ends the
		// process with exit status 1.
		CalcEigenvalues calc = new CalcEigenvalues(lengthSideA, lengthSideB);
		
		boolean successful = calc.start();
		
		if (!successful) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error while running the calculation !");
			}
			//Abort Application
			abort(false);
		}
	}
	
	public static void main(String[] args) {
		try {
			LoggingManager.setProperties(PropertyCache.getProperties(PropertyConstants.GLOBAL_PROPS));
			localLogger = LoggingManager.getLogger(EigenvaluesStartup.class.getName());
			
			if (localLogger != null) {
				if (localLogger.isEnabledFor(Level.INFO)) {
					System.out.println(ApplicationConstants.getStartupText());
					localLogger.log(Level.INFO, "Starting EigenvaluesStartup ...");
				}
				
				start(args);
			} else {
				System.err.println("[FATAL] - LoggingManager and/or Logger" +
						" initialization failed - Aborting !");
			}
			
		} catch (Exception e) {
			if (localLogger != null) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
				  localLogger.log(Level.ERROR, "Running Startup failed!", e);
				}
			} else {
				System.err.println("[FATAL] - Running Startup failed !");
				e.printStackTrace();
			}
		}
	}
	
	protected static void start(String[] args) {
		// Two or three arguments are accepted. Only the first two are read, and a third is
		// ignored.
		if (args.length < 2) {
			System.err.println("[FATAL] - Not enough arguments given !");
			//Abort Application
			abort(true);
		} else if (args.length > 3) {
			System.err.println("[FATAL] - Too many arguments given !");
			//Abort Application
			abort(true);
		} else {
			
			//first parameter is length of Side A as number
			String lengthSideAString = args[0];
			// Non-numeric text throws NumberFormatException. main catches and logs it, and no help
			// text is printed.
			double lengthSideA = Double.parseDouble(lengthSideAString);
			
			if (lengthSideA <= 0.0) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Length of Membran Side A must be > 0 !");
				}
				//Abort Application
			  abort(false);
			}
			
			//second parameter is length of Side B as number
			String lengthSideBString = args[1];
			double lengthSideB = Double.parseDouble(lengthSideBString);
			
			if (lengthSideB <= 0.0) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Length of Membran Side B must be > 0 !");
				}
				//Abort Application
			  abort(false);
			}
			
			new EigenvaluesStartup(lengthSideA, lengthSideB);
			//ok, everything done !
		}
	}
	
	/**
	 * Never returns: System.exit(1) ends the JVM, as every call is a failure.
	 */
	public static void abort(boolean printHelpText) {
		if (printHelpText) {
		  //print Eigenvalues Help Text
		  System.out.println(ApplicationConstants.getEigenvaluesHelpText());
		}
		  //exit !
		  System.exit(1);
	}
}
