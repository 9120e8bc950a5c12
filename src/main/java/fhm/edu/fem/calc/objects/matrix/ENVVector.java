package fhm.edu.fem.calc.objects.matrix;

import java.util.Vector;

/**
 * The 0-based list that an ENVHullMatrix keeps its envelope entries in.
 */
public class ENVVector extends Vector<Object>
{
    private static final long serialVersionUID = 1L;
}
