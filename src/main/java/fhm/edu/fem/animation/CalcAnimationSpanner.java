package fhm.edu.fem.animation;

import fhm.edu.fem.app.AnimationStartup;
import fhm.edu.fem.calc.FEMCalcSpanner;
import fhm.edu.fem.calc.objects.Force;
import fhm.edu.fem.calc.objects.ForceList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;

import java.awt.event.KeyEvent;

import net.java.games.jogl.GLCanvas;

import org.apache.log4j.Level;

/**
 * Drives the spanner calculation in a window. Typing '+' or '-' shifts every spanner force, resets
 * the nodes and reruns the calculation.
 */
public class CalcAnimationSpanner extends CalcAnimation {
	protected FEMCalcSpanner femCalc = null;
	protected GLSpannerFrame femFrame = null;
	
	// stepping in which the forces can be adjusted by user when pressing + / -
	protected double forceUserStep = -1.5;
	
	public CalcAnimationSpanner (FEMCalcSpanner femCalc, String[] args) {
		super ();
		
		// Exactly one command line argument is accepted. Any other count logs a fatal message and
		// calls abort(true). The argument itself is not read here.
		if (args.length < 1) {
			if (localLogger.isEnabledFor(Level.FATAL)) {
				localLogger.log(Level.FATAL, "Not enough arguments given !");	   		
			}
			AnimationStartup.abort(true);
		}
		else if (args.length > 1) {
			if (localLogger.isEnabledFor(Level.FATAL)) {
				localLogger.log(Level.FATAL, "Too many arguments given !");	   		
			}
			AnimationStartup.abort(true);
		}
		
		this.femCalc = femCalc;

	}

	
	/**
	 * Initializes the display and calls the calculation to start.
	 * 
	 * @return false if the display could not be initialized, otherwise true.
	 */
	public boolean start () {
		if (localLogger.isEnabledFor(Level.INFO)) {
			localLogger.log(Level.INFO, "Initializing the Display ...");	   		
		}
		tmpTime = System.currentTimeMillis();
		
		if ( !initDisplay() ) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error during the initialization of the Display !");	   		
			}
			return false;
		}
		
		// A failed calculation calls abort(false) but still falls through to return true. Only a
		// display failure makes this method return false.
		if ( !femCalc.start() ) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
				localLogger.log(Level.ERROR, "Error while running the calculation !");	   		
			}
			AnimationStartup.abort(false);
		}
		
		return true;
	}
	
	
	/**
	 * Initialize the java OpenGL utilities
	 * 
	 * @return initSuccessful
	 *         true if all utilities have been initialized successfully, otherwise false
	 */
	protected boolean initDisplay () {
		femFrame = new GLSpannerFrame ("FEM - Spanner 3D - Java OpenGL", femCalc);
		
		// Assumes the frame's first child component is the GLCanvas. Anything else makes this cast
		// throw ClassCastException.
		GLCanvas canvas = (GLCanvas) femFrame.getComponent(0);
		// adding the keylistener to the canvas to be able to get the 
		// keyboard input from the user
		canvas.addKeyListener(this);
		
		// adding the keylistener to the frame to be able to get the 
		// keyboard input from the user if the frame is active
		femFrame.addKeyListener(this);
		

		
		return true;
	}
	

	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		char pressedKey = e.getKeyChar();
		
		boolean recalculate = false;
		
		switch (pressedKey) {
    	
		// forceUserStep is negative, so '+' lowers both x and y of each force by 1.5 and '-'
		// raises them by 1.5. For example, a force of (10 / 4) becomes (8.5 / 2.5) after '+'.
		case '+':
    		if (localLogger.isEnabledFor(Level.INFO)) {
    			localLogger.log(Level.INFO, "UserInput - Increasing Forces. Adding variable: " + forceUserStep);	   		
    		}
    		addVariableToForces(forceUserStep);
			// Nodes go back to their original positions before the recalculation, so the new
			// result starts from the undeformed geometry, not from the last solution.
			resetNodePositions();
			recalculate = true;
			break;
			
    	case '-':
    		if (localLogger.isEnabledFor(Level.INFO)) {
    			localLogger.log(Level.INFO, "UserInput - Decreasing Forces. Adding variable: " + forceUserStep);	   		
    		}
    		addVariableToForces(-1 * forceUserStep);
			resetNodePositions();
			recalculate = true;
			break;
		}
		
		// Any other key leaves recalculate false, so nothing is changed or recalculated.
		if (recalculate) {
    		if (localLogger.isEnabledFor(Level.INFO)) {
    			localLogger.log(Level.INFO, "Re-calculating due to User Input");	   		
    		}
			if ( !femCalc.restartAfterForceChange() ) {
				if (localLogger.isEnabledFor(Level.ERROR)) {
					localLogger.log(Level.ERROR, "Error during Re-calculation !");	   		
				}
				return;
			}
		}
	}
	
	/**
	 * Adding the given parameter value to the x and y values of every force in the force list
	 * 
	 * @param forceVariable
	 */
	protected void addVariableToForces (double forceVariable) {
		
		// changing the forces
		ForceList forceList = femManager.getSpannerForceList();
		
		// ForceList is indexed from 1 to size inclusive.
		for ( int i = 1; i <= forceList.size(); i++ ) {
			Force currentForce = forceList.getForce(i);
			currentForce.setX( currentForce.getX() + forceVariable );
			currentForce.setY( currentForce.getY() + forceVariable );
			if (localLogger.isEnabledFor(Level.INFO)) {
				localLogger.log(Level.INFO, "Changed Force #" + i + " to (x/y): " + currentForce.getX() + " / " + currentForce.getY());	   		
			}
		}
		
		femManager.setSpannerForceList(forceList);
	}
	
	/**
	 * Resets every node to its original position
	 */
	protected void resetNodePositions () {
		
		// resetting the node positions
		NodeList nodeList = femManager.getNodeList();
		
		// NodeList is indexed from 1 to size inclusive.
		for ( int i = 1; i <= nodeList.size(); i++ ) {
			Node currentNode = nodeList.getNodeInCorrectOrder(i);
			currentNode.setX( currentNode.getXOriginal());
			currentNode.setY( currentNode.getYOriginal());
		}
		
		femManager.setNodeList(nodeList);
	}
}
