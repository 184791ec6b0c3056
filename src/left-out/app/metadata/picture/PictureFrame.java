/*
 * Holds one picture block: a type code, MIME type, description, pixel dimensions, colour depth,
 * colour count and the image bytes. parse reads these fields in that fixed order from a t_2
 * source, with each string or byte run preceded by an int giving its length. A built frame passes
 * only its type code and bytes to a G_2 builder through b.
 */
package app.metadata.picture;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import w0.G_2;
import w0.I_2;
import w0.K_2;
import w0.p_2;

import z0.t_2;

import h0.a_2;

public final class PictureFrame implements I_2 {
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int colorDepth;
    public final int colorCount;
    public final byte[] data;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int colorDepth, int colorCount, byte[] data) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.colorCount = colorCount;
        this.data = data;
    }

    /**
     * Field order matters because each length is read with k() just before the value it sizes, so
     * reading out of order would misalign every later field. The MIME type is decoded as US-ASCII
     * and passed through K_2.p, and the description is decoded as UTF-8.
     */
    public static PictureFrame parse(t_2 data) {
        int pictureType = data.k();
        int mimeTypeLength = data.k();
        String mimeType = K_2.p(data.w(mimeTypeLength, StandardCharsets.US_ASCII));
        int descriptionLength = data.k();
        String description = data.w(descriptionLength, StandardCharsets.UTF_8);
        int width = data.k();
        int height = data.k();
        int colorDepth = data.k();
        int colorCount = data.k();
        int pictureDataLength = data.k();
        byte[] pictureData = readPictureData(data, pictureDataLength);
        return new PictureFrame(pictureType, mimeType, description, width, height, colorDepth, colorCount, pictureData);
    }

    private static byte[] readPictureData(t_2 data, int length) {
        // Copies the data in chunks of at most 8192 bytes, so a length of 20000 is read as 8192,
        // 8192 and 3616. A length of zero skips the loop and yields an empty array. A negative
        // length makes the array allocation throw NegativeArraySizeException.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunk.length);
            // Only the first count bytes of chunk are appended, so a short final pass never copies
            // bytes left over from the pass before.
            data.i(0, chunk, count);
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    @Override
    public final p_2 a() {
        return null;
    }

    @Override
    public final void b(G_2 builder) {
        // The builder gets only the type code and the raw bytes; the other fields play no part
        // here.
        builder.a(this.pictureType, this.data);
    }

    @Override
    public final byte[] c() {
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || PictureFrame.class != other.getClass()) {
            return false;
        } else {
            PictureFrame that = (PictureFrame)other;
            // Picture bytes are compared by content with Arrays.equals, so two frames parsed
            // separately from the same input are equal.
            return this.pictureType == that.pictureType && this.mimeType.equals(that.mimeType) && this.description.equals(that.description) && this.width == that.width && this.height == that.height && this.colorDepth == that.colorDepth && this.colorCount == that.colorCount && Arrays.equals(this.data, that.data);
        }
    }

    @Override
    public final int hashCode() {
        return ((((a_2.a(a_2.a((this.pictureType + 527) * 31, 31, this.mimeType), 31, this.description) + this.width) * 31 + this.height) * 31 + this.colorDepth) * 31 + this.colorCount) * 31 + Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
    }
}
