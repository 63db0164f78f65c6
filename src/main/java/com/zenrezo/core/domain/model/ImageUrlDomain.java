/*
 * Wraps a single image URL string as a value object. equals and hashCode depend only on imageUrl,
 * so two instances with the same URL, or with null in both, are equal and hash alike.
 */
package com.zenrezo.core.domain.model;

public class ImageUrlDomain {

    public ImageUrlDomain() {
    }

    public ImageUrlDomain(String imageUrl) {

        this.imageUrl = imageUrl;
    }

    public String imageUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageUrlDomain that = (ImageUrlDomain) o;
        return imageUrl != null ? imageUrl.equals(that.imageUrl) : that.imageUrl == null;
    }

    @Override
    public int hashCode() {
        // A null URL hashes to 0, which matches equals treating two null URLs as equal.
        return imageUrl != null ? imageUrl.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ImageUrlDomain{" + "imageUrl='" + imageUrl + '\'' + '}';
    }
}
