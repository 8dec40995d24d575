/*
 * Appends timestamped, leveled lines to a log file in the app's private files directory, and reads
 * them back or empties the file. Each append opens the file in append mode, writes one entry and
 * closes it, so entries persist across runs. The file path is fixed once when the class loads,
 * which needs App.getContext() to be ready by then.
 */
package com.jalrefen.conlopar.utils;

import android.util.Log;

import com.jalrefen.conlopar.App;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogHandler {

    public static File logFile = new
              File(App.getContext().getFilesDir(), "conlopar.log");

    public static void append(String text) {
        append(text, LogType.INFO);
    }

    /**
     * The full stack trace becomes one ERROR entry spanning several lines, so readLines later
     * returns it as several separate strings.
     */
    public static void append(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        append(sw.toString(), LogType.ERROR);
    }

    public static void append(String text, LogType type) {
        BufferedWriter buf = null;
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Each entry is the local time in yyyy-MM-dd HH:mm:ss form, a space, the level name
            // such as INFO, then " - " and the text.
            String log = generateLogInfo() + " " + type.toString() + " - " + text;
            buf = new BufferedWriter(new FileWriter(logFile, true));

            buf.append( log);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            // IO failures are only printed to standard error and not rethrown, so a failed write
            // does not interrupt the caller.
            e.printStackTrace();
        }
    }

    public static void clear() {
        BufferedWriter buf = null;
        try {
            if (!logFile.exists()) {
                return;
            }
            // Opening with append set to false truncates the file to zero length; a file that does
            // not exist is left absent.
            buf = new BufferedWriter(new FileWriter(logFile, false));

            buf.append("");
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String generateLogInfo() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return formatter.format(new Date());
    }

    /**
     * Returns an empty list when the file does not exist yet, logging the path instead.
     */
    public static List<String> readLines() {
        List<String> data = new ArrayList<>();
        BufferedReader buf;
        try {
            buf = new BufferedReader(new FileReader(logFile));
            while(buf.ready()) {
                data.add(buf.readLine());
            }
            buf.close();
        } catch (FileNotFoundException e) {
            Log.i("LogHandler@readLines", "File not found: " + logFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    public enum LogType {
        ERROR,
        WARNING,
        INFO
    }
}
