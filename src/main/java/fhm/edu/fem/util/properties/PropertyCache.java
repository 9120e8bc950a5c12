package fhm.edu.fem.util.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Loads properties files and keeps each by its file name.
 */
public class PropertyCache
{
    protected static HashMap<String, Properties> cache = new HashMap<String, Properties>();

    private PropertyCache()
    {
    }

    /**
     * Gets the properties of the given file, loading it on the first call.
     * @param fileName the path of the properties file
     * @return the properties of that file
     * @throws IOException if the file cannot be read
     */
    public static synchronized Properties getProperties(String fileName) throws IOException
    {
        Properties properties = cache.get(fileName);

        if (properties == null)
        {
            properties = new Properties();
            InputStream inputStream = new FileInputStream(fileName);
            try
            {
                properties.load(inputStream);
            }
            finally
            {
                inputStream.close();
            }
            cache.put(fileName, properties);
        }

        return properties;
    }
}
