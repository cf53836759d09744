/*
 * Serves an EPUB stored as a zip archive by extracting entries into the app's book cache folder on
 * demand, decrypting them in place unless the loan is free. processDecrypPath opens the archive,
 * extracts the header files and builds the table of contents and stream list from toc.ncx. The
 * reader later asks for files through needRequestFileResource or copyFileToCacheFolder.
 * processResourceFromBookStream first switches mBookZip to a downloaded stream archive. When the
 * view reports spine data, missing stream records are created with size-based weights and the
 * contents entries are completed from it.
 */
package velvitro.reader.reader.base.presenter.contentProvider;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.reader.base.model.NavPoint;
import velvitro.reader.reader.base.model.TocNcxParser;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.utils.encrypt.Encryptor;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class EpubProviderContent implements ContentProvider {

    private ReaderView mReaderView;
    private LibraryInteractImpl mLibraryInteract;
    /**
     * Null until processDecrypPath or processResourceFromBookStream sets it. Every method that
     * enumerates entries needs it set, and later stream downloads replace it.
     */
    private ZipFile mBookZip = null;

    /**
     * Filled once from toc.ncx, then completed with spine data in completeEpubPaginationInfo.
     */
    private ArrayList<NavigationPaginationInfo> mNavigationItems = new ArrayList<>();
    /**
     * Holds one stream lookup per contents entry at first, then one per spine item after
     * completeEpubPaginationInfo replaces it.
     */
    private ArrayList<BookStream> mBookStreams = new ArrayList<>();
    private String KEY_ENCRYPTION;
    private String mResourceId;
    /**
     * When true, extracted files stay exactly as stored in the archive and are never decrypted.
     */
    private boolean isFreeLoan;

    public EpubProviderContent(ReaderView readerView, boolean isFreeEpub) {

        isFreeLoan = isFreeEpub;
        mReaderView = readerView;
        KEY_ENCRYPTION = App.getContext().getString(R.string.KEY_ENCRYPTION);

        mLibraryInteract = new LibraryInteractImpl();
        // The presenter must already hold the resource id when this provider is constructed.
        mResourceId = mReaderView.getReaderPresenter().getResourceId();

        mLibraryInteract.handleMetadataFromFreeEpub(mResourceId);
    }

    @Override
    public synchronized boolean processDecrypPath(String bookPath) {

        try {
            // The archive opens only once per instance. Later calls reuse it even when a different
            // path is passed.
            if (mBookZip == null) mBookZip = new ZipFile(bookPath);
            loadDefaultResources();
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            mReaderView.showErrorOpening(e.getLocalizedMessage());
            // Any IOException from opening or reading is logged, shown to the view and reported as
            // false.
            return false;
        }

        Log.d(getClass().getName(), "book copy");
        return true;
    }

    private void loadDefaultResources() {

        Enumeration<? extends ZipEntry> entries = mBookZip.entries();

        while (entries.hasMoreElements()) {
            final ZipEntry zipEntry = entries.nextElement();

            // Names match by substring, so "OEBPS/toc.ncx" counts as a header file.
            if (zipEntry.getName().contains("toc.ncx") || zipEntry.getName().contains("toc.xhtml") ||  zipEntry.getName().contains("content.opf") || zipEntry.getName().contains("container.xml")) {
                // Check if resource is downloaded before handle as a free epub

                String nameStream = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
                // The stream id is the name after the last slash, for example "content.opf" from
                // "OEBPS/content.opf". Without a stored stream the entry is copied as is; with one
                // it also goes through decryption.
                BookStream bookStream = mLibraryInteract.getStreamBooksByStreamId(mResourceId, nameStream);

                if (bookStream == null)
                    unZipHeaderToCacheFolder(zipEntry);
                else
                    extractAndDecrypt(zipEntry);
            }

            // The contents are built after the header was extracted in this same iteration,
            // because the parser reads the cached copy, not the zip entry.
            if (zipEntry.getName().contains("toc.ncx"))
                buildNavigationContentFromTocNcx(zipEntry);
        }
    }

    private void buildNavigationContentFromTocNcx(ZipEntry zipEntry) {
        // This guard builds the contents only once per instance, even if several entries contain
        // "toc.ncx".
        if (mNavigationItems.isEmpty()) {
            TocNcxParser tocParser = new TocNcxParser(App.getApplicationLocationCacheBook() + File.separator + zipEntry.getName());
            mNavigationItems = new ArrayList<>(); int index = 0;

            for (NavPoint navPoint : tocParser.getNavPoints()) {
                NavigationPaginationInfo navigationItem = new NavigationPaginationInfo();
                navigationItem.setIndex(index);
                navigationItem.setTitle(navPoint.getNavLabel());
                navigationItem.setHref(navPoint.getContent());
                mNavigationItems.add(navigationItem);
                index ++;

                // The fragment is dropped before the lookup, so "ch1.xhtml#sec2" looks up
                // "ch1.xhtml".
                mBookStreams.add(mLibraryInteract.getStreamBooks(mResourceId, navPoint.getContent().split("#")[0]));
            }
        }
    }

    @Override
    public boolean needRequestFileResource (File file) {

        Enumeration<? extends ZipEntry> entries = mBookZip.entries();

        while (entries.hasMoreElements()) {
            final ZipEntry zipEntry = entries.nextElement();

            // Matches by path suffix, for example ".../cache/OEBPS/ch1.xhtml" against entry
            // "OEBPS/ch1.xhtml". The first match is extracted, and false tells the caller no
            // request is needed.
            if (file.getAbsolutePath().endsWith(zipEntry.getName())) {
                extractAndDecrypt(zipEntry);
                return false;
            }
        }

        // True means the file is not in the current archive and must be fetched elsewhere.
        return true;
    }

    public void copyFileToCacheFolder(File file) {

        synchronized (this) {
            // Files already in the cache are not extracted again.
            if (!file.exists()) {
                try {
                    // The name is URL-decoded, so "my%20ch.xhtml" matches the entry "my ch.xhtml".
                    String fileName = URLDecoder.decode(file.getName(), "UTF-8");

                    // Each call for a missing file extracts every matching entry plus every entry
                    // ending in "smil".
                    Enumeration<? extends ZipEntry> entries = mBookZip.entries();
                    while (entries.hasMoreElements()) {
                        final ZipEntry zipEntry = entries.nextElement();

                            // Check file requested
                        if (zipEntry.getName().endsWith(fileName) ||
                                // Check for smil files
                                zipEntry.getName().endsWith("smil")) extractAndDecrypt(zipEntry);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                Log.d(getClass().getName(), "copyFileToCacheFolder Exists : " + file.exists());
        }
    }

    @Override
    public void processResourceFromBookStream(String localResource, String href) {

        try {
            // The downloaded stream archive replaces mBookZip, so later lookups search only this
            // archive.
            mBookZip = new ZipFile(localResource);
            // A leading slash is stripped so that "/OEBPS/ch2.xhtml" lands under the cache folder
            // as "OEBPS/ch2.xhtml".
            String fileName = href.startsWith("/") ? href.substring(1) : href;
            File file = new File(App.getApplicationLocationCacheBook() + File.separator + fileName);
            copyFileToCacheFolder(file);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private synchronized void extractAndDecrypt(ZipEntry zipEntry) {

        Log.d(getClass().getName(), "copyFileToCacheFolder: " + zipEntry.getName());
        // Decryption runs only after a successful write, and never for free loans.
        boolean unzipped = unZipHeaderToCacheFolder(zipEntry);

        if (unzipped && !isFreeLoan) {
            decryptResourceBook(new File(App.getApplicationLocationCacheBook() + File.separator + zipEntry.getName()));
        }
    }

    private synchronized void decryptResourceBook(File file) {

        try {
            // The whole file is read into memory, decrypted and written back in place. An empty
            // file is left untouched.
            byte[] bookData = FileUtils.readFileToByteArray(file);

            if (bookData != null && bookData.length > 0) {
                FileUtils.writeByteArrayToFile(file, Encryptor.doDecryption(bookData, KEY_ENCRYPTION));
                Log.d(getClass().getName(), "End Decrypted File: " + file.getName());
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the file lets a later copyFileToCacheFolder call, which skips existing
            // files, extract it again.
            file.delete();
        }
    }

    /**
     * Returns the uncompressed size of the first entry whose name ends with href. It is 0 when
     * none matches, and -1 when the archive does not record the size.
     */
    private long getUnZipBookResourceSize(String href) {

        Enumeration<? extends ZipEntry> entries = mBookZip.entries();
        while (entries.hasMoreElements()) {
            final ZipEntry zipEntry = entries.nextElement();

            if (zipEntry.getName().endsWith(href))
                return zipEntry.getSize();
        }

        return 0;
    }
    
    private boolean unZipHeaderToCacheFolder(ZipEntry zipEntry) {

        try {
            // The cache path mirrors the entry's directory layout inside the archive.
            File file = new File(App.getApplicationLocationCacheBook() + File.separator + zipEntry.getName());
            // Entries whose canonical path escapes the cache folder, for example through "..", are
            // not written. They return false, so no decryption follows.
            if (!isInsideCacheFolder(file)) {
                Log.w(getClass().getName(), "Skipping zip entry outside cache folder: " + zipEntry.getName());
                return false;
            }
            InputStream input = mBookZip.getInputStream(zipEntry);
            FileOutputStream output = null;
            try {
                File dir = file.getParentFile();

                if (!dir.exists()) {
                    // This IllegalStateException is not an IOException, so the catch below does
                    // not handle it and it reaches the caller.
                    if (!dir.mkdirs()) throw new IllegalStateException("Couldn't create dir: " + dir);
                }

                output = new FileOutputStream(file);
                IOUtils.copy(input, output);
            } finally {
                // Both streams are closed in finally, so a failed copy still releases the zip
                // input.
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isInsideCacheFolder(File file) throws IOException {
        String basePath = new File(App.getApplicationLocationCacheBook() + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling such as "cachebook2" from passing the prefix
        // check for "cachebook".
        if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public void providerNavigationSpineReady(ArrayList<NavigationPaginationInfo> importables) {

        // Stream records are generated from the spine when the loan is free or the library holds
        // none for this resource.
        if (isFreeLoan || mLibraryInteract.getStreamBooks(mResourceId).isEmpty())
            handleFreeEpubPaginationInfo(importables);

        completeEpubPaginationInfo(importables);
    }

    @Override
    public ArrayList<NavigationPaginationInfo> getTableOfContents() {
        return mNavigationItems;
    }

    @Override
    public ArrayList<BookStream> getBookStreams() {
        return mBookStreams;
    }


    /**
     * For each spine item, every contents entry whose href starts with the spine href, such as
     * "ch1.xhtml#sec2" for "ch1.xhtml", gets its empty fields filled. Index 0 counts as unset. The
     * stream list is then rebuilt with one entry per spine item.
     */
    private void completeEpubPaginationInfo(ArrayList<NavigationPaginationInfo> importables) {

        for (NavigationPaginationInfo importable : importables) {
            for (NavigationPaginationInfo information : mNavigationItems) {
                if (information.getHref().startsWith(importable.getHref())) {
                    if (information.getCfi().isEmpty()) information.setCfi(importable.getCfi());
                    if (information.getIdref().isEmpty()) information.setIdref(importable.getIdref());
                    if (information.getIndex() == 0) information.setIndex(importable.getIndex());
                    if (information.getHref().isEmpty()) information.setHref(importable.getHref());
                }
            }
        }


        mBookStreams = new ArrayList<>();
        for (NavigationPaginationInfo importable : importables) {
            mBookStreams.add(mLibraryInteract.getStreamBooks(mResourceId, importable.getHref().split("#")[0]));
        }
    }

    private void handleFreeEpubPaginationInfo(ArrayList<NavigationPaginationInfo> importables) {

        List<BookStream> bookStreams = new ArrayList<>();
        long totalSize = 0;

        // A first pass totals all entry sizes so that each stream's share can be computed in the
        // second pass.
        for (NavigationPaginationInfo importable : importables) {
            totalSize += getUnZipBookResourceSize(importable.getHref());
        }

        for (NavigationPaginationInfo importable : importables) {
            BookStream bookStream = new BookStream();
            bookStream.setResourceId(mResourceId);
            bookStream.setStreamId(importable.getIdref());
            bookStream.setHref(importable.getHref());

            bookStream.setStreamSize(getUnZipBookResourceSize(importable.getHref()));

            // Example: sizes 100 and 300 give a total of 400 and shares 0.25 and 0.75. With a
            // total of 0 the share stays unset, which avoids dividing by zero.
            if (totalSize > 0)
                bookStream.setPctOverTotal(bookStream.getStreamSize() / (double) totalSize);

            bookStreams.add(bookStream);
        }

        // Storing the records lets later getStreamBooks lookups find these generated streams.
        mLibraryInteract.addBookStreams(bookStreams);
    }

}
