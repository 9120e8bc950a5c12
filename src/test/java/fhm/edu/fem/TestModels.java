package fhm.edu.fem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.rules.TemporaryFolder;

/**
 * Test helpers: the models under src/test/resources/models, the files the programs write and
 * the messages they log.
 */
public class TestModels {

	/**
	 * Copies a model into the folder, so that the files a run writes beside its input land there.
	 */
	public static File copy(TemporaryFolder folder, String name) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.copy(TestModels.class.getResourceAsStream("/models/" + name), file.toPath());
		return file;
	}

	/**
	 * Reads the result vectors of a FEMOUT file, one a "# Results after Condition" line.
	 */
	public static List<double[]> readFEMOUT(File file) throws IOException {
		List<double[]> results = new ArrayList<double[]>();
		for (String line : Files.readAllLines(file.toPath())) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				results.add(numbers(line));
			}
		}
		return results;
	}

	/**
	 * Reads the node coordinates (x1 y1 x2 y2 ...) of the KOORD section of a saved FEMIN file.
	 */
	public static double[] readKOORD(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()));
		return numbers(text.substring(text.indexOf('\n', text.indexOf("KOORD")), text.indexOf("ELEMENTE")));
	}

	public static double[] numbers(String text) {
		String[] tokens = text.trim().split("\\s+");
		double[] values = new double[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			values[i] = Double.parseDouble(tokens[i]);
		}
		return values;
	}

	/**
	 * Collects the messages logged below fhm.edu.fem while it is attached.
	 */
	public static class LogCapture extends AppenderSkeleton {
		public final List<String> messages = new ArrayList<String>();

		public LogCapture() {
			Logger.getLogger("fhm.edu.fem").addAppender(this);
		}

		@Override
		protected void append(LoggingEvent event) {
			messages.add(event.getRenderedMessage());
		}

		/**
		 * The number that ends the first message starting with prefix.
		 */
		public double valueAfter(String prefix) {
			String message = message(prefix);
			return Double.parseDouble(message.substring(message.lastIndexOf(' ') + 1));
		}

		/**
		 * The first message starting with prefix.
		 */
		public String message(String prefix) {
			for (String message : messages) {
				if (message.startsWith(prefix)) {
					return message;
				}
			}
			throw new AssertionError("Not logged: " + prefix);
		}

		@Override
		public void close() {
			Logger.getLogger("fhm.edu.fem").removeAppender(this);
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	}
}
