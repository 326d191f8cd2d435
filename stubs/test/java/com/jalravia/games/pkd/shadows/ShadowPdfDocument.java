// Stand-in for Android's PDF support under Robolectric: PdfDocument draws each page on a Bitmap and
// writeTo() saves each one as a full-page image with Apache PDFBox (Android's native Skia PDF backend is missing).
package com.jalravia.games.pkd.shadows;

import android.graphics.*;
import android.graphics.pdf.PdfDocument;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
  @RealObject private PdfDocument real;
  private final List<Bitmap> pages = new ArrayList<>();

  @Implementation // any non-zero handle: the real code treats 0 as "document is closed!"
  protected long nativeCreateDocument() { return 1; }

  @Implementation
  protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
    ReflectionHelpers.callInstanceMethod(real, "throwIfClosed");
    ReflectionHelpers.callInstanceMethod(real, "throwIfCurrentPageNotFinished");
    Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
    pages.add(bitmap);
    PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
        ClassParameter.from(Canvas.class, new Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    ReflectionHelpers.setField(real, "mCurrentPage", page); // so the real finishPage/writeTo/close checks work
    return page;
  }

  @Implementation // called by the real writeTo(out) after its checks
  protected void nativeWriteTo(long handle, OutputStream out, byte[] chunk) throws IOException {
    try (PDDocument pdf = new PDDocument()) {
      for (Bitmap bitmap : pages) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        PDPage page = new PDPage(new PDRectangle(w, h));
        pdf.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
          content.drawImage(LosslessFactory.createFromImage(pdf, image), 0, 0, w, h);
        }
      }
      pdf.save(out);
    }
  }
}
