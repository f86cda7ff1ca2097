/*
 * Robolectric tests that build column-striped bitmaps with picture and check what BitmapUtils
 * returns: the dark-dot matrix, rows packed eight dots per byte, and the raster command wrapping
 * those bytes.
 */
package com.jallelin.printerlibrary.common;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    // Column j of every row is dark where dark[j] is set, else white.
    private static Bitmap picture(int width, int height, boolean... dark) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                bitmap.setPixel(j, i, j < dark.length && dark[j] ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void convertBMWMarksDarkDotsOnly() {
        Bitmap bitmap = picture(3, 1, true, false);
        bitmap.setPixel(2, 0, Color.TRANSPARENT);
        // A transparent pixel counts as not dark, and columns past the width, up to 5, read 0.
        assertArrayEquals(new int[] {1, 0, 0, 0, 0}, BitmapUtils.convertBMW(bitmap, 5)[0]);
    }

    @Test
    public void getPrintImgPacksRowsLeftmostDotHigh() {
        Bitmap bitmap = picture(9, 2, true, false, false, false, false, false, false, true, true);
        bitmap.setPixel(0, 1, Color.WHITE);
        // Row 0 has dots 0, 7 and 8 dark, giving 0x81 then 0x80; row 1 loses dot 0, giving 0x01
        // then 0x80.
        assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0x80, 0x01, (byte) 0x80},
                BitmapUtils.getPrintImg(bitmap, 2));
    }

    @Test
    public void getPrintImgCmdSendsRasterHeaderThenData() {
        Bitmap bitmap = picture(10, 300, true, false, true);
        byte[] cmd = BitmapUtils.getPrintImgCmd(bitmap);
        // The header expects a width of 10 px as 2 bytes and a height of 300 as 0x2C, 0x01, each
        // with the low byte first.
        assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0x00, 0x02, 0x00, 0x2C, 0x01}, Arrays.copyOf(cmd, 8));
        assertArrayEquals(BitmapUtils.getPrintImg(bitmap, 2), Arrays.copyOfRange(cmd, 8, cmd.length));
    }

    @Test
    public void getPrintImgCutsWidePictureAtPaper() {
        Bitmap bitmap = picture(20, 2, true, false, false, false, false, false, false, true, true, true);
        // With a one-byte paper only dots 0 to 7 remain, so each of the two rows packs to 0x81.
        assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0x81}, BitmapUtils.getPrintImg(bitmap, 1));
    }
}
