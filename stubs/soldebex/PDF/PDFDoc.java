/*
 * Stand-in for the soldebex PDF SDK's document (soldebex.PDF.PDFDoc). It reads the file and counts
 * its page objects ("/Type /Page"); it renders nothing.
 */
package soldebex.PDF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldebex.Common.PDFNetException;

public class PDFDoc {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    final String name;
    final int pageCount;

    public PDFDoc(String path) throws PDFNetException {
        this(open(path), new File(path).getName());
    }

    PDFDoc(InputStream in, String name) throws PDFNetException {
        this.name = name;
        try {
            StringBuilder text = new StringBuilder();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.append(new String(buffer, 0, n, "ISO-8859-1"));
            }
            in.close();
            if (!text.toString().startsWith("%PDF")) {
                throw new PDFNetException("Not a PDF document: " + name, null);
            }
            int pages = 0;
            for (Matcher matcher = PAGE.matcher(text); matcher.find(); ) {
                pages++;
            }
            pageCount = pages;
        } catch (IOException e) {
            throw new PDFNetException("Cannot read " + name, e);
        }
    }

    private static InputStream open(String path) throws PDFNetException {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            throw new PDFNetException("Cannot open " + path, e);
        }
    }
}
