package fhm.edu.fem.util.logging;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Configures log4j from the application properties and hands out its loggers.
 */
public class LoggingManager
{
    private LoggingManager()
    {
    }

    /**
     * Configures log4j from the given properties (the log4j.* keys).
     * @param properties the properties to configure log4j with
     */
    public static void setProperties(Properties properties)
    {
        PropertyConfigurator.configure(properties);
    }

    /**
     * Gets log4j's logger of the given name.
     * @param name the name of the logger, usually the class name
     * @return the logger
     */
    public static Logger getLogger(String name)
    {
        return Logger.getLogger(name);
    }
}
