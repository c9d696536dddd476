/*
 * Builds an android.graphics.Path by walking the path text once with a shared cursor. The main
 * loop in parsePath either reads a command letter or reuses the last one, and nextFloat pulls each
 * coordinate, skipping spaces, commas and line breaks around it. The text and cursor live in
 * fields, so one instance parses one string at a time. Errors surface as ParseException carrying
 * the offending offset.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.Path;

import java.text.ParseException;

/**
 * Turns the "d" attribute of an SVG path into a Path. Supports M, L, H, V, C, S, Q, T and Z, in
 * absolute (upper case) and relative (lower case) form, with implicit command repetition.
 */
public class SvgPathParser {
    private String data;
    private int pos;

    public Path parsePath(String d) throws ParseException {
        if (d == null) {
            throw new ParseException("no path data", 0);
        }
        data = d;
        pos = 0;
        Path path = new Path();
        // Current point; relative commands add their numbers to it, and Z returns it to startX,
        // startY.
        float x = 0, y = 0;
        float startX = 0, startY = 0;
        // Last control point of a cubic (for S) or quadratic (for T) segment.
        float ctrlX = 0, ctrlY = 0;
        // prev is the last executed command, recorded after the M-to-L rewrite, and decides
        // whether S and T mirror a control point.
        char prev = ' ';
        char cmd = ' ';
        skipSeparators();
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (Character.isLetter(c)) {
                cmd = c;
                pos++;
            } else if (cmd == ' ' || cmd == 'Z' || cmd == 'z') {
                throw new ParseException("number without a command", pos);
            } else if (cmd == 'M') {
                // Coordinates after a moveto are implicit linetos.
                cmd = 'L';
            } else if (cmd == 'm') {
                cmd = 'l';
            }
            boolean rel = Character.isLowerCase(cmd);
            // Offsets are taken once per segment, before any of its numbers are read: in "m 10 10
            // l 5 0" the lineto ends at (15, 10).
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + nextFloat();
                    y = oy + nextFloat();
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    break;
                case 'L':
                    x = ox + nextFloat();
                    y = oy + nextFloat();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + nextFloat();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + nextFloat();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + nextFloat(), y1 = oy + nextFloat();
                    ctrlX = ox + nextFloat();
                    ctrlY = oy + nextFloat();
                    x = ox + nextFloat();
                    y = oy + nextFloat();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'S': {
                    // The first control point mirrors the previous cubic's second one.
                    float x1 = x, y1 = y;
                    char p = Character.toUpperCase(prev);
                    if (p == 'C' || p == 'S') {
                        // Mirror through the current point: after a cubic ending at (10, 0) with a
                        // second control of (8, 2), the first control becomes (12, -2). Otherwise
                        // it equals the current point.
                        x1 = 2 * x - ctrlX;
                        y1 = 2 * y - ctrlY;
                    }
                    ctrlX = ox + nextFloat();
                    ctrlY = oy + nextFloat();
                    x = ox + nextFloat();
                    y = oy + nextFloat();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'Q':
                    ctrlX = ox + nextFloat();
                    ctrlY = oy + nextFloat();
                    x = ox + nextFloat();
                    y = oy + nextFloat();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                case 'T': {
                    char p = Character.toUpperCase(prev);
                    // T reflects the last quadratic control the same way. After any other command
                    // the control point is the current point, which makes the segment a straight
                    // line.
                    if (p == 'Q' || p == 'T') {
                        ctrlX = 2 * x - ctrlX;
                        ctrlY = 2 * y - ctrlY;
                    } else {
                        ctrlX = x;
                        ctrlY = y;
                    }
                    x = ox + nextFloat();
                    y = oy + nextFloat();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                }
                // ctrlX and ctrlY keep their values, but prev becomes Z, so a following S or T
                // does not reuse them.
                case 'Z':
                    path.close();
                    x = startX;
                    y = startY;
                    break;
                default:
                    // Arcs (A) and any other letter end the parse here; pos - 1 points back at the
                    // letter just consumed.
                    throw new ParseException("unsupported command " + cmd, pos - 1);
            }
            prev = cmd;
            skipSeparators();
        }
        return path;
    }

    private void skipSeparators() {
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (c == ' ' || c == ',' || c == '\n' || c == '\r' || c == '\t') {
                pos++;
            } else {
                break;
            }
        }
    }

    /**
     * Reads one number: optional sign, digits, one decimal point and an exponent. "1.5.5" reads as
     * 1.5 then .5, and "3-4" as 3 then -4, as SVG allows.
     */
    private float nextFloat() throws ParseException {
        skipSeparators();
        int start = pos;
        int n = data.length();
        if (pos < n && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        boolean digits = false;
        boolean dot = false;
        while (pos < n) {
            char c = data.charAt(pos);
            if (c >= '0' && c <= '9') {
                digits = true;
                pos++;
            } else if (c == '.' && !dot) {
                dot = true;
                pos++;
            } else {
                break;
            }
        }
        // A lone sign or dot, as in "-," or ".", has no digits and is rejected at its start
        // offset.
        if (!digits) {
            throw new ParseException("number expected", start);
        }
        if (pos < n && (data.charAt(pos) == 'e' || data.charAt(pos) == 'E')) {
            int mark = pos;
            pos++;
            if (pos < n && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
                pos++;
            }
            int expStart = pos;
            while (pos < n && data.charAt(pos) >= '0' && data.charAt(pos) <= '9') {
                pos++;
            }
            // An e without digits is not an exponent, so the cursor returns to it. When such a
            // number ends a segment, as in "1e", the number is 1, and the main loop then meets e
            // as a command letter and rejects it.
            if (pos == expStart) {
                pos = mark;
            }
        }
        // The scanned text is always a literal Float.parseFloat accepts, for example "+1.", ".5"
        // or "2e-3".
        float value = Float.parseFloat(data.substring(start, pos));
        skipSeparators();
        return value;
    }
}
