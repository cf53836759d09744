/*
 * Bridges JavaScript calls from the reader page into Java and relays each one to the ReadiumEvents
 * implementation handed to the constructor. The page calls the annotated methods by name and
 * passes JSON text. The methods parse it with org.json or Gson, pull out the fields needed and
 * call the matching ReadiumEvents method. A parse failure is printed and dropped, so the listener
 * hears nothing for that event. Android runs these methods on a WebView bridge thread rather than
 * the UI thread, so listener work that touches views needs its own hand-off to the UI thread.
 */
package velvitro.reader.reader.readium.presenter.events;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;
import velvitro.reader.reader.readium.presenter.model.SelectionRange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadiumInterface {

    final ReadiumEvents mReadiumEvents;

    public ReadiumInterface(ReadiumEvents readiumEventsImp) {
        mReadiumEvents = readiumEventsImp;
    }

    @JavascriptInterface
    public void eventPaginationChangeEvent(String pageInfoJson, final String startJson, final String endJson) {
        try {
            JSONObject startJsonObject = new JSONObject(startJson);
            mReadiumEvents.onStartCfiChangeEvent(startJsonObject.getString("contentCFI"));
            JSONObject endJsonObject = new JSONObject(endJson);
            mReadiumEvents.onEndCfiChangeEvent(endJsonObject.getString("contentCFI"));
            JSONObject rootPageInfoJsonObject = new JSONObject(pageInfoJson);
            mReadiumEvents.onPaginationChangeEvent(rootPageInfoJsonObject.getString("idref"),
                    rootPageInfoJsonObject.getString("cfiRef"),
                    rootPageInfoJsonObject.getString("href"),
                    rootPageInfoJsonObject.getString("spineItemIndex"),
                    rootPageInfoJsonObject.getString("spineItemPageIndex"),
                    rootPageInfoJsonObject.getString("spineItemPageCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void eventReadiumIsReady() {
        Log.d(getClass().getName(), "eventReadiumIsReady");
        mReadiumEvents.eventReadiumIsReady();
    }

    @JavascriptInterface
    public void eventReadiumStartLoading() {
        Log.d(getClass().getName(), "eventReadiumStartLoading");
        mReadiumEvents.eventReadiumStartLoading();
    }

    @JavascriptInterface
    public void eventReadiumEndLoading() {
        Log.d(getClass().getName(), "eventReadiumEndLoading");
        mReadiumEvents.eventReadiumEndLoading();
    }

    @JavascriptInterface
    public void eventOnclickSelectionHighlight(String id, String text) {
        Log.d(getClass().getName(), text);
        mReadiumEvents.onClickSelectionHighlight(id, text);
    }

    @JavascriptInterface
    public void providerSpineItems(String spineItems) {
        try {
            // The list is built in full before the listener is called, so one malformed element
            // means no list is delivered at all. Each array element must be a JSON object for the
            // cast to hold.
            JSONArray spineItemsJsonArray = new JSONArray(spineItems);
            ArrayList<NavigationPaginationInfo> mList = new ArrayList<>();
            for (int i = 0; i < spineItemsJsonArray.length(); i++) {
                JSONObject spineObject = (JSONObject) spineItemsJsonArray.get(i);
                NavigationPaginationInfo spineItem = new NavigationPaginationInfo(spineObject);
                mList.add(spineItem);
            }
            mReadiumEvents.notifyNavigationSpineReady(mList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onClickInternalLink(String href) {
        Log.d(getClass().getName(), "onClickInternalLink: " + href);
        mReadiumEvents.handleInternalLinkNavigation(href);
    }

    @JavascriptInterface
    public void isMediaAvailable(boolean isMediaAvailable) {
        mReadiumEvents.isMediaAvailable(isMediaAvailable);
    }

    @JavascriptInterface
    public void notifySelectionChanged(String readiumSelectionRange) {
        JSONObject selectionRanceJSON;
        try {
            selectionRanceJSON = new JSONObject(readiumSelectionRange);
            mReadiumEvents.eventSelectionChanged(new SelectionRange(selectionRanceJSON));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void notifyIsFixedLayout(boolean isFixedLayout) {
        mReadiumEvents.eventIsFixedLayout(isFixedLayout);
    }

    @JavascriptInterface
    public void eventReadiumMediaStatusChanged(boolean isPlaying) {
        mReadiumEvents.eventIsMediaPlaying(isPlaying);
    }

    @JavascriptInterface
    public void providerReadiumElements(String readiumElements) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ReaderElements instances rather than untyped maps.
        List<ReaderElements> mList = new Gson().fromJson(
                readiumElements,
                new TypeToken<List<ReaderElements>>() {}.getType()
        );
        mReadiumEvents.providerReadiumElements(mList);
    }

    @JavascriptInterface
    public void notifyMetaData(String metaDataString) {
        try {
            JSONObject metaDataJSON = new JSONObject(metaDataString);
            // Only the "language" value of the metadata object is used; it is passed on as the
            // reader locale string.
            mReadiumEvents.providerReaderLocale(metaDataJSON.getString("language"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
