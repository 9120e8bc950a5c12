package fhm.edu.fem.animation;

import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.constants.ApplicationConstants;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.java.games.jogl.GLCanvas;
import net.java.games.jogl.GLCapabilities;
import net.java.games.jogl.GLDrawableFactory;

/**
 * Window of the membrane animation. Its first component is the GLCanvas the membrane is drawn
 * on; every new vector w(t) is drawn at once.
 */
public class GLMembraneFrame extends Frame {
	private static final long serialVersionUID = 1L;

	protected GLCanvas canvas = null;
	protected GLMembraneRenderer renderer = null;

	/**
	 * Creates and shows the window.
	 * 
	 * @param title
	 * @param a length of the membrane
	 * @param b width of the membrane
	 * @param w0 starting amplitude, the first vector drawn
	 */
	public GLMembraneFrame(String title, double a, double b, Vector w0) {
		super(title);

		renderer = new GLMembraneRenderer(a, b, w0);

		canvas = GLDrawableFactory.getFactory().createGLCanvas(new GLCapabilities());
		// the renderer adds itself as mouse listener in its init
		canvas.addGLEventListener(renderer);
		canvas.addKeyListener(renderer);
		addKeyListener(renderer);
		add(canvas);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		setSize(ApplicationConstants.ANIMATION_FRAME_WIDTH, ApplicationConstants.ANIMATION_FRAME_HEIGHT);
		setVisible(true);
	}

	/**
	 * Hands the new vector w(t) to the renderer and redraws.
	 */
	public void setNewVectorW(Vector wT) {
		renderer.setNewVectorW(wT);
		canvas.display();
	}
}
