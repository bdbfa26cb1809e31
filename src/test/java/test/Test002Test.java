/*
 * Runs Test002.main with System.out redirected into a buffer, restoring it in finally even if main
 * throws. It checks that the first printed line is "false" and that the second splits at ":" into
 * exactly two parts.
 */
package test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Test002Test {

    @Test
    public void printsEqualsAndBothCrcs() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            Test002.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buf.toString().split("\n");
        assertEquals("false", lines[0]);
        assertEquals(2, lines[1].split(":").length);
    }
}
