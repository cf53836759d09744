/*
 * Stand-in for the audiobook SDK (io.audioengine, not served): downloads the chapter files of a content
 * from the audiobook API into App.getApplicationLocationAudios()/<contentId>/<part>-<chapter>.wav, one
 * download thread per request. Each download has its own event and progress streams (delivered on the
 * main thread, ended after completion or the first error); delete stops it and removes the files.
 */
package io.audioengine.mobile.persistence;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.DownloadEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import velvitro.reader.App;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DownloadEngine {
    private final String apiUrl;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, PublishSubject<DownloadEvent>> events = new ConcurrentHashMap<>();
    private final Map<String, PublishSubject<Integer>> progress = new ConcurrentHashMap<>();
    private final Map<String, Thread> running = new ConcurrentHashMap<>();

    public DownloadEngine(String apiUrl) {
        this.apiUrl = apiUrl.endsWith("/") ? apiUrl : apiUrl + "/";
    }

    public Observable<DownloadEvent> events(String contentId) {
        return events.computeIfAbsent(contentId, id -> PublishSubject.create());
    }

    public Observable<Integer> getProgress(String contentId) {
        return progress.computeIfAbsent(contentId, id -> PublishSubject.create());
    }

    public void download(DownloadRequest request) {
        events(request.contentId);
        getProgress(request.contentId);
        Thread thread = new Thread(() -> run(request, AudioEngine.session()));
        running.put(request.contentId, thread);
        thread.start();
    }

    public void delete(DeleteRequest request) {
        Thread thread = running.remove(request.contentId());
        if (thread != null) {
            thread.interrupt();
        }
        File dir = folder(request.contentId());
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        dir.delete();
    }

    private File folder(String contentId) {
        return new File(String.valueOf(App.getApplicationLocationAudios()), contentId);
    }

    private void run(DownloadRequest request, String session) {
        String id = request.contentId;
        String code = DownloadEvent.CONTENT_DOWNLOAD_COMPLETED;
        try {
            JsonObject book = JsonParser.parseReader(new InputStreamReader(open("v4/audiobooks/" + id, session, request)))
                    .getAsJsonObject().getAsJsonObject("audiobook");
            List<int[]> chapters = new ArrayList<>();
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                chapters.add(new int[]{c.getAsJsonObject().get("part_number").getAsInt(), c.getAsJsonObject().get("chapter_number").getAsInt()});
            }
            int first = 0;
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i)[0] == request.part && chapters.get(i)[1] == request.chapter) first = i;
            }
            File dir = folder(id);
            dir.mkdirs();
            emitProgress(id, 0);
            code = DownloadEvent.CHAPTER_NOT_FOUND;
            for (int n = 0; n < chapters.size(); n++) {
                int[] c = chapters.get((first + n) % chapters.size());
                File file = new File(dir, c[0] + "-" + c[1] + ".wav");
                if (!file.exists()) {
                    File part = new File(dir.getParentFile(), id + ".part");
                    try (InputStream in = open("v4/audiobooks/" + id + "/chapters/" + c[0] + "/" + c[1], session, request)) {
                        Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    if (Thread.currentThread().isInterrupted()) return;
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                emitProgress(id, (n + 1) * 100 / chapters.size());
            }
            code = DownloadEvent.CONTENT_DOWNLOAD_COMPLETED;
        } catch (HttpError e) {
            code = e.status == 401 ? DownloadEvent.UNAUTHORIZED : e.status == 403 ? DownloadEvent.FORBIDDEN
                    : e.status != 404 ? DownloadEvent.ERROR_DOWNLOADING_FILE
                    : code.equals(DownloadEvent.CHAPTER_NOT_FOUND) ? code : DownloadEvent.CONTENT_NOT_FOUND;
        } catch (IOException | RuntimeException e) {
            code = DownloadEvent.NETWORK_ERROR;
        }
        running.remove(id);
        finish(id, new DownloadEvent(code, id));
    }

    private InputStream open(String path, String session, DownloadRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + path + "?license_id=" + request.licenseId).openConnection();
        connection.setRequestProperty("Session-Key", String.valueOf(session));
        int status = connection.getResponseCode();
        if (status != 200) {
            connection.disconnect();
            throw new HttpError(status);
        }
        return connection.getInputStream();
    }

    private void emitProgress(String contentId, int value) {
        PublishSubject<Integer> subject = progress.get(contentId);
        main.post(() -> subject.onNext(value));
    }

    private void finish(String contentId, DownloadEvent event) {
        PublishSubject<DownloadEvent> eventSubject = events.remove(contentId);
        PublishSubject<Integer> progressSubject = progress.remove(contentId);
        main.post(() -> {
            eventSubject.onNext(event);
            eventSubject.onCompleted();
            progressSubject.onCompleted();
        });
    }

    private static class HttpError extends IOException {
        final int status;

        HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
