/*
 * Collects the formatted text of WARN-or-worse messages logged by the ShaderManager logger between
 * construction and close. The constructor attaches a Log4j appender and close detaches it. Because
 * the class is AutoCloseable, it fits a try-with-resources block around a shader operation.
 */
package site.qualevio.qualevio_utils.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.ShaderManager;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Captures warnings and errors emitted by vanilla's {@link ShaderManager} logger while this
 * capture is open, using a temporary Log4j appender.
 */
public final class ShaderManagerLogCapture implements AutoCloseable {
    private final Logger logger = (Logger) LogManager.getLogger(ShaderManager.class);
    /**
     * Copy-on-write, since append runs on whatever thread logs, while hasMessages and joined read
     * from the caller's thread.
     */
    private final List<String> captured = new CopyOnWriteArrayList<>();
    private final AbstractAppender appender = new AbstractAppender(
            "qualevio_utils_shader_capture", null, PatternLayout.createDefaultLayout(), false, Property.EMPTY_ARRAY) {
        @Override
        public void append(LogEvent event) {
            // isMoreSpecificThan(WARN) is true for WARN, ERROR and FATAL, so INFO and DEBUG are
            // dropped.
            if (event.getLevel().isMoreSpecificThan(Level.WARN)) {
                captured.add(event.getMessage().getFormattedMessage());
            }
        }
    };

    public ShaderManagerLogCapture() {
        appender.start();
        logger.addAppender(appender);
    }

    public boolean hasMessages() {
        return !captured.isEmpty();
    }

    public String joined() {
        return String.join("\n", captured);
    }

    @Override
    public void close() {
        logger.removeAppender(appender);
        appender.stop();
    }
}
