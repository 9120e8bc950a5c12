/*
 * Command-line tool that loads a FEMIN model, converts it with FEMINConverterFEM2toFEM3 and writes
 * the result beside the input file. main sets up logging and the shared logger, and start demands
 * exactly one argument naming an existing file. The constructor then loads, converts and saves in
 * that order on the FEMManager singleton, so the model that is saved is the converted one. Every
 * abort ends the JVM through System.exit(0).
 */
package fhm.edu.fem.app;

import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.PropertyConstants;
import fhm.edu.fem.convert.FEMINConverterFEM2toFEM3;
import fhm.edu.fem.util.logging.LoggingManager;
import fhm.edu.fem.util.properties.PropertyCache;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>FEMINConverterStartup converts FEM2 to FEM3.</p>
 *
 */
public class FEMINConverterStartup {

	protected static Logger localLogger = null;
	/**
	 * Passed to saveFEMIN as its plotter-compatibility flag; the shown code never changes it from
	 * true.
	 */
	protected static boolean FEM_PLOTTER_COMPATIBLE_OUTPUT = true;
	
	public FEMINConverterStartup(File femInputFile, boolean femPlotterCompatible) {
		
		//load FEM Model
		FEMManager.getInstance().load(femInputFile);
		
		//start the convert 
		FEMINConverterFEM2toFEM3 converter = new FEMINConverterFEM2toFEM3();
		// Conversion works on the model that the load call has just put into FEMManager, so the
		// load must come first; a false result stops the run before any file is written.
		boolean successful = converter.convertFEM2toFEM3();
		
		if (!successful) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Conversion failed !");
			}
			//Abort Application
			abort(false);
		}
		
		//save the new FEM3.0-Model to a new file
		File outFile = new File(femInputFile.getAbsoluteFile() + ApplicationConstants.FEM3_FILE_EXTENSION);
		
		//save the file
		successful = FEMManager.getInstance().saveFEMIN(outFile, femPlotterCompatible);
		
		// The output path is the input's absolute path with
		// ApplicationConstants.FEM3_FILE_EXTENSION appended; a false return from saveFEMIN for
		// that file leads here.
		if (!successful) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Saving the file failed: "+outFile);
			}
			//Abort Application
			abort(false);
		}
		
		//everything done
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Conversion complete !");
		}
	}
	
	public static void main(String[] args) {
		try {
			LoggingManager.setProperties(PropertyCache.getProperties(PropertyConstants.GLOBAL_PROPS));
			localLogger = LoggingManager.getLogger(FEMINConverterStartup.class.getName());
			
			if (localLogger != null) {
				if (localLogger.isEnabledFor(Level.INFO)) {
					System.out.println(ApplicationConstants.getStartupText());
					localLogger.log(Level.INFO, "Starting FEM Converter ...");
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
		// Exactly one argument is accepted; fewer or more print the converter help text and exit
		// before anything is loaded.
		if (args.length < 1) {
			System.err.println("[FATAL] - Not enough arguments given !");
			//Abort Application
			abort(true);
		} else if (args.length > 1) {
			System.err.println("[FATAL] - Too many arguments given !");
			//Abort Application
			abort(true);
		} else {
			
			//first parameter is the input FEMIN-file
			String inputFileName = args[0];
			File inputFile = new File(inputFileName);
			
			//check if apparently existing
			if (!inputFile.exists()) {
				System.err.println("[FATAL] - Input File: " +
						inputFileName + " does not exist !");
				//Abort Application
				abort(true);
			}
			
			new FEMINConverterStartup(inputFile, FEM_PLOTTER_COMPATIBLE_OUTPUT);
			//ok, everything done !
		}
	}
	
	public static void abort(boolean printHelpText) {
		if (printHelpText) {
		  //print Converter Help Text
		  System.out.println(ApplicationConstants.getConverterHelpText());
		}
		  //exit !
		  System.exit(0);
	}
}
