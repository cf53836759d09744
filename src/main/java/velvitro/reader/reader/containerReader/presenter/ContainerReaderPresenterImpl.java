/*
 * Picks the format-specific item view for a loan and remembers that loan for later format checks.
 * getContainerReaderItemView looks the loan up by id and stores it in mLoan. isEpub then reads the
 * same stored loan, so the two calls share state and must happen in that order.
 */
package velvitro.reader.reader.containerReader.presenter;

import velvitro.reader.App;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.reader.containerReader.view.ContainerReaderItemView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.pdfViewer.view.PdfContainerItemView;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;

public class ContainerReaderPresenterImpl {

    private LibraryInteractImpl mLibraryInteract = new LibraryInteractImpl();
    private Loan mLoan;

    public ContainerReaderPresenterImpl(ContainerReaderView containerReaderView) {
    }

    public ContainerReaderItemView getContainerReaderItemView(String loanId) {
        // Overwrites the cached loan on every call, so isEpub reflects whichever loan id was
        // requested last.
        mLoan = mLibraryInteract.getLoanByLoanId(loanId);
        if(mLoan != null){
            // An EPUB gets the Readium-backed view and every other format gets the PDF view, both
            // built on the application context.
            return mLoan.getBookInfoFormat().isEpub() ? new ReadiumContainerItemView(App.getContext()) : new PdfContainerItemView(App.getContext());
        } else {
            // When no loan matches the id, the Readium view is returned as the fallback.
            return new ReadiumContainerItemView(App.getContext());
        }
    }

    /**
     * Reads the loan cached by the last getContainerReaderItemView call, so that call must come
     * first and must have found a loan.
     */
    public boolean isEpub() {
        return mLoan.getBookInfoFormat().isEpub();
    }
}
