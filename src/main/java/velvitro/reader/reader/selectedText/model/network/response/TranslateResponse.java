/*
 * Gson model of a translation reply: the looked-up word, the detected and target languages, the
 * translated text and the supported languages. A field stays null when its key is missing from the
 * JSON.
 */
package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.annotations.SerializedName;

public class TranslateResponse {
    @SerializedName("word")
    String word;
    @SerializedName("detectedLanguage")
    String detectedLanguage;
    @SerializedName("targetLanguage")
    String targetLanguage;
    @SerializedName("translatedText")
    String translatedText;
    /**
     * The JSON key is "languages" while the field is languagesSupported. The annotation links
     * them, so renaming the field keeps parsing intact, but changing the string does not.
     */
    @SerializedName("languages")
    Languages[] languagesSupported;

    public String getWord() {
        return word;
    }

    public String getDetectedLanguage() {
        return detectedLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public Languages[] getLanguagesSupported() {
        return languagesSupported;
    }

    public class Languages {
        /*
         * This is a language code, specified as a string.
         */
        @SerializedName("language")
        String language;
        /*
         * This is the human-readable name of the language.
         */
        @SerializedName("name")
        String name;

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }
    }
}
