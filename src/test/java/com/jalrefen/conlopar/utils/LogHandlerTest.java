package com.jalrefen.conlopar.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrefen.conlopar.AppTestCase;

import org.junit.Test;

import java.io.IOException;
import java.util.regex.Pattern;

public class LogHandlerTest extends AppTestCase {
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    @Test
    public void appendKeepsFormattedLinesAndClearEmptiesWithoutCreatingTheFile() {
        LogHandler.logFile.delete();
        assertTrue(LogHandler.readLines().isEmpty());
        LogHandler.clear();
        assertFalse(LogHandler.logFile.exists());

        LogHandler.append("uno");
        LogHandler.append(new IOException("dos"));
        String log = String.join("\n", LogHandler.readLines());
        assertTrue(log, Pattern.compile("^" + TIME + " INFO - uno\n(.*\n)*?" + TIME
                + " ERROR - java.io.IOException: dos\n\tat ", Pattern.MULTILINE).matcher(log).find());

        LogHandler.clear();
        assertTrue(LogHandler.readLines().isEmpty());
    }
}
