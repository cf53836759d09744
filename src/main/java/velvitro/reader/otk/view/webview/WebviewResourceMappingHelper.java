/*
 * Maps web resource URLs to files in a "cart" folder of the app's request cache, so that static
 * assets such as scripts, styles, fonts and images can be served from disk. A URL's file name is
 * the hex of its hash plus its last path segment. getLocalAssetPath returns that path only once
 * the file exists. downloadResource fills the file by writing to a ".part" file and renaming it
 * when the download completes. getFileExt and getMimeType classify a request, and
 * getWebResourceResponseFromFile wraps the cached file as a response; one shared instance serves
 * all callers.
 */
package velvitro.reader.otk.view.webview;

import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.App;
import velvitro.reader.utils.network.download.DownloadAPI;

import org.apache.commons.lang3.StringUtils;

import rx.Subscriber;

public class WebviewResourceMappingHelper {

    private static WebviewResourceMappingHelper instance;
    private List<String> overridableExtensions;

    private WebviewResourceMappingHelper() {
        // "cache.html" is a compound suffix that getFileExt matches by substring, not by the text
        // after the last dot.
        overridableExtensions =  new ArrayList<String>(Arrays.asList("js", "css", "png","jpg","woff","ttf","eot","ico","svg","gif","cache.html"));
        // The cache folder is created when the single instance is built; the mkdirs result is
        // ignored.
        new File(App.getApplicationLocationCacheRequest()+"/cart/").mkdirs();
    }

    public static WebviewResourceMappingHelper getInstance(){
        // Created on the first call and reused afterwards.
        if(instance==null)
              instance = new WebviewResourceMappingHelper();

        return instance;
    }

     public String getLocalAssetPath(String url) {
         if(StringUtils.isEmpty(url)) return "";
         String filename = getLocalFileNameForUrl(url);
         String localPath = getFileFullPath(filename);
         File assetFile = new File(localPath);
         // Only completed downloads are found, because files in progress carry the ".part" suffix
         // until they are renamed.
         if(assetFile.exists())
         {
             return localPath;
         }
         return "";
     }

    private String getLocalFileNameForUrl(String url){
        String filename="";
        String[] pathTokens = url.split("/");
        if(pathTokens.length>0)
            filename= Integer.toHexString(url.hashCode())+"_"+pathTokens[pathTokens.length-1];
        return  filename;
    }

    private String getFileFullPath(String filename)
    {
        return App.getApplicationLocationCacheRequest()+"/cart/"+filename;
    }



    public List<String> getOverridableExtensions() {
        return overridableExtensions;
    }

    private String getFileExt(String url){
        // "cache.html" is tested before the generic html rule, which would otherwise reject it.
        if(url.contains("cache.html"))
            return "cache.html";
        if(url.endsWith("html"))
            return "";
        // For "a/style.css" the result is "css". "x.js?v=1" gives "js?v=1", which is not in the
        // list, so it returns "".
        String ext =  url.substring(url.lastIndexOf(".")+1);
        if(!overridableExtensions.contains(ext))
            return "";

        return ext;
    }

    public String getFileExt(WebResourceRequest request) {
        String url = request.getUrl().toString();
        String ext = getFileExt(url);
        if(ext.isEmpty()){
            String accept = request.getRequestHeaders().get("Accept");
            // Extensionless requests carrying this exact image Accept header are treated as jpg,
            // so they can still be cached.
            if (accept != null && accept.contains("image/webp,image/apng,image/*,*/*;q=0.8"))
                ext="jpg";
        }
        return ext;

    }

    public String getMimeType(String extension) {
        String mimeType="";
        // Extensions not listed here map to an empty string.
        switch (extension) {
            case "js":{
                mimeType = "text/javascript";
                break;
            }
            case "css":{
                mimeType = "text/css";
                break;
            }
            case "png":{
                mimeType = "image/png";
                break;
            }
            case "jpg":
                mimeType = "image/jpeg";
                break;
            case "ico":
                mimeType = "image/x-icon";
                break;
            case "woff":
            case "ttf":
            case "eot":
                mimeType = "application/x-font-opentype";
                break;
            case "html":
                mimeType = "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8";
                break;
            case "cache.html":{
                mimeType = "text/html";
                break;
            }
            case "svg":{
                mimeType = "image/svg+xml";
                break;
            }
            case "gif":{
                mimeType = "image/gif";
                break;
            }
        }
        return mimeType;
    }

    public static WebResourceResponse getWebResourceResponseFromFile(String localAssetPath,String mimeType,String encoding) throws FileNotFoundException {

        FileInputStream fis = new FileInputStream(localAssetPath);
        // From Lollipop on, the response carries an explicit 200 OK and an
        // "Access-Control-Allow-Origin: *" header; older versions get only the stream. The open
        // stream is handed to the response rather than closed here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            return new WebResourceResponse(mimeType, encoding, 200, "OK", headers,fis);
        }
        else
        {
            return new WebResourceResponse(mimeType, encoding,fis);
        }
    }

    public void downloadResource(WebResourceRequest request) {
         String assetUrl = request.getUrl().toString();
         String filename = getLocalFileNameForUrl(assetUrl);
         String fullPath = getFileFullPath(filename);
        try {
            final File file = new File(fullPath);
            // Writing to a separate ".part" file keeps a partly written asset from being served by
            // getLocalAssetPath.
            final File tempFile = new File(fullPath+".part");
            tempFile.createNewFile();
           DownloadAPI downloadAPI = new DownloadAPI((current, max, speed, percent)->{
           });
           downloadAPI.downloadToFile(assetUrl , tempFile, new Subscriber() {
               @Override
               public void onCompleted() {
                   // The file gets its final name only on completion. On error the partial file is
                   // deleted, so a later request can download it again.
                   tempFile.renameTo(file);
                   Log.d(this.getClass().getName(),"downloadResource -->"+file.getAbsolutePath());
               }

               @Override
               public void onError(Throwable throwable) {
                   tempFile.delete();
                   Log.d(this.getClass().getName(),"downloadResource onError -->"+file.getAbsolutePath());
                   Log.d(this.getClass().getName(),String.valueOf(throwable.getLocalizedMessage()));
               }

               @Override
               public void onNext(Object o) {

               }
           });
            downloadAPI.startDownload();

         } catch (IOException e) {
            // A failure to create the temporary file ends up here, and no download is started.
            e.printStackTrace();
        }
    }
}
