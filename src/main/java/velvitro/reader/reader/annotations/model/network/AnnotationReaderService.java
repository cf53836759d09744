/*
 * Retrofit interface for the annotations endpoint; each call returns an RxJava Single that emits
 * the parsed response once, or an error. Annotations are listed by library, user and book query
 * parameters, created by posting the body, and replaced or removed by the id in the path.
 */
package velvitro.reader.reader.annotations.model.network;

import java.util.List;

import velvitro.reader.reader.annotations.model.network.response.AnnotationResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * Annotations of a patron's books on the reader server (BASE_URL).
 */
public interface AnnotationReaderService {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path part
     * of the base URL.
     */
    String URL_ANNOTATIONS = "/annotations";

    @GET(URL_ANNOTATIONS)
    Single<List<AnnotationResponse>> getAnnotations(@Query("libraryId") String libraryId, @Query("userId") String userId,
                                                    @Query("bookId") String bookId);

    @POST(URL_ANNOTATIONS)
    Single<AnnotationResponse> postAnnotation(@Body AnnotationResponse annotation);

    @PUT(URL_ANNOTATIONS + "/{annotationId}")
    Single<AnnotationResponse> putAnnotation(@Path("annotationId") String annotationId, @Body AnnotationResponse annotation);

    @DELETE(URL_ANNOTATIONS + "/{annotationId}")
    Single<AnnotationResponse> deleteAnnotation(@Path("annotationId") String annotationId);
}
