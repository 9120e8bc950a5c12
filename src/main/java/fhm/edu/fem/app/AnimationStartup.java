/*
 * Command-line entry point that loads a FEMIN model from the file named in the first argument,
 * runs the calculation chosen by the model's approach number, then starts an animation of it. main
 * configures logging and assigns the shared static logger, start checks the arguments, and the
 * constructor loads, calculates and animates in that order on the calling thread. FEMManager is a
 * singleton, so the model loaded first is the one that both the calculation and the animation work
 * on. Each failure ends the process through System.exit(1).
 */
package fhm.edu.fem.app;

import fhm.edu.fem.animation.CalcAnimation;
import fhm.edu.fem.animation.CalcAnimationSpanner;
import fhm.edu.fem.calc.FEMCalc;
import fhm.edu.fem.calc.FEMCalcCircleMembrane;
import fhm.edu.fem.calc.FEMCalcMembrane;
import fhm.edu.fem.calc.FEMCalcSpanner;
import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.constants.ApplicationConstants;
import fhm.edu.fem.constants.PropertyConstants;
import fhm.edu.fem.util.logging.LoggingManager;
import fhm.edu.fem.util.properties.PropertyCache;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p><code>Base Class to Start this Application.</code></p>
 *
 */
public class AnimationStartup {
	/**
	 * Stays null until main assigns it, and the constructor uses it without a null check, so the
	 * constructor must only run after main has set the logger.
	 */
	protected static Logger localLogger = null;
	
	public AnimationStartup(File inFile, String[] args) {
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Using FEMIN File: " + inFile.getAbsolutePath());
		}
		
		//load FEM Model
		FEMManager.getInstance().load(inFile);
		
		FEMCalc calc = null;
		// Approaches 4, 5 and 6 pick a membrane, circle-membrane or spanner calculation; any other
		// value logs and exits, so calc is non-null once this chain is passed.
		if (FEMManager.getInstance().getFEMApproach() == 4) {
			calc = new FEMCalcMembrane();
		} else if (FEMManager.getInstance().getFEMApproach() == 5) {
			calc = new FEMCalcCircleMembrane();
		} else if (FEMManager.getInstance().getFEMApproach() == 6) {
			calc = new FEMCalcSpanner();
		} else {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Unknown required way of compilation: " + FEMManager.getInstance().getFEMApproach());
			}
			//Abort Application
			abort(false);
		}
		
		//only needed, if not FEM6
		if (FEMManager.getInstance().getFEMApproach() != 6) {
		  //start Calculation
		  boolean successful = calc.start();
			
		  if (!successful) {
			  if (localLogger.isEnabledFor(Level.ERROR)) {
				  localLogger.log(Level.ERROR, "Error while running the calculation !");
			  }
			  //Abort Application
			  abort(false);
		  }
		}
		
		  CalcAnimation calcAnim = null;
		  if (FEMManager.getInstance().getFEMApproach() == 4 ||
		      FEMManager.getInstance().getFEMApproach() == 5) {
			  calcAnim = new CalcAnimation(args);
		  } else if (FEMManager.getInstance().getFEMApproach() == 6){
			  // Approach 6 skipped calc.start() above, and its spanner calculation is handed to
			  // CalcAnimationSpanner instead, which is why calc is cast here; approaches 4 and 5
			  // build the animation from args alone.
			  calcAnim = new CalcAnimationSpanner((FEMCalcSpanner)calc, args);
		  } else {
			  if (localLogger.isEnabledFor(Level.ERROR)) {
				  localLogger.log(Level.ERROR, "Unknown required way of animation: " + FEMManager.getInstance().getFEMApproach());
			  }
			  //Abort Application
			  abort(false);
		  }
		  
		  // Runs the animation; on failure the process ends through
		  // EigenvaluesStartup.abort(false), which, like this class's abort, exits with status 1
		  // and prints no help text.
		  boolean successful = calcAnim.start();
		  if (!successful) {
			  if (localLogger.isEnabledFor(Level.ERROR)) {
				  localLogger.log(Level.ERROR, "Error while running the animation !");
			  }
			  //Abort Application
			  EigenvaluesStartup.abort(false);
		  }
	}
	
	public static void main(String[] args) {
		try {
			LoggingManager.setProperties(PropertyCache.getProperties(PropertyConstants.GLOBAL_PROPS));
			localLogger = LoggingManager.getLogger(AnimationStartup.class.getName());
			
			if (localLogger != null) {
				if (localLogger.isEnabledFor(Level.INFO)) {
					System.out.println(ApplicationConstants.getStartupText());
					localLogger.log(Level.INFO, "Starting AnimationStartup ...");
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
		// Only the first argument is read here as the FEMIN path; further arguments are not
		// checked but are passed on whole to the animation classes.
		if (args.length < 1) {
			System.err.println("[FATAL] - Not enough arguments given !");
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
			
			new AnimationStartup(inputFile, args);
			//ok, everything done !
		}
	}
	
	/**
	 * Never returns, because System.exit ends the JVM. Every call is a failure, so the exit status
	 * is 1.
	 */
	public static void abort(boolean printHelpText) {
		if (printHelpText) {
		  //print Animation Help Text
		  System.out.println(ApplicationConstants.getAnimationHelpText());
		}
		  //exit !
		  System.exit(1);
	}
}
