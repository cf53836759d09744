/*
 * Room entity for the FindawayLoan table: one row per loan id, holding the raw resource JSON and
 * its audiobook content id. Two helpers derive more data from a row on demand: the parsed resource
 * and the matching loan's record id.
 */
package velvitro.reader.findaway.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

import velvitro.reader.App;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.dao.Loan;

import org.jetbrains.annotations.NotNull;

@Entity
public class FindawayLoan {

    @PrimaryKey
    @ColumnInfo(name = "loan_id")
    @NotNull
    private String loanId;

    @ColumnInfo(name = "findawaResources")
    private String findawaResources;

    @ColumnInfo(name = "contentId")
    private String contentId;

    @NotNull
    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(@NotNull String loanId) {
        this.loanId = loanId;
    }

    public String getFindawaResources() {
        return findawaResources;
    }

    public void setFindawaResources(String findawaResources) {
        this.findawaResources = findawaResources;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public FindawayResource getFindawayResource() {
        // Parses the stored JSON again on every call and returns a new object each time.
        return new Gson().fromJson(this.findawaResources, FindawayResource.class);
    }

    public String getRecordId() {
        // Queries the loan table on every call. If no loan row has this id, the result is an empty
        // string rather than null.
        Loan loan = App.appDatabaseInstance().getLoanDao().findByLoanId(loanId);
        return loan == null ? "" : loan.getFullRecordId();
    }
}
