/*
 * Declares the Retrofit endpoints for reading statistics. A single GET reads a patron's totals,
 * and POST/PUT pairs create and update reader events and audio events. Each PUT addresses an
 * existing event by the id placed in its path. Event calls return Rx 1 Observables and the totals
 * call returns a Single, so the Retrofit instance needs the Rx 1 call adapter.
 */
package velvitro.reader.statistics.model.network;

import velvitro.reader.statistics.model.network.request.StatisticsEventAudioRequest;
import velvitro.reader.statistics.model.network.request.StatisticsEventOfflineAudioRequest;
import velvitro.reader.statistics.model.network.request.StatisticsEventReaderRequest;
import velvitro.reader.statistics.model.network.response.StatisticsEventReaderResponse;
import velvitro.reader.statistics.model.network.response.StatisticsTotalReaderResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;
import rx.Single;

/**
 * Reader events also carry the offline (stored) ones, whose fields all live in
 * StatisticsEventReaderRequest; audio events have their own body types for the chapter.
 */
public interface StatisticsService {

    /**
     * These paths start with "/", so Retrofit resolves them against the root of the base URL's
     * host and drops any path the base URL carries.
     */
    String READER_EVENT = "/opac/api/v2/statistics/reader";
    String AUDIO_EVENT = "/opac/api/v2/statistics/audio";
    String GET_TOTAL_STATISTICS = "/opac/api/v2/patrons/{userId}/statistics";

    @GET(GET_TOTAL_STATISTICS)
    Single<StatisticsTotalReaderResponse> getTotalStatistics(@Path("userId") String userId);

    @POST(READER_EVENT)
    Observable<StatisticsEventReaderResponse> postReaderEvent(@Body StatisticsEventReaderRequest request);

    @PUT(READER_EVENT + "/{eventId}")
    Observable<StatisticsEventReaderResponse> putReaderEvent(@Path("eventId") String eventId, @Body StatisticsEventReaderRequest request);

    @POST(AUDIO_EVENT)
    Observable<StatisticsEventReaderResponse> postAudioEvent(@Body StatisticsEventAudioRequest request);

    @PUT(AUDIO_EVENT + "/{eventId}")
    Observable<StatisticsEventReaderResponse> putAudioEvent(@Path("eventId") String eventId, @Body StatisticsEventAudioRequest request);

    /**
     * The offline audio calls use the same audio path as the online ones. Only the body class
     * differs, and Gson writes whichever fields that class has.
     */
    @POST(AUDIO_EVENT)
    Observable<StatisticsEventReaderResponse> postOfflineAudioEvent(@Body StatisticsEventOfflineAudioRequest request);

    @PUT(AUDIO_EVENT + "/{eventId}")
    Observable<StatisticsEventReaderResponse> putOfflineAudioEvent(@Path("eventId") String eventId, @Body StatisticsEventOfflineAudioRequest request);
}
