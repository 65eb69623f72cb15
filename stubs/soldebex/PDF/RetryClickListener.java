/*
 * Stand-in for the soldebex PDF SDK's "Retry" button handler of the viewer's failure dialog:
 * downloads the document again and leaves the dialog open, so it closes only once the document
 * opens.
 */
package soldebex.PDF;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final FailureDialogShowListener parent;

    RetryClickListener(FailureDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        PDFViewCtrl pdfViewCtrl = parent.parent.pdfViewCtrl;
        pdfViewCtrl.dialog.setMessage("Retrying…");
        pdfViewCtrl.download();
    }
}
