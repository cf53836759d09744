package io.audioengine.mobile;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;

/**
 * Content engine encapsulates calls to the content endpoints of the AudioEngine API.
 */
public class ContentEngine {
    private AudioEngineService audioEngineService;
    private Gson gson;

    /**
     * The Gson passed in is used to turn filters into a JSON string.
     */
    @Inject
    public ContentEngine(AudioEngineService audioEngineService, Gson gson) {
        this.audioEngineService = audioEngineService;
        this.gson = gson;
    }

    /**
     * Get the {@link Content} with the given Id.
     */
    public Observable<Response<ContentWrapper>> content(String id) {
        return audioEngineService.content(id);
    }

    /**
     * Get all {@link Content} using the provided filters.
     */
    public Observable<Response<List<ContentWrapper>>> contentList(
            Map<String, List<String>> filters, Integer page, Integer limit) {
        // A null filters map is passed as null, not as the text "null" that gson.toJson would
        // produce. Page and limit are passed through unchanged, including null.
        return audioEngineService.contentList(
                page,
                limit,
                filters == null
                        ? null
                        : gson.toJson(filters));
    }

}
