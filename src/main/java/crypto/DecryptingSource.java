/*
 * Serves a media player's reads from an encrypted local file through the DataSource calls open,
 * read and close, in that order. open builds a counter IV for the requested byte position,
 * positions the file at that block, wraps it in a decrypting stream and reports how many bytes the
 * read will give. read hands out decrypted bytes from that stream until bytesRemaining reaches
 * zero. close releases the stream and ends the transfer report.
 */
package crypto;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a downloaded file that was written AES/CTR encrypted. CTR lets playback start at any
 * position: the counter is advanced to the block holding the position and the bytes before it in
 * that block are skipped.
 */
public final class DecryptingSource implements DataSource {

    /**
     * Re-initialised with a new IV on every open, so one source serves one open stream at a time.
     */
    public final Cipher cipher;
    public final SecretKeySpec secretKey;
    public final IvParameterSpec ivSpec;
    public TransferListener listener;
    public DataSpec dataSpec;
    public InputStream stream;
    public Uri uri;
    public long bytesRemaining;

    public DecryptingSource(Cipher cipher, SecretKeySpec secretKey, IvParameterSpec ivSpec, TransferListener listener) {
        this.cipher = cipher;
        this.secretKey = secretKey;
        this.ivSpec = ivSpec;
        this.listener = listener;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.listener = transferListener;
    }

    @Override
    public long open(DataSpec spec) throws IOException {
        this.dataSpec = spec;
        this.uri = spec.uri;
        String path = spec.uri.getPath();
        FileInputStream file = new FileInputStream(path);
        long fileLength = file.getChannel().size();
        long position = spec.position;
        // Position 100 gives block 6 (bytes 96 to 111) and skips 4 bytes in it.
        long block = position / 16;
        int skipInBlock = (int) (position % 16);
        try {
            // The IV is read as an unsigned number and raised by the block index, so decryption
            // starts with that block's keystream.
            byte[] counter = new BigInteger(1, ivSpec.getIV()).add(BigInteger.valueOf(block)).toByteArray();
            byte[] iv = new byte[16];
            // The counter is right-aligned in 16 bytes; a carry beyond 16 bytes is dropped.
            int copy = Math.min(16, counter.length);
            System.arraycopy(counter, counter.length - copy, iv, 16 - copy, copy);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        } catch (Exception e) {
            file.close();
            throw new IOException(e);
        }
        // The file must sit at the block start that matches the counter, or every byte would
        // decrypt wrongly.
        file.getChannel().position(block * 16);
        stream = new CipherInputStream(file, cipher);
        int skipped = 0;
        // Discards the leading bytes of the block one by one, stopping early at end of file.
        while (skipped < skipInBlock) {
            if (stream.read() < 0) break;
            skipped++;
        }
        // An unset length (-1) means everything from the position to the end of the file.
        bytesRemaining = spec.length != -1 ? spec.length : fileLength - position;
        if (listener != null) {
            listener.onTransferStart(this, spec, false);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) return 0;
        if (bytesRemaining == 0) return -1;
        // Never reads past the requested length, even when the caller's buffer is larger.
        int toRead = (int) Math.min(length, bytesRemaining);
        int read = stream.read(buffer, offset, toRead);
        if (read < 0) return -1;
        bytesRemaining -= read;
        if (listener != null) {
            listener.onBytesTransferred(this, dataSpec, false, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (stream != null) {
            try {
                stream.close();
            } finally {
                stream = null;
                // The end is reported only when a stream was open.
                if (listener != null && dataSpec != null) {
                    listener.onTransferEnd(this, dataSpec, false);
                }
            }
        }
    }
}
