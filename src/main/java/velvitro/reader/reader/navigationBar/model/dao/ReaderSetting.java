/*
 * Defines the Room table that holds the display preferences of one record: font family, line
 * spacing, margins, text size, theme and brightness. The record id is the primary key, so there is
 * one row per record. The enum columns are stored as their integer positions through
 * ReaderSettingConverter, and every field has a default that a freshly created row keeps until
 * updated.
 */
package velvitro.reader.reader.navigationBar.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import velvitro.reader.reader.navigationBar.view.enums.READER_FONT_FAMILY;
import velvitro.reader.reader.navigationBar.view.enums.READER_INTERLINE_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_MARGIN_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_TEXT_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;

import org.jetbrains.annotations.NotNull;

@Entity
public class ReaderSetting {

    /**
     * Being the primary key, a second insert with the same id replaces the earlier row, because
     * the DAO insert uses REPLACE.
     */
    @PrimaryKey
    @ColumnInfo(name = "record_id")
    @NotNull
    public String recordId;

    /**
     * Each enum column is stored as the constant's position in its enum, so its stored meaning
     * depends on the declaration order.
     */
    @ColumnInfo(name = "font_family")
    @TypeConverters(ReaderSettingConverter.class)
    public READER_FONT_FAMILY fontFamily = READER_FONT_FAMILY.DEFAULT;

    @ColumnInfo(name = "interline_size")
    @TypeConverters(ReaderSettingConverter.class)
    public READER_INTERLINE_SIZE interlineSize = READER_INTERLINE_SIZE.M_NORMAL;

    @ColumnInfo(name = "margin_size")
    @TypeConverters(ReaderSettingConverter.class)
    public READER_MARGIN_SIZE marginSize = READER_MARGIN_SIZE.M_MEDIUM;

    @ColumnInfo(name = "text_size")
    @TypeConverters(ReaderSettingConverter.class)
    public READER_TEXT_SIZE textSize = READER_TEXT_SIZE.TS_MEDIUM;

    @ColumnInfo(name = "themes")
    @TypeConverters(ReaderSettingConverter.class)
    public READER_THEMES themes = READER_THEMES.WHITE_THEME;

    /**
     * Stored as a plain integer with a default of 50; nothing in this class checks its range.
     */
    @ColumnInfo(name = "brightness")
    public int brightness = 50;
}
