/*
 * Command-line entry point that loads a FEMIN model, picks a calculation from the model's approach
 * number and from whether the model has CTabs, runs it, and writes the results to a FEMOUT file.
 * main sets up logging and the shared static logger, start validates two or three arguments and
 * prepares the output file, and the constructor loads, calculates and saves in that order on the
 * FEMManager singleton. Approaches 5 and 6 also write the model back as a FEMIN file, and a third
 * argument opens a Swing window showing the complete stiffness matrix. Failures end the process
 * with status 1.
 */
package fhm.edu.fem.app;

import fhm.edu.fem.calc.FEMCalc;
import fhm.edu.fem.calc.FEMCalcCircleMembrane;
import fhm.edu.fem.calc.FEMCalcGauss;
import fhm.edu.fem.calc.FEMCalcMembrane;
import fhm.edu.fem.calc.FEMCalcSpanner;
import fhm.edu.fem.calc.FEMCalcTemperature;
import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.calc.objects.matrix.MatrixPanel;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.PropertyConstants;
import fhm.edu.fem.util.logging.LoggingManager;
import fhm.edu.fem.util.properties.PropertyCache;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p><code>Base Class to Start this Application.</code></p>
 *
 */
public class FEMStartup {
	/**
	 * Null until main assigns it; the constructor uses it unchecked, so it relies on main having
	 * run first.
	 */
	protected static Logger localLogger = null;
	/**
	 * Used as the plotter-compatibility flag when approaches 5 and 6 save FEMIN; the shown code
	 * keeps it true.
	 */
	protected static boolean FEM_PLOTTER_COMPATIBLE_OUTPUT = true;
	
	public FEMStartup(File femInputFile, File femOutputFile, boolean showCompleteStiffnessMatrix) {
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Using FEMIN File: " + femInputFile.getAbsolutePath());
			localLogger.log(Level.INFO, "Using FEMOUT File: " + femOutputFile.getAbsolutePath());
		}
		
		//load FEM Model
		FEMManager.getInstance().load(femInputFile);
		
		FEMCalc calc = null;
		// For approaches 2 and 3 a non-empty CTab list overrides the default choice: approach 3
		// with one CTab gives FEMCalcTemperature rather than FEMCalcGauss, while with no CTabs
		// approach 2 uses FEMCalc and approach 3 uses FEMCalcGauss.
		if (FEMManager.getInstance().getFEMApproach() == 2) {
			//check, whether CTabs are present in the model
			if (FEMManager.getInstance().getCTabList().size() > 0) {
				//CTabs available, so it's actually a temperature-calculation
				if (localLogger.isEnabledFor(Level.INFO)) {
					localLogger.log(Level.INFO, "CTabs Found ! Temperature !");
					localLogger.log(Level.INFO, "Forcing Compilation: B-VECTOR via GAUSS");
				}
				calc = new FEMCalcTemperature();
			} else {
			  if (localLogger.isEnabledFor(Level.INFO)) {
				  localLogger.log(Level.INFO, "No CTabs found !");
				  localLogger.log(Level.INFO, "Using Compilation: STANDARD");
			  }
			  calc = new FEMCalc();
			}
		} else if (FEMManager.getInstance().getFEMApproach() == 3) {
			//check, whether CTabs are present in the model
			if (FEMManager.getInstance().getCTabList().size() > 0) {
				//CTabs available, so it's actually a temperature-calculation
				if (localLogger.isEnabledFor(Level.INFO)) {
					localLogger.log(Level.INFO, "CTabs Found ! Temperature !");
					localLogger.log(Level.INFO, "Forcing Compilation: B-VECTOR via GAUSS");
				}
					calc = new FEMCalcTemperature();
			} else {
		      if (localLogger.isEnabledFor(Level.INFO)) {
			    localLogger.log(Level.INFO, "No CTabs found !");
			    localLogger.log(Level.INFO, "Using Compilation: GAUSS_QUADRATURE");
		      }
		      calc = new FEMCalcGauss();
			}
		} else if (FEMManager.getInstance().getFEMApproach() == 4) {
			calc = new FEMCalcMembrane();
		} else if (FEMManager.getInstance().getFEMApproach() == 5) {
			calc = new FEMCalcCircleMembrane();
		} else if (FEMManager.getInstance().getFEMApproach() == 6) {
			calc = new FEMCalcSpanner();
		} else {
			// Any approach outside 2 to 6 logs and exits, so calc is non-null when start is called
			// below.
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Unknown required way of compilation: ");
			}
			//Abort Application
			abort(false);
		}
		
		//start Calculation
		boolean successful = calc.start();
		
		if (!successful) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error while running the calculation !");
			}
			//Abort Application
			abort(false);
		}
		
		// The save runs only after a successful calculation, and a failed save exits before any
		// extra FEMIN file is written.
		successful = FEMManager.getInstance().saveFEMOUT(femOutputFile);
		
		if (!successful) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error while saving the file: "+femOutputFile.getName());
			}
			//Abort Application
			abort(false);
		} 
		
		// Approach 5 also writes the model back as FEMIN, e.g. beam.fem gives beam.fem.conv. An
		// IOException is only printed, saveFEMIN is still called, and its failure aborts.
		if (FEMManager.getInstance().getFEMApproach() == 5) {
			//convert type FEMIN to circular-calc as well
			String fullPath = femInputFile.getAbsolutePath();
			fullPath = fullPath + ".conv";
			File outputFile = new File(fullPath);
			  try {
			    outputFile.createNewFile();
			  } catch (IOException e) {
				  System.err.println("[FATAL] - IOException at FEM5 FEMIN CONVERT file: "+outputFile.getName());
			  }
			if (!FEMManager.getInstance().saveFEMIN(outputFile, FEM_PLOTTER_COMPATIBLE_OUTPUT)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Error while saving the file: "+outputFile.getName());
				}
				//Abort Application
				abort(false);
			}
		}
		
		// Approach 6 follows the same pattern with a .result suffix, so beam.fem gives
		// beam.fem.result; a createNewFile failure is only printed, and saveFEMIN's result decides
		// whether the run aborts.
		if (FEMManager.getInstance().getFEMApproach() == 6) {
			//save the FEMIN with the results as well
			String fullPath = femInputFile.getAbsolutePath();
			fullPath = fullPath + ".result";
			File outputFile = new File(fullPath);
			  try {
			    outputFile.createNewFile();
			  } catch (IOException e) {
				  System.err.println("[FATAL] - IOException at FEM6 FEMIN CONVERT file: "+outputFile.getName());
			  }
			if (!FEMManager.getInstance().saveFEMIN(outputFile, FEM_PLOTTER_COMPATIBLE_OUTPUT)) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Error while saving the file: "+outputFile.getName());
				}
				//Abort Application
				abort(false);
			}
		}
		
		//display Complete-Stiffness-Matrix, if required
		if (showCompleteStiffnessMatrix) {
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Displaying the Complete-Stiffness-Matrix");
			}
			// The matrix comes from the same calc object after the files are saved; the window is
			// left open and the constructor returns without waiting on it.
			Matrix completeStiffnessMatrix = calc.getCompleteStiffnessMatrix();	
			
			JFrame frame = new JFrame("Complete-Stiffness-Matrix");
			MatrixPanel mPanel = new MatrixPanel(completeStiffnessMatrix);
			frame.add(mPanel);
			frame.setSize(400, 400);
			frame.setVisible(true);
		}
	}
	
	/**
	 * Logging is configured from the global properties before the logger is fetched, and a null
	 * logger prints a fatal message and returns without running. Exceptions escaping start are
	 * logged or printed here, but abort's System.exit ends the JVM before this catch is reached.
	 */
	public static void main(String[] args) {
		try {
			LoggingManager.setProperties(PropertyCache.getProperties(PropertyConstants.GLOBAL_PROPS));
			localLogger = LoggingManager.getLogger(FEMStartup.class.getName());
			
			if (localLogger != null) {
				if (localLogger.isEnabledFor(Level.INFO)) {
					System.out.println(ApplicationConstants.getStartupText());
					localLogger.log(Level.INFO, "Starting FEM ...");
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
		// Accepts two or three arguments; any other count prints the help text and exits.
		if (args.length < 2) {
			System.err.println("[FATAL] - Not enough arguments given !");
			//Abort Application
			abort(true);
		} else if (args.length > 3) {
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
			
			//second parameter is the output FEMOUT-File
			String outputFileName = args[1];
			File outputFile = new File(outputFileName);
			  try {
			    // createNewFile makes an empty file if none exists; an IOException is only
			    // printed, and the run goes on to the calculation and the later FEMOUT save.
			    outputFile.createNewFile();
			  } catch (IOException e) {
				  System.err.println("[FATAL] - IOException at FEMOUT file: "+outputFileName);
			  }
			  
			  boolean showCompleteStiffnessMatrix = false;
			  
			  // The third argument's value is never read: any text, as in model.fem out.txt x,
			  // turns the matrix window on.
			  if (args.length > 2) {
				  //then we also have the showCompleteStiffnessMatrix
				  showCompleteStiffnessMatrix = true;
			  }
			
			new FEMStartup(inputFile, outputFile, showCompleteStiffnessMatrix);
			//ok, everything done !
		}
	}
	
	/**
	 * Never returns: System.exit(1) ends the JVM, as every call is a failure.
	 */
	public static void abort(boolean printHelpText) {
		if (printHelpText) {
		  //print Help Text
		  System.out.println(ApplicationConstants.getHelpText());
		}
		  //exit !
		  System.exit(1);
	}
	
	/**
	 * Opens a 300x300 window for any matrix; the title uses matrix.size() for both dimensions, so
	 * a size of 4 reads 4x4.
	 */
	public static void displayMatrix(Matrix matrix) {
		JFrame frame = new JFrame("Matrix - Name: "+matrix.getName()+" Size: "+
				matrix.size()+"x"+matrix.size());
		MatrixPanel mPanel = new MatrixPanel(matrix);
		frame.setSize(300, 300);
		frame.add(mPanel);
		frame.setVisible(true);
	}
}
