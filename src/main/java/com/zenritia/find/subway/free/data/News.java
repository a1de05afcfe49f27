package com.zenritia.find.subway.free.data;

/**
 * A transit notice: its title, its text lines and the URLs of its images. Content and image URLs
 * may be null.
 */
public class News {

    private String title;
    private String[] content;
    private String[] bitmap_url;

    public News(String title, String[] content, String[] bitmap_url) {
        this.title = title;
        this.content = content;
        this.bitmap_url = bitmap_url;
    }

    public String getTitle() {
        return title;
    }

    public String[] getContent() {
        return content;
    }

    public String[] getBitmap_url() {
        return bitmap_url;
    }
}
