package velvitro.reader.findaway.model.network;

import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.findaway.model.network.response.FindawaySession;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Single;

/**
 * Audiobook endpoints: the session on the audiobook API, the resource of a loan on the library
 * server (the loan's download URL, whole or as a path).
 */
public interface FindawayNetworkService {

    @POST("v4/sessions")
    Single<FindawaySession> getFindawaySession(@Body SessionRequest sessionRequest);

    @GET
    Single<FindawayResource> getFindawayResources(@Url String url);
}
