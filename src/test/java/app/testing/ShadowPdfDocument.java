package app.testing;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evsanor.pressreader.android.core.mylibrary.Encryption;

import pdf.odyssey.PdfDocument;

/**
 * The host's stand-in for the app's native PDF renderer (the "odyssey" library behind
 * pdf.odyssey.PdfDocument), which is not rebuilt and can't load here: it opens the file, gives its
 * page count and page sizes (each page object's MediaBox) and draws each page as a plain cream page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /** The colour of each drawn page: cream, apart from the reader's white, and the same in the page cache's RGB_565. */
    public static final int PAGE_COLOR = 0xFFFFFBE7;

    private static final Pattern PAGE = Pattern.compile(
            "/Type\\s*/Page\\b(?!s)[^>]*?/MediaBox\\s*\\[\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*\\]");

    /** Each page's width and height, in points. */
    private final List<float[]> pages = new ArrayList<>();

    private long open(String filePath) {
        try {
            String text = new String(Files.readAllBytes(Path.of(filePath)), StandardCharsets.ISO_8859_1);
            Matcher page = PAGE.matcher(text);
            while (page.find()) {
                pages.add(new float[]{Float.parseFloat(page.group(3)) - Float.parseFloat(page.group(1)),
                        Float.parseFloat(page.group(4)) - Float.parseFloat(page.group(2))});
            }
        } catch (IOException e) {
            return 0;
        }
        // A handle other than 0 means the file opened.
        return pages.isEmpty() ? 0 : 1;
    }

    @Implementation
    protected long createNativePdfDoc(String filePath, String path) {
        return open(filePath);
    }

    @Implementation
    protected long createNativePdfDocWithPassword(String filePath, String password, String ownerPassword, String path) {
        return open(filePath);
    }

    @Implementation
    protected long createNativePdfDocWithFileKey(String filePath, String path, byte[] fileKey) {
        return open(filePath);
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected float getPageWidth(int pageNumber) {
        return pageNumber >= 1 && pageNumber <= pages.size() ? pages.get(pageNumber - 1)[0] : 0;
    }

    @Implementation
    protected float getPageHeight(int pageNumber) {
        return pageNumber >= 1 && pageNumber <= pages.size() ? pages.get(pageNumber - 1)[1] : 0;
    }

    @Implementation
    protected boolean renderPage(Bitmap bitmap, int pageNumber, float screenWidth, float screenHeight) {
        return renderPageWithBackground(bitmap, pageNumber, screenWidth, screenHeight, Color.WHITE);
    }

    @Implementation
    protected boolean renderPageWithBackground(Bitmap bitmap, int pageNumber, float screenWidth, float screenHeight, int backgroundColor) {
        if (pageNumber < 1 || pageNumber > pages.size()) {
            return false;
        }
        bitmap.eraseColor(PAGE_COLOR);
        return true;
    }

    @Implementation
    protected boolean renderSlice(Bitmap bitmap, int pageNumber, int sliceStartX, int sliceStartY, int width, int height,
                                  float screenWidth, float screenHeight) {
        return renderPageWithBackground(bitmap, pageNumber, screenWidth, screenHeight, Color.WHITE);
    }

    @Implementation
    protected boolean renderSliceWithBackground(Bitmap bitmap, int pageNumber, int sliceStartX, int sliceStartY, int width,
                                                int height, float screenWidth, float screenHeight, int backgroundColor) {
        return renderPageWithBackground(bitmap, pageNumber, screenWidth, screenHeight, backgroundColor);
    }

    /**
     * The renderer's native key derivation (the "encrypt" library behind Encryption), asked before a file opens:
     * the stand-in back end's files carry no encryption, so there is no key.
     */
    @Implements(Encryption.class)
    public static class ShadowEncryption {
        @Implementation
        protected static byte[] decrypt(String path, int version, String key, String id) {
            return null;
        }

        @Implementation
        protected static byte[] password(String path, int version, String key, String id, String salt) {
            return null;
        }
    }
}
