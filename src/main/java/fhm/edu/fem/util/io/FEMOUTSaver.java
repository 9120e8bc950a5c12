package fhm.edu.fem.util.io;

import fhm.edu.fem.calc.FEMManager;
import fhm.edu.fem.calc.objects.Vector;
import fhm.edu.fem.util.logging.LoggingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Each result vector from FEMManager becomes one line of space-separated values under a "# Results
 * after Condition: n" line, with n counting from 1. Failures are logged and passed on to the
 * caller.
 */
public class FEMOUTSaver {
	protected static Logger localLogger = LoggingManager.getLogger(FEMOUTSaver.class.getName());
    
	public void save(File outFile) {
		try {
			List<Vector> resultList = FEMManager.getInstance().getResultList();
			
			StringWriter writer = new StringWriter();
			
			// An empty result list leaves only this line.
			writer.write("#\n");
			
			for (int i = 0; i < resultList.size(); i++) {
				writer.write("# Results after Condition: " + (i + 1)
									+ "\n");
			
				Vector u = resultList.get(i);
				
				for (int j = 1; j <= u.size(); j++) {
					double value = u.getValue(j);
					
					writer.write(Double.toString(value));
					
					if (j != u.size()) {
						writer.write(" ");
					}
				}
				
				// Newlines go only between result blocks, so the file ends without one.
				if ((i + 1) < resultList.size()) {
					writer.write("\n");
				}
			}
			
			StringBuffer buffer = writer.getBuffer();
			String string = buffer.toString();
			// The file is only opened once the whole text is built. No charset is given, so the
			// platform default encoding is used. The stream is closed also after a failed write.
			try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(outFile, false))) {
				outputStreamWriter.write(string);
			}
		}
		catch (Exception e) {
			if (localLogger.isEnabledFor(Level.ERROR)) {
	            localLogger.log(Level.ERROR, "Saving FEMOUT file failed: "
	                                            + outFile.getName(), e);
	        }
			throw new IllegalStateException(e);
		}
	}
}
