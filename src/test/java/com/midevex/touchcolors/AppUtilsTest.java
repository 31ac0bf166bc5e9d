/*
 * Checks that AppUtils.CopyStream copies 2500 random bytes unchanged. The Random is seeded, so the
 * same bytes are used on every run.
 */
package com.midevex.touchcolors;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

public class AppUtilsTest {

    @Test
    public void copyStreamCopiesEveryBytePastOneBuffer() throws Exception {
        byte[] data = new byte[2500];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AppUtils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }
}
