/*
 * Decodes each frame with ZXing, from its bitmap if set, else from its NV21 luminance plane.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in (play-services-vision's BarcodeDetector, not served): decoding is handed on to ZXing
 * (com.google.zxing:core). A frame gives at most one code.
 */
public class BarcodeDetector extends Detector<Barcode> {
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        LuminanceSource source = null;
        Bitmap bitmap = frame == null ? null : frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        } else if (frame != null && frame.getData() != null) {
            source = new PlanarYUVLuminanceSource(frame.getData(), frame.getWidth(), frame.getHeight(), 0, 0,
                    frame.getWidth(), frame.getHeight(), false);
        }
        if (source == null) {
            return found;
        }
        try {
            Result result;
            synchronized (reader) {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            }
            Barcode barcode = new Barcode();
            // format is ZXing's format ordinal, not one of the library's Barcode format values.
            barcode.format = result.getBarcodeFormat().ordinal();
            barcode.rawValue = result.getText();
            barcode.displayValue = result.getText();
            found.put(0, barcode);
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return found;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The formats are ignored here, where the library decodes only those.
         */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
