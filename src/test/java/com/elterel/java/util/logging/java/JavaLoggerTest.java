package com.elterel.java.util.logging.java;

import static org.junit.Assert.assertSame;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

public class JavaLoggerTest {

    @Test
    public void takesTheLevelInheritedFromTheParent() {
        // The parent stays in a local because the logging manager holds loggers weakly; once
        // collected it would lose its WARNING level.
        Logger parent = Logger.getLogger("com.elterel.javaloggertest");
        parent.setLevel(Level.WARNING);
        // A new logger has no level of its own and inherits its parent's.
        Logger delegate = Logger.getLogger("com.elterel.javaloggertest.child");
        JavaLogger logger = new JavaLogger("child", delegate);
        // The delegate's own level is null; the reported level is the inherited WARNING, mapped to
        // WARN.
        assertSame(JavaLogger.WARN, logger.getLevel());
    }
}
