/*
 * Wraps a native PDF engine handle for one PDF file. A constructor picks how to open the file:
 * plainly, with a derived password, or with a derived file key. It keeps the handle that native
 * code returns. Page methods shift caller page numbers by a start offset before calling native
 * code, and the render methods all synchronize on the instance. The static initializer loads the
 * native library once and records whether that worked, which isPDFSupported reports.
 * requestRelease signals a running render to stop, then frees the handle under the same lock, so
 * freeing waits until that render returns.
 */
package pdf.odyssey;

import android.graphics.Bitmap;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.mylibrary.Encryption;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.dispatch.Logger;


import java.io.File;

import resources.OnlineResource;

public class PdfDocument {
	private static final long RENDER_TIMEOUT_MS = 100000;

    /**
     * Stays false unless every step of the static initializer succeeds; callers read it through
     * isPDFSupported.
     */
    private static boolean IS_SUPPORTED = false;

    /**
     * Handle returned by the native create calls; the render methods treat zero as no document and
     * return false without calling native code.
     */
    public long m_nativePdfDoc = 0;
    // Parameters to scale down the bitmap
    public boolean m_isUseBitmapScaleDown = false;
    public float m_bitmapScaleDownThreshold = 0.7f;

    private final String mPdfPath;
    private boolean m_isReplaceTextField = false;
    private String m_textFieldTitle = "PD_CUSTOMERINFO_0";
    private String m_textFieldText = "NOT FOR SALE. PRINTED BY NEWSHUB. ALL RIGHTS RESERVED";

    private boolean m_isRenderAnnotation = false;
    private boolean mIsReleased;
    /**
     * Subtracted from every caller page number before it reaches native code; for a part whose
     * first page is 11 the controller sets 10, so page 11 becomes local page 1.
     */
    private int mStartPageOffset = 0;


	public PdfDocument(String pdfPath, String password) {
		mPdfPath = pdfPath;
		// The same string is passed as both user and owner password, and the fonts directory path
		// always ends with a slash.
		m_nativePdfDoc = createNativePdfDocWithPassword(pdfPath, password, password
				, OnlineResource.pdfFontsFilesResource.getDirectory().getAbsolutePath() + "/");		
	}

    public PdfDocument(MyLibraryItem item, int deniedFlags, String userName, String sessionKey) {
        this(item.getPdfDir(), item, deniedFlags, userName, sessionKey);
    }

	public PdfDocument(File pdfFile, MyLibraryItem item, int deniedFlags, String userName, String sessionKey) {
		mPdfPath = pdfFile.getAbsolutePath();
        try {
            // item.state picks the open mode: 0 opens without credentials, 1 derives a password,
            // and any other value derives a raw file key.
            switch (item.state) {

                case 0: {
                    m_nativePdfDoc = createNativePdfDoc(
                            mPdfPath,
                            OnlineResource.pdfFontsFilesResource.getDirectory().getAbsolutePath() + "/");
                    break;
                }

                case 1: {
                    final byte[] password = Encryption.password(item.preview, deniedFlags, userName, sessionKey, item.getIssueCode());
                    // A null password becomes an empty string rather than failing here.
                    String passwordStr = new String(password == null ? new byte[0] : password);
                    m_nativePdfDoc = createNativePdfDocWithPassword(
                            mPdfPath,
                            passwordStr, passwordStr,
                            OnlineResource.pdfFontsFilesResource.getDirectory().getAbsolutePath() + "/");
                    break;
                }
                default: {
                    final byte[] fileKey = Encryption.decrypt(item.preview, deniedFlags, userName, sessionKey);
                    // A null key is replaced by an empty array, so the native call never receives
                    // null.
                    m_nativePdfDoc = createNativePdfDocWithFileKey(
                            mPdfPath,
                            OnlineResource.pdfFontsFilesResource.getDirectory().getAbsolutePath() + "/",
                            fileKey == null ? new byte[0] : fileKey);
                    break;
                }
            }
        } catch (Throwable ex) {
            // Any failure, native errors included, is logged as a PdfOpenException carrying path,
            // state and title; the original throwable is then rethrown unchanged.
            final AppComponent4 di = AppComponent4.getInstance();
            di.preferenceStore.logException(new PdfOpenException("Unable to open " +
                    mPdfPath +
                    " EncryptionType=" + item.state +
                    " title=" + item.getTitle() +
                    " " + ex.getMessage()));
            throw ex;
        }
	}

	public static boolean isPDFSupported() {
		return IS_SUPPORTED;
	}

	static {
		// The library loads only after Encryption is initialized, and fields and fonts are set up
		// only after the library loads. A failure at any step is printed and leaves IS_SUPPORTED
		// false without failing class initialization, so callers must check isPDFSupported before
		// using native methods.
		try {
            // Reading this field makes sure Encryption is initialized first
            Class.forName(Encryption.class.getName());
		    System.loadLibrary("odyssey");
            initFields();
		    addFallbackFonts();
            IS_SUPPORTED = true;
		} catch (Throwable t) {			
			t.printStackTrace();
			IS_SUPPORTED = false;
		}
	}
	
	private static void addFallbackFonts() {
    // Registers one bundled fallback font for four character collections, and only when that font
    // file exists; otherwise nothing is registered and no error is raised.
    final String fontsPath = OnlineResource.pdfFontsFilesResource.getDirectory().getAbsolutePath() + "/";
    final File mainFont = new File(fontsPath + "fallback/DroidSansFallback.ttf");
	if (mainFont.exists()) {
	    addFontFallBack("Adobe-CNS1", fontsPath + "fallback/DroidSansFallback.ttf");
	    addFontFallBack("Adobe-Japan1", fontsPath + "fallback/DroidSansFallback.ttf");
	    addFontFallBack("Adobe-GB1", fontsPath + "fallback/DroidSansFallback.ttf");
	    addFontFallBack("Adobe-Korea1", fontsPath + "fallback/DroidSansFallback.ttf");
	}
	}

    /**
     * Writes the method name, start timestamp and the caller's page number at debug level; callers
     * invoke it from finally, so it runs whether rendering returned true or false or threw.
     */
    private void logSlowMethod(String methodName, long startTimeMillis, int page) {
        Logger.debug("SDKImageLoadingIssue", methodName + " | " + startTimeMillis + " | " + page);
    }
	
	/**
	 * Frees the native document; requestRelease calls it only while holding the instance lock.
	 */
	private void release() {
        releaseNativePdfDoc();
    }

    public float getHeight(int page) {
        // Page is in the caller's numbering: with offset 10, getHeight(11) asks native code for
        // local page 1.
        return getPageHeight(page - mStartPageOffset);
    }

    public String getPdfPath() {
        return mPdfPath;
    }

    public float getWidth(int page) {
        // Uses the same offset translation as getHeight.
        return getPageWidth(page - mStartPageOffset);
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    /**
     * Synchronized like the other render methods, so only one native render runs per document at a
     * time and release cannot free the handle mid-render. The offset is applied for the native
     * call, while the log records the untranslated page.
     */
    public synchronized boolean renderPageSliceToBitmap(Bitmap bitmap, int pageIndex,
                                                        int startX, int startY, int width, int height,
                                                        float pageWidth, float pageHeight) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        final long startTime = System.currentTimeMillis();
        try {
            return renderSlice(bitmap, pageIndex - mStartPageOffset, startX, startY, width, height,
                    pageWidth, pageHeight);
        } finally {
            logSlowMethod("renderSlice", startTime, pageIndex);
        }
    }

    /**
     * Works like renderPageSliceToBitmap and also hands a background colour to native code.
     */
    public synchronized boolean renderPageSliceToBitmapWithBackground(Bitmap bitmap, int pageIndex,
                                                                      int startX, int startY, int width, int height,
                                                                      float pageWidth, float pageHeight, int backgroundColor) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        final long startTime = System.currentTimeMillis();
        try {
            return renderSliceWithBackground(bitmap, pageIndex - mStartPageOffset, startX, startY, width, height,
                    pageWidth, pageHeight, backgroundColor);
        } finally {
            logSlowMethod("renderSliceWithBackground", startTime, pageIndex);
        }
    }

    /**
     * Renders the whole page with the same handle check, offset translation and logging as the
     * slice methods.
     */
    public synchronized boolean renderPageToBitmap(Bitmap bitmap, int pageIndex, float pageWidth, float pageHeight) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        final long startTime = System.currentTimeMillis();
        try {
            return renderPage(bitmap, pageIndex - mStartPageOffset, pageWidth, pageHeight);
        } finally {
            logSlowMethod("renderPage", startTime, pageIndex);
        }
    }

    /**
     * Works like renderPageToBitmap and also hands a background colour to native code.
     */
    public synchronized boolean renderPageToBitmapWithBackground(Bitmap bitmap, int pageIndex, float pageWidth, float pageHeight, int backgroundColor) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        final long startTime = System.currentTimeMillis();
        try {
            return renderPageWithBackground(bitmap, pageIndex - mStartPageOffset, pageWidth, pageHeight, backgroundColor);
        } finally {
            logSlowMethod("renderPageWithBackground", startTime, pageIndex);
        }
    }

    /**
     * The flag is set and stopRender is called outside the lock, so a render holding the lock can
     * be told to stop; release then waits for that lock, so the handle is freed only after the
     * render returns.
     */
    public void requestRelease() {
        mIsReleased = true;
        stopRenderBitmap();
        synchronized (this) {
            release();
        }
    }

	public void setBitmapScaleDown(boolean isUseBitmapScaleDown,
            float bitmapScaleDownThreshold) {
		m_isUseBitmapScaleDown = isUseBitmapScaleDown;
		m_bitmapScaleDownThreshold = bitmapScaleDownThreshold;
	}

    public void setIsRenderAnnotation(boolean isRenderAnnotation) {
		m_isRenderAnnotation = isRenderAnnotation;
	}

	public void setIsRenderTextField(boolean isReplaceTextField) {
		m_isReplaceTextField = isReplaceTextField;
	}

	/**
	 * Must be set before pages are measured or rendered, since every page method subtracts it.
	 */
	public void setStartPageOffset(int startPageOffset) {
        mStartPageOffset = startPageOffset;
    }

    public void setTextFieldText(String textFieldText) {
		m_textFieldText = textFieldText;
	}

	public void setTextFieldTitle(String textFieldTitle) {
		m_textFieldTitle = textFieldTitle;
	}

    /**
     * Not synchronized, so another thread can call it while a render holds the instance lock.
     */
    public void stopRenderBitmap() {
        stopRender();
	}

	private native static boolean addFontFallBack(String fontName,String fallbackFontPath);
	
	private native static void initFields();

    private native long createNativePdfDoc(String filePath, String path);

    private native long createNativePdfDocWithPassword(String filePath,
			String password, String ownerPassword, String path);

    private native long createNativePdfDocWithFileKey(String filePath, String path, byte[] fileKey);

	/**
	 * The native page methods take local page numbers, after the offset has been subtracted.
	 */
	private native float getPageHeight(int pageNumber);

	/**
	 * Public and not offset: it reports this file's own page count, which the controller uses to
	 * reject empty parts.
	 */
	public native int getPageCount();

    private native float getPageWidth(int pageNumber);

    private native void releaseNativePdfDoc();

	private native boolean renderPage(Bitmap bitmap, int pageNumber,
                                      float screenWidth, float screenHeight);

    private native boolean renderPageWithBackground(Bitmap bitmap, int pageNumber,
                                                    float screenWidth, float screenHeight, int backgroundColor);

	private native boolean renderSlice(Bitmap bitmap, int pageNumber,
                                       int sliceStartX, int sliceStartY, int width, int height,
                                       float screenWidth, float screenHeight);

    private native boolean renderSliceWithBackground(Bitmap bitmap, int pageNumber,
                                               int sliceStartX, int sliceStartY, int width, int height,
                                               float screenWidth, float screenHeight, int backgroundColor);

	private native void setMapFilePath(String mapFilePath);
	
	private native void stopRender();

    /**
     * Built only to be logged when opening fails; the constructor rethrows the original error, not
     * this one.
     */
    public static class PdfOpenException extends RuntimeException {
        public PdfOpenException(String detailMessage) {
            super(detailMessage);
        }
    }
}
