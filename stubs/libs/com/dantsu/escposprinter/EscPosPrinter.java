// Stand-in for the ESC/POS printer library (com.dantsu.escposprinter): only what the app calls.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prints the app's formatted text. Each line may start with [L], [C] or [R]; a mid-line [R] pads
 * the rest of the line to the right edge. Tags (closed on their line): <b>, <u>,
 * <font size='normal|wide|tall|big' color='black|bg-black'> and <img>hex</img>, whose bytes (a
 * PrinterTextParserImg raster command) are sent as they are. Text is encoded in windows-1252,
 * selected on the printer as code page 16 (WPC1252).
 */
public class EscPosPrinter extends EscPosPrinterSize {
    /**
     * Here only [R] is recognised mid-line, and only once, since a second one throws in printLine;
     * a mid-line [L] or [C] prints as plain text. The library instead lays a line out in several
     * aligned columns.
     */
    private static final Pattern TOKEN = Pattern.compile("\\[R]|<(/?)(\\w+)([^<>]*)>");
    private static final Pattern ATTRIBUTE = Pattern.compile("\\s*(\\w+)\\s*=\\s*(['\"])(.*?)\\2");
    private static final List<String> SIZES = Arrays.asList("normal", "tall", "wide", "big");
    /**
     * Only black and bg-black are accepted here; red and bg-red, which the library also takes,
     * throw a parser error.
     */
    private static final List<String> COLORS = Arrays.asList("black", "bg-black");
    // A style is {bold, underline, GS ! size, reverse}, each set with its command below
    private static final int BOLD = 0, UNDERLINE = 1, SIZE = 2, REVERSE = 3;
    private static final int[] SIZE_VALUES = {0x00, 0x01, 0x10, 0x11};
    private static final byte[][] STYLE_COMMANDS = {{0x1B, 0x45}, {0x1B, 0x2D}, {0x1D, 0x21}, {0x1D, 0x42}};
    private final DeviceConnection printerConnection;
    private final CharsetEncoder encoder = Charset.forName("windows-1252").newEncoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT);
    // The style the printer is in while the bytes are built
    private int[] printerStyle;

    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        this.printerConnection = printerConnection;
    }

    /**
     * Nothing is sent when the text can't be parsed or encoded.
     */
    public void printFormattedText(String text) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ESC @ (reset, all styles off), ESC t 16 (WPC1252)
        out.write(new byte[]{0x1B, 0x40, 0x1B, 0x74, 16}, 0, 5);
        printerStyle = new int[4];
        for (String line : text.split("\n")) {
            printLine(out, line);
        }
        printerConnection.write(out.toByteArray());
        printerConnection.send();
    }

    private void printLine(ByteArrayOutputStream out, String line) throws EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        int align = line.startsWith("[C]") ? 1 : line.startsWith("[R]") ? 2 : 0;
        if (align > 0 || line.startsWith("[L]")) line = line.substring(3);
        out.write(new byte[]{0x1B, 0x61, (byte) align}, 0, 3);

        Deque<String> tags = new ArrayDeque<>();
        Deque<int[]> styles = new ArrayDeque<>();
        styles.push(new int[4]);
        // After a mid-line [R] the rest goes to "right", so the padding can be put before it
        ByteArrayOutputStream target = out, right = null;
        int width = 0, leftWidth = 0, pos = 0;
        Matcher m = TOKEN.matcher(line);
        while (m.find(pos)) {
            width += printText(target, styles.peek(), line.substring(pos, m.start()));
            pos = m.end();
            String name = m.group(2);
            if (name == null) {
                if (right != null) throw new EscPosParserException("More than one [R] in: " + line);
                applyStyle(target, new int[4]);
                target = right = new ByteArrayOutputStream();
                leftWidth = width;
                width = 0;
            } else if (name.equals("barcode")) {
                // Every <barcode> tag fails here, while the library encodes and prints barcodes;
                // AsyncEscPosPrintTest relies on this to get FINISH_BARCODE_ERROR.
                throw new EscPosBarcodeException("Barcodes can't be printed.");
            } else if (name.equals("img") && m.group(1).isEmpty()) {
                int end = line.indexOf("</img>", pos);
                if (end < 0) throw new EscPosParserException("Unclosed <img> in: " + line);
                byte[] image = hexToBytes(line.substring(pos, end));
                target.write(image, 0, image.length);
                pos = end + "</img>".length();
            } else if (!m.group(1).isEmpty()) {
                if (!name.equals(tags.peek()) || !m.group(3).trim().isEmpty()) {
                    throw new EscPosParserException("Unexpected " + m.group() + " in: " + line);
                }
                tags.pop();
                styles.pop();
            } else {
                styles.push(openTag(styles.peek(), name, m.group(3)));
                tags.push(name);
            }
        }
        width += printText(target, styles.peek(), line.substring(pos));
        if (!tags.isEmpty()) throw new EscPosParserException("Unclosed <" + tags.peek() + "> in: " + line);
        applyStyle(target, new int[4]);

        if (right != null) {
            byte[] spaces = new byte[Math.max(0, getPrinterNbrCharactersPerLine() - leftWidth - width)];
            Arrays.fill(spaces, (byte) ' ');
            out.write(spaces, 0, spaces.length);
            out.write(right.toByteArray(), 0, right.size());
        }
        out.write(0x0A);
    }

    private static int[] openTag(int[] current, String name, String attributes) throws EscPosParserException {
        int[] style = current.clone();
        if (name.equals("b") || name.equals("u")) {
            if (!attributes.trim().isEmpty()) throw new EscPosParserException("Unexpected attributes in <" + name + ">");
            style[name.equals("b") ? BOLD : UNDERLINE] = 1;
            return style;
        }
        if (!name.equals("font")) throw new EscPosParserException("Unknown tag <" + name + ">");
        Matcher a = ATTRIBUTE.matcher(attributes);
        while (a.lookingAt()) {
            int size = a.group(1).equals("size") ? SIZES.indexOf(a.group(3)) : -1;
            int color = a.group(1).equals("color") ? COLORS.indexOf(a.group(3)) : -1;
            if (size >= 0) style[SIZE] = SIZE_VALUES[size];
            else if (color >= 0) style[REVERSE] = color;
            else throw new EscPosParserException("Invalid font attribute: " + a.group().trim());
            a.region(a.end(), attributes.length());
        }
        if (!attributes.substring(a.regionStart()).trim().isEmpty()) {
            throw new EscPosParserException("Invalid font attributes: " + attributes.trim());
        }
        return style;
    }

    /**
     * Returns the columns the text takes: two per character in wide sizes.
     */
    private int printText(ByteArrayOutputStream out, int[] style, String text) throws EscPosEncodingException {
        if (text.isEmpty()) return 0;
        applyStyle(out, style);
        try {
            ByteBuffer bytes = encoder.encode(CharBuffer.wrap(text));
            out.write(bytes.array(), 0, bytes.limit());
        } catch (CharacterCodingException e) {
            throw new EscPosEncodingException("Can't encode in windows-1252: " + text);
        }
        return text.length() * ((style[SIZE] & 0x10) != 0 ? 2 : 1);
    }

    private void applyStyle(ByteArrayOutputStream out, int[] style) {
        for (int i = 0; i < style.length; i++) {
            if (printerStyle[i] != style[i]) {
                out.write(STYLE_COMMANDS[i], 0, 2);
                out.write(style[i]);
                printerStyle[i] = style[i];
            }
        }
    }

    private static byte[] hexToBytes(String hex) throws EscPosParserException {
        if (hex.length() % 2 != 0) throw new EscPosParserException("Invalid image data.");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) throw new EscPosParserException("Invalid image data.");
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
