/*
 * Displays lectures with asset types "EBook", "E-Book" and "Presentation" in a PDFViewCtrl.
 * addAsset opens a downloaded local file whose path ends in pdf, or else streams from the asset's
 * download URL after changing the host and dropping the query. Any IllegalArgumentException along
 * the way shows a warning whose OK button moves a LectureActivity on to the next lecture.
 * startAsset and stopAsset resume and pause the view. releaseAsset and destroyAsset cancel
 * rendering, close the document and clear isAssetPrepared so addAsset can load again.
 */
package com.veltaren.android.lecture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltaren.android.LectureActivity;
import com.veltaren.android.R;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.service.DownloadManager;

import soldebex.Common.PDFNetException;
import soldebex.PDF.PDFDoc;
import soldebex.PDF.PDFViewCtrl;

public class PDFLectureFragment extends BaseLectureFragment implements PDFViewCtrl.DocumentDownloadListener {
    static {
        LectureFragmentFactory.registerAssetView("EBook", PDFLectureFragment.class);
        LectureFragmentFactory.registerAssetView("E-Book", PDFLectureFragment.class);
        LectureFragmentFactory.registerAssetView("Presentation", PDFLectureFragment.class);
    }

    PDFViewCtrl mPDFView;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_pdf_view;
    }

    @Override
    void onAssetViewCreated(View view, Bundle savedInstanceState) {
        initializeAsset();
    }

    @Override
    public boolean isAssetPlaying() {
        return true;
    }

    @Override
    public int getAssetPosition() {
        return 0;
    }

    @Override
    public void initializeAsset() {
        mPDFView = (PDFViewCtrl) mAssetViewGroup.findViewById(R.id.pdfviewctrl);
        mPDFView.setPagePresentationMode(2);
    }

    @Override
    public void addAsset() {
        if (mLecture != null && mPDFView != null && !isAssetPrepared) {
            try {
                if (DownloadState.DOWNLOADED.equals(mLecture.getAsset().getDownloadState()) && mLecture.getAsset().getOfflinePath() != null &&
                        mLecture.getAsset().getOfflinePath().containsKey("pdf")) {
                    final String path = mLecture.getAsset().getOfflinePath().get("pdf").get(0);
                    // For "/x/notes.PDF" this yields "PDF", which passes because the check ignores
                    // case. For a path with no dot, lastIndexOf returns -1, so the whole path is
                    // compared and fails.
                    String extension = path.substring(path.lastIndexOf(".") + 1);
                    if (!extension.equalsIgnoreCase("pdf")) {
                        // Thrown so that the outer catch shows the warning dialog.
                        throw new IllegalArgumentException(getString(R.string.cannot_open_pdf_file));
                    }

                    try {
                        PDFDoc doc = new PDFDoc(path);

                        mPDFView.setDoc(doc);
                    } catch (PDFNetException ex) {
                        L.e(ex);
                        // A PDF library failure is turned into the same exception, so the user
                        // sees the same dialog.
                        throw new IllegalArgumentException(getString(R.string.cannot_open_pdf_file));
                    }
                } else {
                    String url = mLecture.getAsset().getDownloadUrl().getDownload();
                    String pdfUrl = null;
                    if (DownloadManager.isPDFUrl(url)) {
                        pdfUrl = url.replaceFirst("media-cdn.example", "pdf-store.example");

                        // drop the query string
                        pdfUrl=pdfUrl.split("\\?")[0];
                        try {
                            // A failure to open the URL is only logged; unlike the local-file
                            // path, it shows no dialog.
                            mPDFView.openURL(pdfUrl, "", "", new PDFViewCtrl.HTTPRequestOptions());
                        } catch (PDFNetException e) {
                            L.e(e);
                        }
                    } else {
                        throw new IllegalArgumentException(getString(R.string.cannot_open_pdf_file));
                    }
                }
                // A tap restores the hidden lecture title only when the saved orientation
                // preference is landscape; the preference defaults to portrait.
                mPDFView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getUserSharedPreferences().getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT) ==
                                Configuration.ORIENTATION_LANDSCAPE) {
                            if (mLectureActionBarBg.getVisibility() == View.GONE) {
                                showLandscapeLectureTitle();
                            }
                        }
                    }
                });

            } catch (IllegalArgumentException e) {
                new AlertDialog.Builder(getActivity()).setMessage(R.string.cannot_open_pdf_file).setTitle(R.string.warning)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FragmentActivity activity = getActivity();
                                // The OK button advances only when the fragment is hosted by a
                                // LectureActivity; otherwise it only closes the dialog.
                                if (activity instanceof LectureActivity) {
                                    ((LectureActivity) activity).goNextLecture();
                                }
                            }
                        }).show();
            } catch (Throwable ex) {
                // Any other error is logged without telling the user.
                L.e(ex);
            }

            // Set even after a failure, so addAsset does nothing more until destroyAsset clears
            // the flag.
            isAssetPrepared = true;
        }

    }

    @Override
    public void startAsset() {
        if (mPDFView != null)
            mPDFView.resume();
    }

    @Override
    public void stopAsset() {
        if (mPDFView != null)
            mPDFView.pause();
    }

    @Override
    public void releaseAsset() {
        destroyAsset();
    }

    @Override
    public void destroyAsset() {
        if (mPDFView != null) {
            // Rendering is cancelled and the listener dropped before the document is closed. The
            // flag is cleared first, so a close failure, which is ignored, still allows a reload.
            mPDFView.cancelRendering();
            mPDFView.setOnClickListener(null);
            isAssetPrepared = false;
            try {
                mPDFView.closeDoc();
            }
            catch (Throwable ex)
            {

            }
        }
    }

    @Override
    void orientationUpdated(int orientation) {
    }

    @Override
    ProgressResponse getCurrentProgress() {
        // make this lecture completed

        if (mLecture.getAsset() != null && mLecture.getAsset().getData() != null && mLecture.getAsset().getData().getNumberOfSlides() > 0) {
            // Each call queues another completion job. For 12 slides it returns 12 and 12, and
            // without a slide count it returns the fixed 100 and 100.
            jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));
            int numberOfSlides = mLecture.getAsset().getData().getNumberOfSlides();

            return new ProgressResponse(false, numberOfSlides, numberOfSlides);
        }

        return new ProgressResponse(false, 100, 100);
    }

    @Override
    public void onDownloadEvent(int type, int pagesReceived, int bytesReceived, int triggeredBy, String url) {
        // Download progress is not used; the URL is only logged.
        if (url != null) {
            L.e(url);
        }
    }

    @Override
    protected boolean containsPDF() {
        return true;
    }
}
