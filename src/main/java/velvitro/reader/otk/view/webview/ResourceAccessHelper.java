/*
 * Reads an asset file as text once and keeps it in a static map keyed by path, so repeated calls
 * with the same path return the cached string without opening the asset again.
 */
package velvitro.reader.otk.view.webview;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class ResourceAccessHelper {

    private static Map<String,String> resourceMap = null;

    public static String getJsonData(Context context, String filePath) throws IOException {
        // The map is created lazily and is never cleared here, so it holds every file read for the
        // life of the process.
        if(resourceMap ==null)
            resourceMap= new HashMap<>();
        InputStream is = null;
        if(resourceMap.containsKey(filePath)){
            return resourceMap.get(filePath);
        }else{
            is = context.getAssets().open(filePath);
            // The stream is closed in finally on success or failure; a failed read leaves nothing
            // cached, so the next call tries again.
            try {
                String jsonData = IOUtils.toString(is);
                resourceMap.put(filePath,jsonData);
                return jsonData;
            } finally {
                is.close();
            }
        }
    }
}
