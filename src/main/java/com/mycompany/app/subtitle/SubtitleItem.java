package com.mycompany.app.subtitle;

/**
 * One subtitle line: its text and when it shows, in ms from the start of the video.
 */
public class SubtitleItem {
    public final int start;
    public int end;
    public final String text;

    public SubtitleItem(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
