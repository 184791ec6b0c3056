/*
 * Wraps a single-sample image extractor behind the Extractor interface. The constructor picks BMP
 * or PNG once, from its argument. init, sniff, read and seek all forward to that one
 * SingleSampleExtractor, and both branches of each switch do the same thing, so kind affects only
 * construction. getSniffFailureDetails returns a fixed list, and release does nothing.
 */
package app.image;

import Y3.J_2;
import Y3.L_2;
import Y3.e0_2;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.SingleSampleExtractor;

import java.util.List;

public final class ImageWrapper implements Extractor {
    // 1 reads BMP images, any other value reads PNG images
    public final int kind;
    /**
     * The extractor is built only in the constructor, and every forwarding method uses it.
     */
    public final SingleSampleExtractor format;

    public ImageWrapper(int type) {
        this.kind = type;
        // Only type 1 selects BMP; 0 or any other value falls through to the PNG default.
        switch (type) {
            case 1: {
                this.format = new SingleSampleExtractor(16973, 2, "image/bmp");
                break;
            }
            default: {
                this.format = new SingleSampleExtractor(35152, 2, "image/png");
            }
        }
    }

    private void prepare() {
    }

    private void cleanup() {
    }

    @Override
    public void seek(long position, long timeMs) {
        // Both branches forward to format, so seeking behaves the same for every kind.
        switch (this.kind) {
            case 0: {
                this.format.seek(position, timeMs);
                break;
            }
            default: {
                this.format.seek(position, timeMs);
            }
        }
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        switch (this.kind) {
            case 0: {
                // Every branch returns the wrapper itself, never format.
                return this;
            }
            default: {
                return this;
            }
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        switch (this.kind) {
            case 0: {
                this.format.init(output);
                break;
            }
            default: {
                this.format.init(output);
            }
        }
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        switch (this.kind) {
            case 0: {
                return this.format.sniff(input);
            }
            default: {
                return this.format.sniff(input);
            }
        }
    }

    @Override
    public List getSniffFailureDetails() {
        switch (this.kind) {
            default: {
                // reading the field only initializes its class
                J_2 descriptor = L_2.w;
                // The result depends on neither kind nor any earlier sniff call.
                return e0_2.z;
            }
        }
    }

    @Override
    public int read(ExtractorInput input, PositionHolder output) {
        switch (this.kind) {
            case 0: {
                return this.format.read(input, output);
            }
            default: {
                return this.format.read(input, output);
            }
        }
    }

    @Override
    public void release() {
    }
}
