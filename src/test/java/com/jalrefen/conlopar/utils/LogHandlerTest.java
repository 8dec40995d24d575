/*
 * Checks LogHandler's append, readLines and clear on its static logFile. Lines are written as
 * "yyyy-MM-dd HH:mm:ss LEVEL - text", and a logged exception is followed by its stack frames.
 */
package com.jalrefen.conlopar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrefen.conlopar.AppTestCase;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** The app's own threads may append lines meanwhile, so only this test's lines are looked at. */
public class LogHandlerTest extends AppTestCase {
    /**
     * Matches the timestamp that starts each line.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    @Test
    public void appendKeepsFormattedLinesAndClearEmptiesWithoutCreatingTheFile() {
        File log = LogHandler.logFile;
        // Pointing at a file in a directory that does not exist shows that reading gives an empty
        // list and that clear creates nothing.
        LogHandler.logFile = new File(log.getParentFile(), "none/conlopar.log");
        assertTrue(LogHandler.readLines().isEmpty());
        LogHandler.clear();
        assertFalse(LogHandler.logFile.exists());

        // Restores the real file, so the steps below and the other tests use it.
        LogHandler.logFile = log;
        LogHandler.append("uno");
        LogHandler.append(new IOException("dos"));
        List<String> lines = LogHandler.readLines();
        int uno = indexOf(lines, TIME + " INFO - uno");
        int dos = indexOf(lines, TIME + " ERROR - java.io.IOException: dos");
        // "uno" comes before the error line, and the next line is a tab-indented "at " stack
        // frame.
        assertTrue(lines.toString(), 0 <= uno && uno < dos && lines.get(dos + 1).startsWith("\tat "));

        LogHandler.clear();
        // After clear, neither line of this test is left.
        assertEquals(-1, indexOf(LogHandler.readLines(), ".* - (uno|java.io.IOException: dos)"));
    }

    /**
     * String.matches needs the whole line to match, so this returns the index of the first full
     * match, or -1.
     */
    private static int indexOf(List<String> lines, String regex) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).matches(regex)) return i;
        }
        return -1;
    }
}
