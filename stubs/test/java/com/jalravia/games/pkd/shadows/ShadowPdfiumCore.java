// Stand-in for pdfium-android under Robolectric: the PDF viewer (PDFView) opens, measures, draws and closes
// its file through PdfiumCore, whose native renderer the host can't load; Apache PDFBox answers those calls.
package com.jalravia.games.pkd.shadows;

import android.graphics.*;
import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.HashMap;
import java.util.Map;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.*;
import org.robolectric.util.ReflectionHelpers;

@Implements(PdfiumCore.class)
public class ShadowPdfiumCore {
  @RealObject private PdfiumCore core;
  private final Map<PdfDocument, PDDocument> documents = new HashMap<>();

  @Implementation
  protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
    FileInputStream in = new FileInputStream(fd.getFileDescriptor()); // left open: fd closes with the document
    in.getChannel().position(0);
    PdfDocument document = ReflectionHelpers.callConstructor(PdfDocument.class);
    ReflectionHelpers.setField(document, "parcelFileDescriptor", fd);
    documents.put(document, Loader.loadPDF(in.readAllBytes(), password != null ? password : ""));
    return document;
  }

  @Implementation protected int getPageCount(PdfDocument doc) { return documents.get(doc).getNumberOfPages(); }

  @Implementation
  protected long openPage(PdfDocument doc, int i) {
    documents.get(doc).getPage(i); // throws for a page the file doesn't have
    return i;
  }

  /** Page size in pixels at the screen's dpi, as pdfium gives it. */
  @Implementation
  protected Size getPageSize(PdfDocument doc, int i) {
    float dpi = ReflectionHelpers.<Integer>getField(core, "mCurrentDpi"); // set by the real constructor
    PDRectangle size = ShadowPdfProcessor.size(documents.get(doc).getPage(i));
    return new Size((int) (size.getWidth() * dpi / 72), (int) (size.getHeight() * dpi / 72));
  }

  /** Paints the page, scaled to sizeX x sizeY and moved to startX/startY, over the bitmap on a white page. */
  @Implementation
  protected void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int i, int startX, int startY, int sizeX,
      int sizeY, boolean annotations) throws IOException {
    PDDocument document = documents.get(doc);
    PDRectangle size = ShadowPdfProcessor.size(document.getPage(i));
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setBackground(java.awt.Color.WHITE); // PDFBox clears the page with it
    g.translate(startX, startY);
    g.scale(sizeX / size.getWidth(), sizeY / size.getHeight());
    PDFRenderer renderer = new PDFRenderer(document);
    renderer.setAnnotationsFilter(annotation -> annotations);
    renderer.renderPageToGraphics(i, g);
    g.dispose();
    int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
    new Canvas(bitmap).drawBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), 0, 0, null);
  }

  @Implementation
  protected void closeDocument(PdfDocument doc) throws IOException {
    PDDocument document = documents.remove(doc);
    if (document != null) document.close();
    ReflectionHelpers.<ParcelFileDescriptor>getField(doc, "parcelFileDescriptor").close();
  }
}
