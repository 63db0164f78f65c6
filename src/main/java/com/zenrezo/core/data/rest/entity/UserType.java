/*
 * Gson target for one user type entry, found in event and profile lists. Value-based equals and
 * hashCode over id, lang, code, visibility and imageUrl let entries be compared and kept in hash
 * sets, and toString gives a debug form.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class UserType {

    @SerializedName("id")
    public long id;

    @SerializedName("lang")
    public String lang;

    @SerializedName("code")
    public String code;

    /**
     * A primitive int that equals and hashCode use directly.
     */
    @SerializedName("visibility")
    public int visibility;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("description")
    public String description;

    /**
     * Compares every mapped field. lang, code and imageUrl may be null; two nulls count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass() rather than using instanceof, so a subclass instance never equals a
        // plain UserType.
        if (o == null || getClass() != o.getClass()) return false;

        UserType that = (UserType) o;

        // Primitive fields are checked first with !=, and the string fields after that with
        // null-safe checks.
        if (id != that.id) return false;
        if (lang != null ? !lang.equals(that.lang) : that.lang != null) return false;
        if (visibility != that.visibility) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) return false;
        return code != null ? code.equals(that.code) : that.code == null;
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike. A null lang, code or imageUrl
     * hashes as zero.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; for id 5 the high
        // half is 0, so the result starts at 5.
        int result = (int) (id ^ (id >>> 32));
        // Each later field multiplies the running result by 31 before adding its own hash; with id
        // 5 and a null lang the result becomes 155.
        result = 31 * result + (lang != null ? lang.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + visibility;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // The debug text labels lang as name and quotes visibility; description is not printed.
        final StringBuilder sb = new StringBuilder("UserTypeEntity{");
        sb.append("id=").append(id);
        sb.append(", name='").append(lang).append('\'');
        sb.append(", code='").append(code).append('\'');
        sb.append(", visibility='").append(visibility).append('\'');
        sb.append(", imageUrl='").append(imageUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
