/*
 * Retrofit interface for a patron's favourites. A GET returns the whole list and a DELETE removes
 * one record, each wrapped in a Single, with the ids filled into the path templates.
 */
package velvitro.reader.favorites.model.network;

import java.util.List;

import velvitro.reader.favorites.model.network.response.FavoritesResponse;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Single;

public interface FavoritesServices {
    String GET_FAVORITES = "/opac/api/v2/patrons/{userId}/favorites";
    String DELETE_FAVORITE = "/opac/api/v2/patrons/{userId}/favorites/{recordId}";

    @GET(GET_FAVORITES)
    Single<List<FavoritesResponse>> getFavoritesList(@Path("userId") String userId);

    @DELETE(DELETE_FAVORITE)
    Single<Void> deleteFavorite(@Path("userId") String userId, @Path("recordId") String recordId);
}
