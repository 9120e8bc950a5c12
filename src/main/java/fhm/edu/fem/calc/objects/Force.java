package fhm.edu.fem.calc.objects;

/**
 * Represents a force (x and y component) acting on a node.
 * 
 */
public class Force {

    /*
     * Id.
     */
    protected int id = -1;

    /**
     * Components of this force.
     */
    protected double x = 0d,
                     y = 0d;

    /**
     * Node the force acts on.
     */
    protected Node node = null;

    /**
     * Sets id, components and node of this force.
     * @param id - id of this force
     * @param x - x component
     * @param y - y component
     * @param node - node the force acts on
     */
    public Force(int id, double x, double y, Node node) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.node = node;
    }

    public int getId() {
        return this.id;
    }

    public double getX() {
        return this.x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return this.y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public Node getNode() {
        return this.node;
    }
}
