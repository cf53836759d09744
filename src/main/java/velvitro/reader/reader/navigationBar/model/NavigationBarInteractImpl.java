/*
 * Loads and saves per-record reader display settings through the Room DAO from the app database.
 * getReaderSetting is the get-or-create entry point: a missing row is filled with defaults and
 * inserted, so callers always receive a non-null setting and can later persist changes with
 * updateReaderSetting.
 */
package velvitro.reader.reader.navigationBar.model;

import velvitro.reader.App;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSettingDao;

public class NavigationBarInteractImpl {

    /**
     * The DAO is fetched once, when the interactor is created.
     */
    final ReaderSettingDao readerSettingDao = App.appDatabaseInstance().getReaderSettingDao();

    public ReaderSetting getReaderSettingFromRecordId(String recordId) {
        return readerSettingDao.findAllByRecordId(recordId);
    }

    public void insertReaderSetting(ReaderSetting readerSetting) {
        readerSettingDao.insert(readerSetting);
    }

    /**
     * On a miss, the new row carries the defaults from ReaderSetting, and the same object is
     * returned after the insert.
     */
    public ReaderSetting getReaderSetting(String recordId) {
        ReaderSetting readerSetting = getReaderSettingFromRecordId(recordId);
        if (readerSetting == null) {
            readerSetting = new ReaderSetting();
            readerSetting.recordId = recordId;
            insertReaderSetting(readerSetting);
        }
        return readerSetting;
    }

    public void updateReaderSetting(ReaderSetting readerSetting) {
        readerSettingDao.update(readerSetting);
    }
}
