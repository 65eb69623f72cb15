package soldebex.PDF;

import android.content.DialogInterface;
import android.widget.Button;

/**
 * Runs when the dialog appears, because AlertDialog buttons can only be fetched after the dialog
 * is shown.
 */
final class FailureDialogShowListener implements DialogInterface.OnShowListener
{
    final PDFViewCtrl.DialogHandler parent;
    
    FailureDialogShowListener(final PDFViewCtrl.DialogHandler parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // Install a custom click handler on the positive button once the dialog is shown
        final Button button = this.parent.pdfViewCtrl.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton returns null when the dialog has no positive button.
        if (button != null) {
            // Replacing the listener keeps the dialog from closing automatically on a positive
            // click.
            button.setOnClickListener(new RetryClickListener(this));
        }
    }
}
