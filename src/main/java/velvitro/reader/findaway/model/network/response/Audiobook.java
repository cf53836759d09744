/*
 * Gson wrapper whose single field holds the book details nested under an "audiobook" key.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class Audiobook {

    @SerializedName("audiobook") public AudiobookInfo audiobook;
}
