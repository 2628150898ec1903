package com.mycompany.app.image;

public interface ImageSizeListener {
}
