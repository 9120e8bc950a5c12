/*
 * Holds one shared FEM problem model: mesh lists, calculation settings, assembled matrices and
 * result vectors, which the rest of the program reads and writes through getters and setters on
 * the single instance. load first empties the lists, reads a file with FEMINLoader, then copies in
 * only what the declared approach number uses: approaches 1 to 4 take nodes, elements, borders,
 * CTabs and calculations, 5 takes only circle parameters, and 6 takes nodes, elements, borders and
 * calculations plus forces and material constants. Result vectors are appended by callers, and
 * saveFEMOUT and saveFEMIN write output through saver objects. Getters hand out the live field
 * objects, so any change a caller makes alters the shared model.
 */
package fhm.edu.fem.calc;

import fhm.edu.fem.app.FEMStartup;
import fhm.edu.fem.calc.objects.BorderList;
import fhm.edu.fem.calc.objects.CTabList;
import fhm.edu.fem.calc.objects.Calculation;
import fhm.edu.fem.calc.objects.ElementList;
import fhm.edu.fem.calc.objects.ForceList;
import fhm.edu.fem.calc.objects.Node;
import fhm.edu.fem.calc.objects.NodeList;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.calc.objects.matrix.Matrix;
import fhm.edu.fem.util.io.FEMINLoader;
import fhm.edu.fem.util.io.FEMINSaver;
import fhm.edu.fem.util.io.FEMOUTSaver;
import fhm.edu.fem.util.logging.LoggingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FEMManager
{
    protected static Logger             localLogger                = LoggingManager.getLogger(FEMManager.class.getName());
    
    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach the model, so every caller shares the same state.
     */
    protected static FEMManager         theInstance                = new FEMManager();
    
    /**
     * Stays -1 until load or setFemApproach runs. load stores whatever number the loader reports,
     * and for values outside 1 to 6 it copies no data but still returns true.
     */
    protected int                       femApproach                = -1;
    protected NodeList                  nodeList                   = new NodeList();
    protected ElementList               elementList                = new ElementList();
    protected BorderList                borderList                 = new BorderList();
    protected CTabList                  ctabList                   = new CTabList();
    protected List<Calculation>         calculationList            = new ArrayList<Calculation>();
    protected List<Vector>              resultList                 = new ArrayList<Vector>();
    protected List<Vector>              resultListSmall            = new ArrayList<Vector>();
    /**
     * Only setAliasIDNodeList replaces this list, and clear leaves it untouched, so aliases
     * persist across loads.
     */
    protected NodeList                  aliasIDList                = new NodeList();
    /**
     * These three stay null until a caller sets them, and neither clear nor load resets them, so
     * values from an earlier run remain visible.
     */
    protected Matrix                    completeStiffnessMatrix    = null;
    protected Matrix                    completeMassMatrix         = null;
    protected Vector                    eigenvalueVector           = null;
    /**
     * Only approach 5 writes the circle fields. Other approaches and clear leave them unchanged,
     * so they keep their defaults of zero or the values from the last approach-5 load.
     */
    protected double                    membraneCircleCenterX      = 0.0;
    protected double                    membraneCircleCenterY      = 0.0;
    protected double                    membraneCircleRadius1      = 0.0;
    protected double                    membraneCircleRadius2      = 0.0;
    protected int                       membraneCircleSections     = 0;
    protected double                    membraneCircleCondition    = 0;
    /**
     * Null until setCenterNode is called; nothing in this class sets or clears it on its own.
     */
    protected Node                      centerNode                 = null;
    
    /**
     * The force list and the four material constants are filled only by an approach-6 load.
     * Otherwise they keep their zero defaults or earlier values, except that clear empties the
     * force list.
     */
    protected ForceList                 spannerForceList           = new ForceList();
    protected double                    spannerMaterialConstantE   = 0.0;
    protected double                    spannerMaterialConstantV   = 0.0;
    protected double                    spannerMaterialConstantH   = 0.0;
    protected double                    spannerMaterialConstantHS  = 0.0;
    
    
    private FEMManager()
    {}
    
    public static FEMManager getInstance()
    {
        return theInstance;
    }
    
    public boolean load(File inFile)
    {
        try
        {
            // Empties the node, element, border, calculation, result and force lists before
            // reading, so an approach-5 file leaves them empty instead of showing data from the
            // previous file.
            this.clear();
            FEMINLoader fileLoader = new FEMINLoader();
            // On a failed read, control passes to FEMStartup.abort(false). The steps below still
            // run only if that call returns.
            if (!fileLoader.load(inFile))
            {
                FEMStartup.abort(false);
            }
            
            femApproach = fileLoader.getFEMApproach();
            // Approaches 1, 2, 3 and 4 share the same input shape, so one branch covers all four.
            // For example, a file declaring approach 3 takes this path, and one declaring 6 skips
            // to the spanner branch.
            if ((femApproach == 1) ||
                (femApproach == 2) ||
                (femApproach == 3) ||
                (femApproach == 4))
            {
                // These lines replace the field objects with the loader's own, so references a
                // caller took from the getters before load no longer point at the live model.
                this.nodeList = fileLoader.getNodes();
                this.elementList = fileLoader.getElements();
                this.borderList = fileLoader.getBorders();
                this.ctabList = fileLoader.getCTabs();
                this.calculationList = fileLoader.getCalculations();
                
                // Logging
                if (localLogger.isEnabledFor(Level.INFO))
                {
                    localLogger.log(Level.INFO,"File import complete: ");
                    localLogger.log(Level.INFO,"\t\tApproach: " + femApproach);
                    localLogger.log(Level.INFO,"\t\tNodes: " + this.nodeList.size());
                    localLogger.log(Level.INFO,"\t\tElements: " + this.elementList.size());
                    localLogger.log(Level.INFO,"\t\tBorders: " + this.borderList.size());
                    localLogger.log(Level.INFO,"\t\tCTabs: " + this.ctabList.size());
                    localLogger.log(Level.INFO,"\t\tCalculations: " + this.calculationList.size());
                }
            }
            else if (femApproach == 5) // Membrane Problem on a circle mesh
            {
                this.membraneCircleCenterX = fileLoader.getMembraneCircleCenterX();
                this.membraneCircleCenterY = fileLoader.getMembraneCircleCenterY();
                this.membraneCircleRadius1 = fileLoader.getMembraneCircleRadius1();
                this.membraneCircleRadius2 = fileLoader.getMembraneCircleRadius2();
                this.membraneCircleSections = fileLoader.getMembraneCircleSections();
                this.membraneCircleCondition = fileLoader.getMembraneCircleCondition();
                
                // Logging
                if (localLogger.isEnabledFor(Level.INFO))
                {
                    localLogger.log(Level.INFO,"File import complete: ");
                    localLogger.log(Level.INFO,"\t\tApproach: " + femApproach);
                    localLogger.log(Level.INFO,"\t\tCircle Center (x/y): " + this.membraneCircleCenterX + " / " + this.membraneCircleCenterY);
                    localLogger.log(Level.INFO,"\t\tRadius1: " + this.membraneCircleRadius1);
                    localLogger.log(Level.INFO,"\t\tRadius2: " + this.membraneCircleRadius2);
                    localLogger.log(Level.INFO,"\t\tSections: " + this.membraneCircleSections);
                    localLogger.log(Level.INFO,"\t\tCondition: " + this.membraneCircleCondition);
                }
                
            }
            else if (femApproach == 6) // Spanner Problem
            {
                // The spanner branch does not read CTabs. Since clear does not empty ctabList, the
                // CTabs from an earlier load remain in place.
                this.nodeList = fileLoader.getNodes();
                this.elementList = fileLoader.getElements();
                this.borderList = fileLoader.getBorders();
                this.calculationList = fileLoader.getCalculations();
                
                this.spannerForceList = fileLoader.getSpannerForceList();
                this.spannerMaterialConstantE = fileLoader.getSpannerMaterialConstantE();
                this.spannerMaterialConstantV = fileLoader.getSpannerMaterialConstantV();
                this.spannerMaterialConstantH = fileLoader.getSpannerMaterialConstantH();
                this.spannerMaterialConstantHS = fileLoader.getSpannerMaterialConstantHS();
                
                // Logging
                if (localLogger.isEnabledFor(Level.INFO))
                {
                    localLogger.log(Level.INFO,"File import complete: ");
                    localLogger.log(Level.INFO,"\t\tApproach: " + femApproach);
                    localLogger.log(Level.INFO,"\t\tNodes: " + this.nodeList.size());
                    localLogger.log(Level.INFO,"\t\tElements: " + this.elementList.size());
                    localLogger.log(Level.INFO,"\t\tBorders: " + this.borderList.size());
                    localLogger.log(Level.INFO,"\t\tCalculations: " + this.calculationList.size());
                    
                    localLogger.log(Level.INFO,"\t\tForces: " + this.spannerForceList.size());
                    localLogger.log(Level.INFO,"\t\tMaterial Constant E: " + this.spannerMaterialConstantE);
                    localLogger.log(Level.INFO,"\t\tMaterial Constant V: " + this.spannerMaterialConstantV);
                    localLogger.log(Level.INFO,"\t\tMaterial Constant H: " + this.spannerMaterialConstantH);
                    localLogger.log(Level.INFO,"\t\tMaterial Constant 'Hoechstspannung': " + this.spannerMaterialConstantHS);
                }
            }
            
            // Returning true means only that no exception was thrown. It does not check that the
            // approach was one of the handled values.
            return true;
        }
        catch (Exception ex)
        {
            // Any exception, from the loader or from any getter, lands here, is logged with the
            // file name, and turns into false. Fields assigned before the exception keep their new
            // values.
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR,"Loading the file failed: " + inFile.getName(),ex);
            }
            return false;
        }
    }
    
    
    public boolean saveFEMOUT(File outFile)
    {
        try
        {
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO,"Saving results to file: " + outFile.getName());
            }
            
            FEMOUTSaver fileSaver = new FEMOUTSaver();
            // The value save returns is not checked here, so saveFEMOUT reports false only when an
            // exception escapes, unlike saveFEMIN, which checks the saver's result.
            fileSaver.save(outFile);
            
            // Logging
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO,"Saving results complete");
            }
            return true;
        }
        catch (Exception ex)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR,"Saving the file failed: " + outFile.getName(),ex);
            }
            return false;
        }
    }
    
    
    /**
     * Error handling is the same as in saveFEMOUT, and a failed save of FEMINSaver returns false
     * too. femPlotterCompatible is passed unchanged to FEMINSaver.
     */
    public boolean saveFEMIN(File outFile,boolean femPlotterCompatible)
    {
        try
        {
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO,"Saving new FEMIN to file: " + outFile.getName());
            }
            
            FEMINSaver fileSaver = new FEMINSaver();
            // If the saver reports failure, the method returns false at once, without logging
            // completion or an error.
            if (!fileSaver.save(outFile,femPlotterCompatible))
            {
                return false;
            }
            
            // Logging
            if (localLogger.isEnabledFor(Level.INFO))
            {
                localLogger.log(Level.INFO,"Saving new FEMIN complete");
            }
            return true;
        }
        catch (Exception ex)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR,"Saving the file failed: " + outFile.getName(),ex);
            }
            return false;
        }
    }
    
    
    /**
     * Empties six collections in place rather than replacing them, so lists obtained earlier
     * through the getters become empty as well. ctabList, resultListSmall, aliasIDList, the
     * matrices, the eigenvalues, the circle values, the material constants and the approach number
     * are left as they are. Exceptions are only logged, so callers cannot tell whether clearing
     * succeeded.
     */
    public void clear()
    {
        try
        {
            this.nodeList.clear();
            this.elementList.clear();
            this.borderList.clear();
            this.calculationList.clear();
            this.resultList.clear();
            this.spannerForceList.clear();
        }
        catch (Exception ex)
        {
            if (localLogger.isEnabledFor(Level.ERROR))
            {
                localLogger.log(Level.ERROR,"Clearing the FEM Manager failed !",ex);
            }
        }
    }
    
    
    public BorderList getBorderList()
    {
        return borderList;
    }
    
    
    public List<Calculation> getCalculationList()
    {
        return calculationList;
    }
    
    
    public ElementList getElementList()
    {
        return elementList;
    }
    
    
    public NodeList getNodeList()
    {
        return nodeList;
    }
    
    
    public CTabList getCTabList()
    {
        return ctabList;
    }
    
    
    public void clearResultList()
    {
        // Empties the list in place, so a list returned earlier by getResultList is emptied too.
        this.resultList.clear();
    }
    
    
    public void addToResultList(Vector u)
    {
        // Appends at the end, so the position in the list follows call order. The same vector can
        // be added more than once.
        this.resultList.add(u);
    }
    
    
    public List<Vector> getResultList()
    {
        // Returns the live list, not a copy, so adding or removing through it changes the stored
        // results.
        return resultList;
    }
    
    
    public void clearResultListSmall()
    {
        // Neither clear nor load empties this list; only this method does.
        this.resultListSmall.clear();
    }
    
    
    public void addToResultListSmall(Vector u)
    {
        // Appends in call order, like addToResultList, but to the separate small list.
        this.resultListSmall.add(u);
    }
    
    
    public List<Vector> getResultListSmall()
    {
        return resultListSmall;
    }
    
    
    public int getFEMApproach()
    {
        return femApproach;
    }
    
    
    public void setFemApproach(int femApproach)
    {
        // Changes only the number. No data is loaded, cleared or checked, so the stored lists may
        // no longer match the approach.
        this.femApproach = femApproach;
    }
    
    
    public NodeList getAliasIDNodeList()
    {
        return aliasIDList;
    }
    
    
    public void setAliasIDNodeList(NodeList aliasIDList)
    {
        // Stores the given reference as is; a caller that later changes that list changes the
        // model.
        this.aliasIDList = aliasIDList;
    }
    
    
    public Matrix getCompleteMassMatrix()
    {
        return completeMassMatrix;
    }
    
    
    public void setCompleteMassMatrix(Matrix completeMassMatrix)
    {
        // Replaces the stored reference, and passing null restores the unset state.
        this.completeMassMatrix = completeMassMatrix;
    }
    
    
    public Matrix getCompleteStiffnessMatrix()
    {
        return completeStiffnessMatrix;
    }
    
    
    public void setCompleteStiffnessMatrix(Matrix completeStiffnessMatrix)
    {
        // Same as the mass matrix: the reference is stored as given, and null marks it unset.
        this.completeStiffnessMatrix = completeStiffnessMatrix;
    }
    
    
    public Vector getEigenvalueVector()
    {
        return eigenvalueVector;
    }
    
    
    public void setEigenvalueVector(Vector eigenvalueVector)
    {
        // The vector is stored as given and stays until it is replaced; clear does not reset it.
        this.eigenvalueVector = eigenvalueVector;
    }
    
    
    public double getMembraneCircleCenterX()
    {
        return membraneCircleCenterX;
    }
    
    
    /**
     * The circle setters change single values without touching the lists, so they do not rebuild
     * any mesh from the new geometry.
     */
    public void setMembraneCircleCenterX(double membraneCircleCenterX)
    {
        this.membraneCircleCenterX = membraneCircleCenterX;
    }
    
    
    public double getMembraneCircleCenterY()
    {
        return membraneCircleCenterY;
    }
    
    
    public void setMembraneCircleCenterY(double membraneCircleCenterY)
    {
        this.membraneCircleCenterY = membraneCircleCenterY;
    }
    
    
    public double getMembraneCircleRadius1()
    {
        return membraneCircleRadius1;
    }
    
    
    public void setMembraneCircleRadius1(double membraneCircleRadius1)
    {
        this.membraneCircleRadius1 = membraneCircleRadius1;
    }
    
    
    public double getMembraneCircleRadius2()
    {
        return membraneCircleRadius2;
    }
    
    
    public void setMembraneCircleRadius2(double membraneCircleRadius2)
    {
        this.membraneCircleRadius2 = membraneCircleRadius2;
    }
    
    
    /**
     * Integer count read from an approach-5 file, and 0 until such a file is loaded.
     */
    public int getMembraneCircleSections()
    {
        return membraneCircleSections;
    }
    
    
    public void setMembraneCircleSections(int membraneCircleSections)
    {
        this.membraneCircleSections = membraneCircleSections;
    }
    
    
    public void setBorderList(BorderList borderList)
    {
        // The three list setters replace the references the same way load does, so lists obtained
        // earlier from the getters are detached from the model.
        this.borderList = borderList;
    }
    
    
    public void setElementList(ElementList elementList)
    {
        this.elementList = elementList;
    }
    
    
    public void setNodeList(NodeList nodeList)
    {
        this.nodeList = nodeList;
    }
    
    
    /**
     * There is no setter for this value; only an approach-5 load changes it.
     */
    public double getMembraneCircleCondition()
    {
        return membraneCircleCondition;
    }
    
    
    public Node getCenterNode()
    {
        return centerNode;
    }
    
    
    /**
     * Stores the given node, and null is allowed, which restores the starting state.
     */
    public void setCenterNode(Node centerNode)
    {
        this.centerNode = centerNode;
    }
    
    
    public ForceList getSpannerForceList()
    {
        return spannerForceList;
    }
    
    
    public void setSpannerForceList(ForceList spannerForceList)
    {
        // Replaces the list reference. A later clear empties whichever list is stored at that
        // time.
        this.spannerForceList = spannerForceList;
    }
    
    
    /**
     * The four spanner constants have getters but no setters, so only an approach-6 load can
     * change them from 0.0.
     */
    public double getSpannerMaterialConstantE()
    {
        return spannerMaterialConstantE;
    }
    
    
    public double getSpannerMaterialConstantV()
    {
        return spannerMaterialConstantV;
    }
    
    
    public double getSpannerMaterialConstantHS()
    {
        return spannerMaterialConstantHS;
    }
    
    
    public double getSpannerMaterialConstantH()
    {
        return spannerMaterialConstantH;
    }
}
