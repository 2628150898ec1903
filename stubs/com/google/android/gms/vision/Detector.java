/*
 * A frame with no processor set is dropped here, where the library throws; isOperational here
 * always gives true.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in (play-services-vision's Detector): finds items in frames; frames the camera hands in
 * (receiveFrame) go to the processor with what was found.
 */
public abstract class Detector<T> {
    private Processor<T> processor;

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void receiveFrame(Frame frame) {
        Processor<T> target = processor;
        if (target != null) {
            target.receiveDetections(new Detections<>(detect(frame)));
        }
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }
}
