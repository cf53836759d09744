/*
 * Turns a text into a CODE 128 bar code bitmap. ZXing encodes the text into a BitMatrix of on/off
 * cells, each cell is copied into an ARGB pixel array, and Android builds the bitmap from that
 * array. Empty input and encoding failures return null instead of throwing.
 */
package velvitro.reader.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a CODE 128 bar code of a text, in black on white, with ZXing.
 */
public class BarCodeUtils {

    /**
     * Returns null when the text is empty or cannot be encoded.
     */
    public static Bitmap getBitmap(String content, int margin, int width, int height) {
        if (content == null || content.isEmpty()) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // MARGIN sets the quiet zone ZXing leaves on either side of the bars.
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            // For one-dimensional codes, ZXing makes the matrix wider than requested when the bars
            // need more room. That is why the loops below use the matrix's own size.
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Pixels are stored row by row, so cell (x, y) goes to index y * width + x.
                    // For example, x=3, y=2 in a 100-wide matrix lands at index 203.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
