/*
 * Setters a hold row exposes to the adapter when binding, with times in milliseconds, and an event
 * for the row's loan request button.
 */
package velvitro.reader.holds.presenter.adapter.model;

import velvitro.reader.holds.model.dao.enums.STATUS_HOLD;

public interface HoldRowHolder {

    void setTitle(String title);

    void setAuthor(String author);

    void setStatus(STATUS_HOLD hold);

    void setStartTime(long timeInMilis);

    void setAvailableUntil(long timeInMilis);

    void setNotifyTime(long timeInMilis);

    void setFormat(int formatResource);

    void setThumbnail(String coverUrl);


    /**
     * Implemented by the adapter, which receives the clicked row and reads its hold from the row's
     * tag.
     */
    interface HoldRowHolderEvent {
        void onClickRequestLoan(HoldRowViewHolder holdRowViewHolder);
    }
}
