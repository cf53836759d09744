package velvitro.reader.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class UtilsBitmap {

    /**
     * Writes the bitmap as "name.jpg" in the folder and returns its path, or "" on failure.
     */
    public String saveToInternalStorage(String folder, String name, Bitmap bitmap) {
        File file = new File(folder, name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
