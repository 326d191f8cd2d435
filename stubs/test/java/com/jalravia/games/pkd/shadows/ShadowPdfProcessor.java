// Stand-in for Android's PDF support under Robolectric: the real PdfRenderer and PdfRenderer.Page (API 35)
// delegate to the hidden PdfProcessor, answered here by Apache PDFBox instead of Android's native pdfium.
package com.jalravia.games.pkd.shadows;

import android.graphics.*;
import android.graphics.pdf.*;
import android.os.ParcelFileDescriptor;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.*;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.*;

@Implements(PdfProcessor.class)
public class ShadowPdfProcessor {
  private PDDocument document;

  @Implementation
  protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
    FileInputStream in = new FileInputStream(input.getFileDescriptor()); // left open: PdfRenderer owns the fd
    in.getChannel().position(0);
    document = Loader.loadPDF(in.readAllBytes());
  }

  @Implementation protected int getNumPages() { return document.getNumberOfPages(); }
  @Implementation protected int getPageWidth(int i) { return (int) size(i).getWidth(); }
  @Implementation protected int getPageHeight(int i) { return (int) size(i).getHeight(); }
  @Implementation protected void retainPage(int i) {}
  @Implementation protected void releasePage(int i) {}

  @Implementation
  protected void ensurePdfDestroyed() throws IOException {
    if (document != null) document.close();
    document = null;
  }

  private PDRectangle size(int i) { return size(document.getPage(i)); }

  /** Page size in points: the crop box, turned by the page's /Rotate. */
  static PDRectangle size(PDPage page) {
    PDRectangle box = page.getCropBox();
    return page.getRotation() % 180 == 0 ? box : new PDRectangle(box.getHeight(), box.getWidth());
  }

  /** Paints the page over the bitmap; without a transform it is stretched over destClip (or the whole bitmap). */
  @Implementation
  protected void renderPage(int i, Bitmap bitmap, Rect destClip, Matrix transform, RenderParams params,
      boolean unused) throws IOException {
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    Rect clip = destClip != null ? destClip : new Rect(0, 0, w, h);
    AffineTransform at = new AffineTransform();
    if (transform != null) {
      float[] v = new float[9];
      transform.getValues(v);
      at.setTransform(v[0], v[3], v[1], v[4], v[2], v[5]);
    } else {
      at.translate(clip.left, clip.top);
      at.scale(clip.width() / size(i).getWidth(), clip.height() / size(i).getHeight());
    }
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setBackground(new java.awt.Color(0, true)); // transparent: the page lands on what the bitmap holds
    g.clipRect(clip.left, clip.top, clip.width(), clip.height());
    g.transform(at);
    new PDFRenderer(document).renderPageToGraphics(i, g);
    g.dispose();
    int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
    new Canvas(bitmap).drawBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), 0, 0, null);
  }
}
