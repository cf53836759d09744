/*
 * Saves, looks up and deletes the stored audiobook data for a library Loan through the
 * FindawayLoan table, always keyed by the loan's id. The constructor takes the DAO from the
 * app-wide database once, and each method hands it a single query.
 */
package velvitro.reader.findaway.model.dao;

import com.google.gson.Gson;

import velvitro.reader.App;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.dao.Loan;

public class FindawayDaoHelper {

    private final FindawayLoanDao mFindawayLoanDao;

    public FindawayDaoHelper() {
        mFindawayLoanDao = App.appDatabaseInstance().getFindawayLoanDao();
    }

    /**
     * Gson parses the JSON only to read the audiobook's contentId. The raw string is stored
     * unchanged, so the row holds both the searchable content id and the full resource.
     */
    public void addFindawayResource(final Loan loan, final String json) {
        FindawayResource resource = new Gson().fromJson(json, FindawayResource.class);

        FindawayLoan findawayLoan = new FindawayLoan();
        findawayLoan.setLoanId(loan.getId());
        findawayLoan.setContentId(resource.getAudioBook().contentId);
        findawayLoan.setFindawaResources(json);
        mFindawayLoanDao.insert(findawayLoan);
    }

    public FindawayLoan getFindawayLoan(final Loan loan) {
        return mFindawayLoanDao.findByLoanId(loan.getId());
    }

    public FindawayLoan getFindawayLoanByContentId(final String contentId) {
        return mFindawayLoanDao.findByContentId(contentId);
    }

    public void deleteFindawayResource(final Loan loan) {
        mFindawayLoanDao.delete(loan.getId());
    }
}
