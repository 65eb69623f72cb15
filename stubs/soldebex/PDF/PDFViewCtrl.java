/*
 * Stand-in for the soldebex PDF SDK's viewer (soldebex.PDF.PDFViewCtrl). It renders nothing: it
 * shows which document it holds and how many pages that has. A URL is downloaded on a background
 * thread; when that fails, DialogHandler shows a dialog whose "Retry" button
 * (RetryClickListener) downloads it again while the dialog stays open until the document opens.
 */
package soldebex.PDF;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import soldebex.Common.PDFNetException;

public class PDFViewCtrl extends TextView {

    public interface DocumentDownloadListener {
        void onDownloadEvent(int type, int pagesReceived, int bytesReceived, int triggeredBy, String url);
    }

    public static class HTTPRequestOptions {
    }

    public static class DialogHandler extends Handler {
        final PDFViewCtrl pdfViewCtrl;

        DialogHandler(PDFViewCtrl pdfViewCtrl) {
            super(Looper.getMainLooper());
            this.pdfViewCtrl = pdfViewCtrl;
        }

        @Override
        public void handleMessage(Message msg) {
            String message = "Cannot open " + msg.obj;
            if (pdfViewCtrl.dialog != null) {
                pdfViewCtrl.dialog.setMessage(message);
                return;
            }
            pdfViewCtrl.dialog = new AlertDialog.Builder(pdfViewCtrl.getContext())
                    .setMessage(message)
                    .setPositiveButton("Retry", null)
                    .setNegativeButton("Close", null)
                    .create();
            pdfViewCtrl.dialog.setOnShowListener(new FailureDialogShowListener(this));
            pdfViewCtrl.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (pdfViewCtrl.dialog == dialogInterface) {
                        pdfViewCtrl.dialog = null;
                    }
                }
            });
            pdfViewCtrl.dialog.show();
        }
    }

    AlertDialog dialog;
    private final DialogHandler dialogHandler = new DialogHandler(this);
    private volatile int request;
    private String url;

    public PDFViewCtrl(Context context) {
        this(context, null);
    }

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPagePresentationMode(int mode) {
    }

    public void setDoc(PDFDoc doc) {
        request++;
        show(doc);
    }

    public void openURL(String url, String cachePath, String password, HTTPRequestOptions options) throws PDFNetException {
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            throw new PDFNetException("Bad URL " + url, e);
        }
        this.url = url;
        download();
    }

    void download() {
        final int current = ++request;
        final String url = this.url;
        final String name = url.substring(url.lastIndexOf('/') + 1);
        setText("Downloading " + name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        final PDFDoc doc = new PDFDoc(connection.getInputStream(), name);
                        dialogHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (current == request) {
                                    show(doc);
                                }
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("PDFViewCtrl", "download of " + url + " failed", e);
                    if (current == request) {
                        dialogHandler.obtainMessage(0, name).sendToTarget();
                    }
                }
            }
        }).start();
    }

    private void show(PDFDoc doc) {
        setText(doc.name + "\n" + doc.pageCount + (doc.pageCount == 1 ? " page" : " pages"));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void cancelRendering() {
    }

    public void closeDoc() {
        request++;
        setText("");
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
