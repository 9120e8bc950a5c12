package fhm.edu.fem.animation;

import fhm.edu.fem.calc.FEMCalcSpanner;
import fhm.edu.fem.constants.ApplicationConstants;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.java.games.jogl.Animator;
import net.java.games.jogl.GLCanvas;
import net.java.games.jogl.GLCapabilities;
import net.java.games.jogl.GLDrawableFactory;

/**
 * Window of the spanner. Its first component is the GLCanvas the spanner is drawn on. An animator
 * redraws it all the time, so every new result of the calculation shows by itself.
 */
public class GLSpannerFrame extends Frame {
	private static final long serialVersionUID = 1L;

	protected GLCanvas canvas = null;
	protected Animator animator = null;

	/**
	 * Creates and shows the window.
	 * 
	 * @param title
	 * @param calc the calculation whose results are drawn
	 */
	public GLSpannerFrame(String title, FEMCalcSpanner calc) {
		super(title);

		GLSpannerRenderer renderer = new GLSpannerRenderer(calc);

		canvas = GLDrawableFactory.getFactory().createGLCanvas(new GLCapabilities());
		// the renderer adds itself as mouse listener in its init
		canvas.addGLEventListener(renderer);
		canvas.addKeyListener(renderer);
		addKeyListener(renderer);
		add(canvas);

		animator = new Animator(canvas);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// the animator is stopped on a thread of its own, as it waits for a last frame
				new Thread(new Runnable() {
					public void run() {
						animator.stop();
						System.exit(0);
					}
				}).start();
			}
		});

		setSize(ApplicationConstants.ANIMATION_FRAME_WIDTH, ApplicationConstants.ANIMATION_FRAME_HEIGHT);
		setVisible(true);
		animator.start();
	}
}
