/*
 * Renders the sparsity pattern of a Matrix as a picture. At construction, createImage visits every
 * entry once and paints one pixel per nonzero value into a square buffer. paintComponent then
 * stretches that buffer to the panel's current size. The image is a snapshot, so later changes to
 * the matrix stay hidden until createImage runs again.
 */
package fhm.edu.fem.calc.objects.matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class MatrixPanel extends JPanel
{
    protected Matrix matrix = null;

    protected Color backgroundColor = Color.WHITE;
    protected Color drawColor = Color.BLACK;

    protected BufferedImage matrixImage = null;

    public MatrixPanel(Matrix matrix)
    {
        super();

        this.matrix = matrix;

        setBackground(backgroundColor);
        // The matrix field must already be set here, because createImage reads its size and
        // values.
        createImage();
    }

    public MatrixPanel(Matrix matrix, boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);

        this.matrix = matrix;

        setBackground(backgroundColor);
        createImage();
    }

    public MatrixPanel(Matrix matrix, LayoutManager layout)
    {
        super(layout);

        this.matrix = matrix;

        setBackground(backgroundColor);
        createImage();
    }

    public MatrixPanel(Matrix matrix, LayoutManager layout, boolean isDoubleBuffered)
    {
        super(layout, isDoubleBuffered);

        this.matrix = matrix;

        setBackground(backgroundColor);
        createImage();
    }

    protected void paintComponent(Graphics g)
    {
        // clears the background
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D)g;

        AffineTransform transform = new AffineTransform();

        // panel size differs from matrix size, must be resized
        if((this.getHeight() != this.matrix.size()) ||
           (this.getWidth() != this.matrix.size()))
        {
            // Each axis is scaled on its own: a size-100 matrix in a 400x200 panel gives xScale 4
            // and yScale 2, so each entry becomes a 4x2 block.
            double xScale = (double)this.getWidth() / this.matrix.size();
            double yScale = (double)this.getHeight() / this.matrix.size();

            transform.scale(xScale, yScale);
        }

        // add the scaling to the panel's own transformation
        g2.transform(transform);

        g2.drawImage(matrixImage, 0, 0, this);
    }

    protected void createImage()
    {
        int matrixSize = this.matrix.size();

        // BufferedImage rejects a zero width or height, so a matrix of size 0 makes this throw.
        matrixImage = new BufferedImage(matrixSize, matrixSize, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2 = matrixImage.createGraphics();

        g2.setPaint(backgroundColor);
        g2.fillRect(0, 0, matrixSize, matrixSize);

        g2.setPaint(drawColor);

        for(int row=1;row<=matrixSize;row++)
        {
            for(int col=1;col<=matrixSize;col++)
            {
                // The row index becomes the x coordinate and the column becomes the y coordinate,
                // so row i is drawn as a vertical pixel column. Any nonzero value, however small,
                // marks a pixel.
                if(matrix.getValue(row,col) != 0.0)
                {
                    // matrix indices start at 1, pixels at 0
                    g2.fillRect(row - 1, col - 1, 1, 1);
                }
            }
        }

        g2.dispose();
    }
}
