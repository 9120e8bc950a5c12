package fhm.edu.fem.animation;

import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLEventListener;

/**
 * Base class for the OpenGL renderer that is used for drawing the FEM mesh
 */
public abstract class GLFEMRenderer implements GLEventListener, MouseListener, MouseMotionListener, KeyListener {
	
	// Rotation about Axes
	protected float viewRotX = 0.0f;
	protected float viewRotY = 0.0f;
	protected float viewRotZ = 0.0f;
	/**
	 * Half-extent of the orthographic view in world units along the shorter window side. Dragging
	 * with the right mouse button changes it.
	 */
	protected float nRange = 15.0f;
	// Remember the previous mouse position
	protected int prevMouseX;  
	protected int prevMouseY;
	
	protected double transX = 0;
	protected double transY = 0;
	
	// true if the right/left mouse button is currently down.
	protected boolean mouseRButtonDown = false; 
	protected boolean mouseLButtonDown = false;
	
	// true if the world view has been changed by the user
	protected boolean viewChangedByUser = false;
	
	// viewport size and position
	protected int viewX;
	protected int viewY;
	protected int viewWidth;
	protected int viewHeight;
	
	// used for printing just the points instead of all polygons
	protected boolean showPointsOnly = false;
	// if set to false, a white background is used
	protected boolean useColorMode = true;
	// when set to true, the polygons will be displayed as Linear Polygons instead of Elements
	protected boolean showPolygons = false;
	
	// reference to the singleton holding all the required FEM Calculation variables
	protected FEMManager femManager = FEMManager.getInstance();
	
	/**
	 * Standard Constructor
	 */
	public GLFEMRenderer () {
		super();
		// Offsets are taken from the node list at construction time, so FEMManager must already
		// hold the nodes.
		setMidPointFromNodes();
	}
	

	/**
	 * Constructor that allows to set the initial offsets of the view
	 * 
	 * @param xMid
	 * @param yMid
	 */
	public GLFEMRenderer (double xMid, double yMid) {
		super();
		transX = xMid;
		transY = yMid;
	}
	
	protected abstract void drawContents(GLDrawable drawable);
	
	/**
	 * Reads the nodes from the node list from the FEMManager and
	 * calculates the mid point offset using the max. X/Y values from
	 * the nodes. It's used to translate the view.  
	 * 
	 */
	protected void setMidPointFromNodes () {
		
		// resetting max x and y values to get new values from the node list
    	double maxX = -Double.MAX_VALUE;
    	double minX = Double.MAX_VALUE;
    	double maxY = -Double.MAX_VALUE;
    	double minY = Double.MAX_VALUE;
    	double xWidth = 0.0;
    	double yWidth = 0.0;
    	
		NodeList nodeList = femManager.getNodeList();
		for ( int i = 1; i <= nodeList.size(); i++ ) {
			Node currentNode = nodeList.getNodeInCorrectOrder(i);
			if ( currentNode.getX() > maxX ) {
				maxX = currentNode.getX();
			}
			if ( currentNode.getX() < minX ) {
				minX = currentNode.getX();
			}
			if ( currentNode.getY() > maxY ) {
				maxY = currentNode.getY();
			}
			if ( currentNode.getY() < minY ) {
				minY = currentNode.getY();
			}

		}
		
		// The offsets are minus the centre. For example, x from 2 to 10 gives a width of 8 and
		// transX -6. With an empty node list the sentinels remain, the width overflows to
		// -Infinity and the offset becomes Infinity.
		xWidth = maxX - minX;
		yWidth = maxY - minY;
		
		transX = -(minX + xWidth / 2);
		transY = -(minY + yWidth / 2);
	}

	
	public void init(GLDrawable drawable) {
		GL gl = drawable.getGL();

		if (useColorMode) {
			// black background
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		}
		else {
			// white background
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		gl.glShadeModel(GL.GL_SMOOTH);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// Mouse listeners are attached here rather than in the constructor, because the drawable
		// is only known once GL calls init.
		drawable.addMouseListener(this);
		drawable.addMouseMotionListener(this);
	}

	/**
	 * Stores the window size so that display can rebuild the projection after a zoom. The longer
	 * side is stretched to keep the aspect ratio. For example, w=800, h=400 and nRange=15 give x
	 * from -30 to 30 and y from -15 to 15.
	 */
	public void reshape(GLDrawable drawable, int x, int y, int w, int h) {
		viewX = x;
		viewY = y;
		viewWidth = w;
		viewHeight = h;
		
		GL gl = drawable.getGL();
		// Clear color and depth buffer
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		// Map the coordinate system to window coordinates
		gl.glViewport(0, 0, w, h);
		
		// Establish clipping volume (left, right, bottom, top, nearZ, farZ)
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();

		if (w <= h)
			gl.glOrtho(-nRange, nRange,
					-nRange * h / w,
					nRange * h / w,
					-3.0f * nRange,
					3.0f * nRange);
		else
			gl.glOrtho(-nRange * w / h,
					nRange * w / h,
					-nRange, nRange,
					-3.0f * nRange,
					3.0f * nRange);
		
		// The projection was just rebuilt, so a pending zoom request is consumed.
		viewChangedByUser = false;
	}

	public void display(GLDrawable drawable) {

		GL gl = drawable.getGL();

		// The clear colour is reapplied every frame so that toggling 'c' takes effect without
		// another init.
		if (useColorMode) {
			// black background
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		}
		else {
			// white background
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		// only re-calculating the view field if it was changed by user input
		if (viewChangedByUser) {
			// Map the coordinate system to window coordinates
			gl.glViewport(0, 0, viewWidth, viewHeight);

			// Establish clipping volume (left, right, bottom, top, nearZ, farZ)
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glLoadIdentity();

			// The depth range is ±3·nRange, as in reshape.
			if (viewWidth <= viewHeight)
				gl.glOrtho(-nRange, nRange,
						-nRange * viewHeight / viewWidth,
						nRange * viewHeight / viewWidth,
						-3.0f * nRange, 3.0f * nRange);
			else
				gl.glOrtho(-nRange * viewWidth / viewHeight,
						nRange * viewWidth / viewHeight,
						-nRange, nRange,
						-3.0f * nRange, 3.0f * nRange);
			
			viewChangedByUser = false;
		}
		
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// Clear color and depth buffers
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		// The outer push/pop keeps this frame's rotations from accumulating in the modelview
		// matrix over following frames.
		gl.glPushMatrix();

		// pushing the entire content around to be able to rotate it
		gl.glRotatef(viewRotX, 1.0f, 0.0f, 0.0f); 
		gl.glRotatef(viewRotY, 0.0f, 1.0f, 0.0f); 
		gl.glRotatef(viewRotZ, 0.0f, 0.0f, 1.0f); 

		// rendering the coord system
		gl.glPushMatrix();
		gl.glTranslatef(-6.0f, -6.0f, 0.0f);
		gl.glScalef(1.5f, 1.5f, 1.5f);
		drawCoordSystem (drawable);
		gl.glPopMatrix();

		// rendering the contents (Elements, Nodes, etc ..)
		gl.glPushMatrix();
		gl.glScalef(1.5f, 1.5f, 1.5f);
		drawContents (drawable);
		gl.glPopMatrix();
 		
		gl.glPopMatrix();

	}

	/**
	 * The viewport has not changed, but its pixel depth has possibly changed
	 */
	public void displayChanged(GLDrawable drawable, boolean modeChanged, boolean deviceChanged) { }
	
	/**
	 * Draws the x,y,z Axis coord System.
	 * 
	 * @param drawable
	 */
	protected void drawCoordSystem (GLDrawable drawable) {
		GL gl = drawable.getGL();
		
		// drawing the pos. x-axis (green color)
		gl.glColor3f(0.0f, 1.0f, 0.0f);
		// A line loop with only two vertices draws a single segment.
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex3f(0.0f, 0.0f, 0.0f);
		gl.glVertex3f(1.0f, 0.0f, 0.0f);
		gl.glEnd();

		// drawing the pos. y-axis (green color)
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex3f(0.0f, 0.0f, 0.0f);
		gl.glVertex3f(0.0f, 1.0f, 0.0f);
		gl.glEnd();

		// drawing the pos. z-axis (green color)
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex3f(0.0f, 0.0f, 0.0f);
		gl.glVertex3f(0.0f, 0.0f, 1.0f);
		gl.glEnd();

	}
	
	// register for mouse events from GLCanvas
	public void mousePressed(MouseEvent e) {
		prevMouseX = e.getX();
		prevMouseY = e.getY();
		
		// The right button is checked first. If both masks are set, only the right-button flag
		// changes.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			mouseRButtonDown = true;   
		}
		else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			mouseLButtonDown = true;   
		}
	}

	public void mouseReleased(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			mouseRButtonDown = false;   
		}
		else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			mouseLButtonDown = false;   
		}
	}

	public void mouseClicked(MouseEvent e) { }
	
	public void mouseEntered(MouseEvent e) { }
	
	public void mouseExited(MouseEvent e) { }
	
	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		Dimension size = e.getComponent().getSize();

		if (mouseRButtonDown) {
			// Right drag zooms: nRange changes by the vertical pixel delta, so dragging down 10 px
			// takes 15 to 25. It stays at 1 or above, so the view never vanishes or flips. Only
			// the projection depends on nRange, hence the flag.
			nRange = Math.max(1.0f, nRange + (y - prevMouseY));
			viewChangedByUser = true;
		}
		else if (mouseLButtonDown) {
			// A drag across the full component width equals 360 degrees. For example, 100 px on a
			// 400 px wide canvas rotates by 90 degrees.
			float thetaY = 360.0f * ((float) (x-prevMouseX)/size.width);
			float thetaX = 360.0f * ((float) (y-prevMouseY)/size.height);

			viewRotX += thetaX;
			viewRotY += thetaY;
		}
		// Each drag event applies only the movement since the previous event.
		prevMouseX = x;
		prevMouseY = y;
	}

	public void mouseMoved(MouseEvent e) { }

	public void keyPressed(KeyEvent e) {  }

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * 'p', 'c' and 'd' toggle render flags that the next display call reads. Other keys are
	 * ignored.
	 */
	public void keyTyped(KeyEvent e) {
		char pressedKey = e.getKeyChar();
		
		switch (pressedKey) {

    	case 'p':
    		showPointsOnly = ! showPointsOnly;
    		break;
    		
    	case 'c':
    		useColorMode = ! useColorMode;
    		break;
    		
    	case 'd':
    		showPolygons = ! showPolygons;
    		break;
    		
		}
	}
}
