/*
 * Integer codes that tag activity requests and results, so a result handler can tell camera,
 * gallery, crop, player, reader and language-settings returns apart.
 */
package velvitro.reader.main.view.request;

public class MainRequest {
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_IMAGE_GALLERY = 2;
    public static final int CROP_FROM_CAMERA = 4;


    public static int REQUEST_OPEN_NUBEPLAYER_RESULT = 5;
    public static int REQUEST_OPEN_READER_RESULT = 6;
    public static final int REQUEST_SETTINGS_LANGUAGE = 7;


    /**
     * -2 differs from Android's RESULT_OK (-1) and RESULT_CANCELED (0), so a reader error is
     * distinguishable from both.
     */
    public static int RESULT_READER_ERROR = -2;

}
