package com.torsano.commerce.adapter;

/**
 * The commerce image gallery.
 */
public class ImageAdapter {

    /**
     * An image the gallery shows, by its address.
     */
    public interface ImageSource {
        String getUrl();
    }
}
