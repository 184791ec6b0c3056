package speedtest;

/**
 * One measurement of the network speed test, in bits per second.
 */
public final class SpeedSample {

    public final Number download;
    public final Number upload;

    public SpeedSample(Number download, Number upload) {
        this.download = download;
        this.upload = upload;
    }
}
