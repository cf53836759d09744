/*
 * Gives Room the integer mapping for the five enum columns of ReaderSetting. Each pair maps one
 * way by indexing into values() and back by searching values() for the constant, so the stored
 * number is the constant's declaration position. For example, 2 reads back as the third constant
 * declared. Reordering or inserting constants silently changes what existing rows mean. An index
 * outside the enum's range throws ArrayIndexOutOfBoundsException on read.
 */
package velvitro.reader.reader.navigationBar.model.dao;

import androidx.room.TypeConverter;

import java.util.Arrays;

import velvitro.reader.reader.navigationBar.view.enums.READER_FONT_FAMILY;
import velvitro.reader.reader.navigationBar.view.enums.READER_INTERLINE_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_MARGIN_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_TEXT_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;

public class ReaderSettingConverter {

    @TypeConverter
    public static READER_FONT_FAMILY toReaderFontFamily(int index) {
        // values() builds a fresh array on each call, and the index is used without a bounds
        // check.
        return READER_FONT_FAMILY.values()[index];
    }

    @TypeConverter
    public static int toIndexReaderFontFamily(READER_FONT_FAMILY readerFontFamily) {
        // Equivalent to the constant's ordinal; a null argument matches nothing and yields -1,
        // which the reverse converter would reject.
        return Arrays.asList(READER_FONT_FAMILY.values()).indexOf(readerFontFamily);
    }

    @TypeConverter
    public static READER_INTERLINE_SIZE toReaderInterlineSize(int index) {
        return READER_INTERLINE_SIZE.values()[index];
    }

    @TypeConverter
    public static int toIndexReaderInterlineSize(READER_INTERLINE_SIZE readerInterlineSize) {
        return Arrays.asList(READER_INTERLINE_SIZE.values()).indexOf(readerInterlineSize);
    }

    @TypeConverter
    public static READER_MARGIN_SIZE toReaderMarginSize(int index) {
        return READER_MARGIN_SIZE.values()[index];
    }

    @TypeConverter
    public static int toIndexReaderMarginSize(READER_MARGIN_SIZE readerMarginSize) {
        return Arrays.asList(READER_MARGIN_SIZE.values()).indexOf(readerMarginSize);
    }

    @TypeConverter
    public static READER_TEXT_SIZE toReaderTextSize(int index) {
        return READER_TEXT_SIZE.values()[index];
    }

    @TypeConverter
    public static int toIndexReaderTextSize(READER_TEXT_SIZE readerTextSize) {
        return Arrays.asList(READER_TEXT_SIZE.values()).indexOf(readerTextSize);
    }

    @TypeConverter
    public static READER_THEMES toReaderThemes(int index) {
        return READER_THEMES.values()[index];
    }

    @TypeConverter
    public static int toIndexReaderThemes(READER_THEMES readerThemes) {
        // Like the other converters, reading -1 back through toReaderThemes would throw, so a
        // stored null theme cannot round-trip.
        return Arrays.asList(READER_THEMES.values()).indexOf(readerThemes);
    }
}
