package fhm.edu.fem.calc.objects.matrix;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The panel that shows the complete stiffness matrix, painted where its window puts it.
 */
public class MatrixPanelTest {

	@Test
	public void paintsTheScaledPatternAtThePanelsPlace() {
		MatrixPanel panel = new MatrixPanel(new MatrixStandard("I", new double[][] { { 1, 0 }, { 0, 1 } }));
		panel.setSize(4, 4);
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 20, 20);
		// the window puts the panel at (10, 10)
		g.translate(10, 10);
		panel.paintComponent(g);
		g.dispose();

		int black = Color.BLACK.getRGB(), white = Color.WHITE.getRGB();
		// each entry is 2 x 2 pixels
		assertEquals(black, image.getRGB(11, 11));
		assertEquals(white, image.getRGB(12, 11));
		assertEquals(black, image.getRGB(13, 13));
		assertEquals(white, image.getRGB(1, 1));
	}
}
