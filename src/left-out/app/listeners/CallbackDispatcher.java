// Moved unchanged from src/main/java/app/listeners/CallbackDispatcher.java (fragments, not a compilable file):
// the CallbackDispatcher(int) constructor, the menu-presenter/menu-builder callbacks b, g, i, u, the
// SwipeDismissBehavior accessibility action d, the counter h, the page-listener stubs k, l, m and the
// Matroska EBML readers readBlock/readIntegerElement, with the imports only they used.
// Removed from the implements list: n.v_2, o.Y_2, n.i_2, s7.w0_2, T.q_2
package app.listeners;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each callback casts the shared target field to the type that callback needs: an o.k_2 presenter,
 * a SwipeDismissBehavior, an AtomicLong counter, a Toolbar or a w1.d_2 extractor. A call made
 * while target holds any other type fails with ClassCastException. The kind value passed to the
 * constructor decides only which of the Handler or AtomicLong targets the constructor builds.
 */
public class CallbackDispatcher implements n.v_2, o.Y_2, n.i_2, s7.w0_2, T.q_2 {

    /**
     * kind 17 leaves target as it is, kind 21 stores a Handler bound to the main looper, and every
     * other kind stores a fresh AtomicLong starting at zero, which h() later increments.
     */
    public CallbackDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            // An empty arm is needed here, because otherwise kind 17 would reach the default arm
            // and overwrite target with an AtomicLong.
            case 17 -> {}
            case 21 -> {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 the handler comes from O.h_2.a; below that the code reaches the
                // Handler(Looper, Callback, boolean) constructor through reflection, with the
                // boolean set to true.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = O.h_2.a(mainLooper);
                } else {
                    // Async handler through the hidden constructor on older platforms
                    try {
                        handler = (Handler) Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // When the constructor cannot be found, accessed or instantiated, the code
                        // falls back to an ordinary Handler on the same looper. Construction still
                        // succeeds, just without the async flag.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // The exception thrown inside the constructor is unwrapped, so callers see
                        // the original RuntimeException or Error rather than the reflection
                        // wrapper. Only a checked cause is wrapped in a new RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                target = handler;
            }
            default -> target = new AtomicLong();
        }
    }

    @Override
    public void b(n.k_2 menu, boolean allMenusAreClosing) {
        // Only n.C_2 menus get the c(false) call on their z.k() chain; any other menu goes
        // straight to forwarding.
        if (menu instanceof n.C_2) {
            ((n.C_2) menu).z.k().c(false);
        }
        // The close notification is passed on to the presenter's z callback with the same
        // arguments; when z is null the call ends here.
        n.v_2 callback = ((o.k_2) target).z;
        if (callback != null) {
            callback.b(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean g(n.k_2 menu) {
        o.k_2 presenter = (o.k_2) target;
        // Returns false for the presenter's own x menu without asking z; for any other menu the
        // answer comes from z, or is false when z is null.
        if (menu == presenter.x) {
            return false;
        }
        n.v_2 callback = presenter.z;
        if (callback != null) {
            return callback.g(menu);
        }
        return false;
    }

    @Override
    public boolean d(View child) {
        // r(child) decides both whether the child is moved and the value returned. When it is
        // false the child keeps its offset and alpha.
        boolean isSwipeable = ((SwipeDismissBehavior) target).r(child);
        if (isSwipeable) {
            // prevDir is 1 for a right-to-left child and 0 otherwise.
            int prevDir = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : 0;
            // The modifier is -1 when d is 0 and the layout is RTL, or when d is 1 and the layout
            // is LTR; every other combination gives 1. For example, a 300-pixel-wide child with d
            // 0 in RTL is moved by -300.
            int directionModifier =
                ((SwipeDismissBehavior) target).d == 0 && prevDir != 0 || ((SwipeDismissBehavior) target).d == 1 && prevDir == 0
                    ? -1
                    : 1;
            int directionOffset = child.getWidth() * directionModifier;
            child.offsetLeftAndRight(directionOffset);
            // The child moves one full width and becomes fully transparent, so no visible part of
            // it stays in place.
            child.setAlpha(0f);
        }

        return isSwipeable;
    }

    /**
     * getAndAdd on the AtomicLong keeps concurrent increments from being lost; the value it
     * returns is ignored.
     */
    @Override
    public void h() {
        ((AtomicLong) target).getAndAdd(1L);
    }

    @Override
    public boolean i(n.k_2 menu, MenuItem menuItem) {
        // Always returns false for any item selection, whatever the menu or item.
        return false;
    }

    /**
     * k, l and m have empty bodies and ignore their arguments.
     */
    @Override
    public void k(int state) {
    }

    @Override
    public void l(int position) {
    }

    @Override
    public void m(int position, float positionOffset) {
    }

    @Override
    public void u(n.k_2 menu) {
        Toolbar toolbar = (Toolbar) target;
        // The providers are notified only when the presenter at toolbar.v.O is null or its k()
        // returns false.
        o.k_2 presenter = toolbar.v.O;
        if (presenter == null || !presenter.k()) {
            // The list is a CopyOnWriteArrayList, so the loop walks a snapshot; a provider added
            // or removed during the loop does not break the iteration.
            for (S.t_2 provider : (CopyOnWriteArrayList<S.t_2>) toolbar.e0.b) {
                ((androidx.fragment.app.Y_2) provider).a.t(menu);
            }
        }
        // m0 is notified whether or not the providers ran, as long as it is not null.
        Q2.A_2 callback = toolbar.m0;
        if (callback != null) {
            callback.u(menu);
        }
    }

    /**
     * Reads one binary element for the extractor held in target, keyed by id, and throws w0.L_2
     * for any id it does not handle. For ids 161 and 163 the progress is kept on the extractor: J
     * holds the stage, P the track key, Q the header length, N the sample count, O the sample
     * sizes and M the next sample. Because of this, a later call with the same id continues from
     * the stored stage instead of starting over.
     */
    public void readBlock(int id, int contentSize, e1.q_2 input) throws w0.L_2 {
        w1.d_2 extractor = (w1.d_2) target;
        w1.e_2 varintReader = extractor.b;
        SparseArray tracks = extractor.c;
        z0.t_2 scratch = extractor.k;
        z0.t_2 blockScratch = extractor.i;
        if (id == 161 || id == 163) {
            // Stage 0 reads the leading varint into P and its byte length from varintReader.c into
            // Q. It also resets L and blockScratch, then moves to stage 1.
            if (extractor.J == 0) {
                extractor.P = (int) varintReader.b(input, false, true, 8);
                extractor.Q = varintReader.c;
                extractor.L = -9223372036854775807L;
                extractor.J = 1;
                blockScratch.H(0);
            }

            w1.c_2 blockTrackInfo = (w1.c_2) tracks.get(extractor.P);
            // When no track is registered under P, the remaining contentSize - Q bytes are skipped
            // and the stage goes back to 0, so the next element starts fresh.
            if (blockTrackInfo == null) {
                input.x(contentSize - extractor.Q);
                extractor.J = 0;
                return;
            }

            if (extractor.J == 1) {
                // The k(input, 3) call comes before any read of bytes 0 to 2 of blockScratch.a,
                // which hold the timecode and flags.
                extractor.k(input, 3);
                // Bits 1 and 2 of the flags byte choose the lacing. For example, flags 0x00 gives
                // 0 (one sample), 0x02 gives 1, 0x04 gives 2 and 0x06 gives 3.
                int lacing = (blockScratch.a[2] & 6) >> 1;
                if (lacing == 0) {
                    extractor.N = 1;
                    int[] sizes = extractor.O;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        // The sizes array is reused between blocks and replaced only when it is
                        // too short. The new length is the larger of double the old length and the
                        // count needed, so length 4 becomes 8 for 5 samples or 9 for 9 samples.
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    extractor.O = sizes;
                    // The single sample takes everything after the track varint and the 3 header
                    // bytes, so contentSize 100 with Q 1 gives 96.
                    sizes[0] = contentSize - extractor.Q - 3;
                } else {
                    extractor.k(input, 4);
                    // Byte 3 stores the sample count minus one, so a byte of 2 means 3 samples and
                    // 0xff means 256.
                    int sampleCount = (blockScratch.a[3] & 0xff) + 1;
                    extractor.N = sampleCount;
                    int[] sizes = extractor.O;
                    if (sizes == null) {
                        sizes = new int[sampleCount];
                    } else if (sizes.length < sampleCount) {
                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                    }
                    extractor.O = sizes;
                    if (lacing == 2) {
                        // Fixed-size lacing: all samples share the block size
                        int totalSize = contentSize - extractor.Q - 4;
                        int count = extractor.N;
                        // For example, contentSize 1004, Q 1 and 3 samples give 999 bytes, and
                        // each sample gets 333. Any remainder of the division is left out of the
                        // sample sizes.
                        Arrays.fill(sizes, 0, count, totalSize / count);
                    } else if (lacing == 1) {
                        // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte
                        int sampleIndex = 0;
                        int totalSamplesSize = 0;
                        int headerSize = 4;
                        int lastIndex;
                        while (true) {
                            // Only the first N - 1 sizes are coded; the last is whatever remains
                            // of the element.
                            lastIndex = extractor.N - 1;
                            if (sampleIndex >= lastIndex) {
                                break;
                            }
                            extractor.O[sampleIndex] = 0;
                            while (true) {
                                // Before each lace byte is read, headerSize grows by one, so it
                                // always counts the header bytes consumed so far. For example,
                                // lace bytes 255 and 45 give a size of 300 and advance headerSize
                                // by 2.
                                int nextHeaderSize = headerSize + 1;
                                extractor.k(input, nextHeaderSize);
                                int laceByte = blockScratch.a[headerSize] & 0xff;
                                int sampleSize = extractor.O[sampleIndex] += laceByte;
                                headerSize = nextHeaderSize;
                                if (laceByte != 255) {
                                    totalSamplesSize += sampleSize;
                                    sampleIndex++;
                                    break;
                                }
                            }
                        }
                        // The last sample gets the bytes left over. For example, contentSize 1000,
                        // Q 1, headerSize 6 and earlier sizes totalling 600 leave 393.
                        extractor.O[lastIndex] = contentSize - extractor.Q - headerSize - totalSamplesSize;
                    } else {
                        if (lacing != 3) {
                            throw w0.L_2.a(null, "Unexpected lacing value: " + lacing);
                        }
                        // EBML lacing: first size as a varint, the rest as signed differences
                        int sampleIndex = 0;
                        int totalSamplesSize = 0;
                        int headerSize = 4;
                        int lastIndex;
                        while (true) {
                            lastIndex = extractor.N - 1;
                            if (sampleIndex >= lastIndex) {
                                break;
                            }
                            extractor.O[sampleIndex] = 0;
                            int readPosition = headerSize + 1;
                            extractor.k(input, readPosition);
                            // A zero first byte has no length-marker bit, so no varint length can
                            // be found and the block is rejected.
                            if (blockScratch.a[headerSize] == 0) {
                                throw w0.L_2.a(null, "No valid varint length mask found");
                            }
                            int varintLength = 0;
                            int varintEnd;
                            long readValue;
                            while (true) {
                                if (varintLength >= 8) {
                                    readValue = 0L;
                                    varintEnd = readPosition;
                                    break;
                                }
                                // The mask walks down from bit 7; the position of the highest set
                                // bit gives the number of extra bytes. For example, 0x81 needs
                                // none and 0x40 needs one.
                                int mask = 1 << 7 - varintLength;
                                if ((blockScratch.a[headerSize] & mask) == 0) {
                                    varintLength++;
                                    continue;
                                }
                                varintEnd = readPosition + varintLength;
                                extractor.k(input, varintEnd);
                                // The marker bit is cleared from the first byte, and each later
                                // byte is then shifted in big-endian order.
                                readValue = blockScratch.a[headerSize] & 0xff & ~mask;
                                for (; readPosition < varintEnd; readPosition++) {
                                    readValue = readValue << 8 | blockScratch.a[readPosition] & 0xff;
                                }
                                if (sampleIndex > 0) {
                                    // Sizes after the first are stored as signed differences,
                                    // biased by 2^(7*length+6) - 1. A one-byte value of 64 (byte
                                    // 0xC0) therefore becomes 64 - 63 = 1, meaning one byte larger
                                    // than the previous sample.
                                    readValue -= (1L << varintLength * 7 + 6) - 1L;
                                }
                                break;
                            }
                            // The decoded value must fit in an int before it is cast, otherwise
                            // the block is rejected.
                            if (readValue < -2147483648L || readValue > 2147483647L) {
                                throw w0.L_2.a(null, "EBML lacing sample size out of range.");
                            }
                            int sampleSize = (int) readValue;
                            int[] sampleSizes = extractor.O;
                            // A difference is added to the previous sample's size. The first
                            // sample's value is used as it stands.
                            if (sampleIndex != 0) {
                                sampleSize += sampleSizes[sampleIndex - 1];
                            }
                            sampleSizes[sampleIndex] = sampleSize;
                            totalSamplesSize += sampleSize;
                            sampleIndex++;
                            headerSize = varintEnd;
                        }
                        extractor.O[lastIndex] = contentSize - extractor.Q - headerSize - totalSamplesSize;
                    }
                }
                byte[] data = blockScratch.a;
                // data[0] is a signed byte, so the two bytes form a signed 16-bit offset. For
                // example, 0xFF 0xFE gives -2 and 0x00 0x10 gives 16.
                int timecode = data[0] << 8 | data[1] & 0xff;
                long clusterTime = extractor.E;
                extractor.K = extractor.m(timecode) + clusterTime;
                // R becomes 1 when the track's e field is 2, or when the id is 163 and bit 7 of
                // the flags byte is set; otherwise R is 0.
                extractor.R = blockTrackInfo.e != 2 && (id != 163 || (blockScratch.a[2] & 0x80) != 128) ? 0 : 1;
                extractor.J = 2;
                extractor.M = 0;
            }
            // For id 163 every remaining sample is written and passed to f at once, and then the
            // stage is reset to 0.
            if (id == 163) {
                while (extractor.M < extractor.N) {
                    int sampleBytesWritten = extractor.n(input, blockTrackInfo, extractor.O[extractor.M], false);
                    long blockTime = extractor.K;
                    // Samples after the first are spaced by M * f / 1000 from the block time. For
                    // example, an f of 20000 gives offsets 0, 20 and 40 for three samples.
                    extractor.f(blockTrackInfo, extractor.M * blockTrackInfo.f / 1000 + blockTime, extractor.R, sampleBytesWritten, 0);
                    extractor.M++;
                }
                extractor.J = 0;
                return;
            }
            // For id 161 the n(..., true) results replace the sizes in O, and J stays at 2. This
            // stage is what the id 165 branch checks before it uses the block's track.
            while (true) {
                int index = extractor.M;
                if (index >= extractor.N) {
                    return;
                }
                int[] sampleSizes = extractor.O;
                sampleSizes[index] = extractor.n(input, blockTrackInfo, sampleSizes[index], true);
                extractor.M++;
            }
        } else if (id == 165) {
            // Only while a block is at stage 2 is the content read or skipped; otherwise this call
            // consumes nothing.
            if (extractor.J == 2) {
                w1.c_2 currentTrackInfo = (w1.c_2) tracks.get(extractor.P);
                int blockAddId = extractor.S;
                z0.t_2 supplementalData = extractor.p;
                // Content is kept in supplementalData only when S, set by integer id 238, is 4 and
                // the block's track has codec string V_VP9. All other content is skipped.
                if (blockAddId == 4 && "V_VP9".equals(currentTrackInfo.c)) {
                    supplementalData.H(contentSize);
                    input.readFully(supplementalData.a, 0, contentSize);
                    return;
                }
                input.x(contentSize);
            }
        } else if (id == 16877) {
            extractor.d(id);
            w1.c_2 currentTrackInfo = extractor.x;
            int currentTrackFourcc = currentTrackInfo.h;
            // Only tracks whose h field matches one of the two listed values keep the bytes in P;
            // for any other track the element is skipped.
            if (currentTrackFourcc != 1685485123 && currentTrackFourcc != 1685480259) {
                input.x(contentSize);
                return;
            }
            input.readFully(currentTrackInfo.P = new byte[contentSize], 0, contentSize);
        } else if (id == 16981) {
            extractor.d(id);
            input.readFully(extractor.x.j = new byte[contentSize], 0, contentSize);
        } else if (id == 18402) {
            // The key bytes are read before d(id) and stored on the current track with fixed
            // arguments 1, 0, 0.
            byte[] encryptionKey = new byte[contentSize];
            input.readFully(encryptionKey, 0, contentSize);
            extractor.d(id);
            extractor.x.k = new e1.H_2(1, encryptionKey, 0, 0);
        } else if (id == 21419) {
            Arrays.fill(scratch.a, (byte) 0);
            // The bytes are right-aligned in the zeroed first four bytes of scratch. For example,
            // two bytes 0x12 0x34 are preceded by two zero bytes.
            input.readFully(scratch.a, 4 - contentSize, contentSize);
            scratch.K(0);
            extractor.z = (int) scratch.A();
        } else if (id == 25506) {
            extractor.d(id);
            input.readFully(extractor.x.l = new byte[contentSize], 0, contentSize);
        } else if (id == 30322) {
            extractor.d(id);
            input.readFully(extractor.x.x = new byte[contentSize], 0, contentSize);
        } else {
            // Any id not handled above is reported as an error rather than skipped.
            throw w0.L_2.a(null, "Unexpected id: " + id);
        }
    }

    /**
     * Applies one integer element to the extractor held in target. Most cases call d(id) and then
     * store the value, narrowed with an int cast where the field needs it, into the current track
     * x. Other cases set extractor-wide fields or reject unsupported values with w0.L_2. Unknown
     * ids are ignored.
     */
    public void readIntegerElement(int id, long value) throws w0.L_2 {
        w1.d_2 extractor = (w1.d_2) target;
        switch (id) {
            case 131:
                extractor.d(id);
                extractor.x.e = (int) value;
                return;
            case 136:
                extractor.d(id);
                // Only a value of exactly 1 counts as true here; 0 and every other value give
                // false.
                extractor.x.Y = value == 1L;
                return;
            case 155:
                extractor.L = extractor.m(value);
                return;
            case 159:
                extractor.d(id);
                extractor.x.Q = (int) value;
                return;
            case 176:
                extractor.d(id);
                extractor.x.n = (int) value;
                return;
            case 179:
                extractor.a(id);
                extractor.F.c(extractor.m(value));
                return;
            case 186:
                extractor.d(id);
                extractor.x.o = (int) value;
                return;
            case 215:
                extractor.d(id);
                extractor.x.d = (int) value;
                return;
            case 231:
                extractor.E = extractor.m(value);
                return;
            case 238:
                extractor.S = (int) value;
                return;
            case 241:
                // H keeps only the first such value: later ones are ignored until H is cleared.
                if (!extractor.H) {
                    extractor.a(id);
                    extractor.G.c(value);
                    extractor.H = true;
                }
                return;
            case 251:
                extractor.T = true;
                return;
            case 16871:
                extractor.d(id);
                extractor.x.h = (int) value;
                return;
            case 16980:
                // The checks from here through 20530 accept one fixed value, or for 17029 only 1
                // and 2, and throw for anything else. They store nothing.
                if (value != 3L) {
                    throw w0.L_2.a(null, "ContentCompAlgo " + value + " not supported");
                }
                return;
            case 17029:
                if (value < 1L || value > 2L) {
                    throw w0.L_2.a(null, "DocTypeReadVersion " + value + " not supported");
                }
                return;
            case 17143:
                if (value != 1L) {
                    throw w0.L_2.a(null, "EBMLReadVersion " + value + " not supported");
                }
                return;
            case 18401:
                if (value != 5L) {
                    throw w0.L_2.a(null, "ContentEncAlgo " + value + " not supported");
                }
                return;
            case 18408:
                if (value != 1L) {
                    throw w0.L_2.a(null, "AESSettingsCipherMode " + value + " not supported");
                }
                return;
            case 20529:
                if (value != 0L) {
                    throw w0.L_2.a(null, "ContentEncodingOrder " + value + " not supported");
                }
                return;
            case 20530:
                if (value != 1L) {
                    throw w0.L_2.a(null, "ContentEncodingScope " + value + " not supported");
                }
                return;
            case 21420:
                // A is stored as an offset from s. For example, value 500 with s 1000 gives 1000 +
                // 500 = 1500.
                extractor.A = value + extractor.s;
                return;
            case 21432: {
                int layout = (int) value;
                extractor.d(id);
                // The values 0, 1, 3 and 15 map to 0, 2, 1 and 3. Any other value leaves y
                // unchanged.
                if (layout == 0) {
                    extractor.x.y = 0;
                } else if (layout == 1) {
                    extractor.x.y = 2;
                } else if (layout == 3) {
                    extractor.x.y = 1;
                } else if (layout == 15) {
                    extractor.x.y = 3;
                }
                return;
            }
            case 21680:
                extractor.d(id);
                extractor.x.q = (int) value;
                return;
            case 21682:
                extractor.d(id);
                extractor.x.s = (int) value;
                return;
            case 21690:
                extractor.d(id);
                extractor.x.r = (int) value;
                return;
            case 21930:
                extractor.d(id);
                extractor.x.X = value == 1L;
                return;
            case 21938: {
                extractor.d(id);
                w1.c_2 track = extractor.x;
                // z is set together with p. Case 21947 sets z as well, even when no transfer value
                // is stored.
                track.z = true;
                track.p = (int) value;
                return;
            }
            case 21945: {
                extractor.d(id);
                int rangeType = (int) value;
                // Value 1 stores 2 and value 2 stores 1; any other value leaves C unchanged.
                if (rangeType == 1) {
                    extractor.x.C = 2;
                } else if (rangeType == 2) {
                    extractor.x.C = 1;
                }
                return;
            }
            case 21946: {
                extractor.d(id);
                int primaries = w0.g_2.g((int) value);
                // A result of -1 from w0.g_2.g means no mapping, so B keeps its previous value;
                // the same rule applies to A in case 21947.
                if (primaries != -1) {
                    extractor.x.B = primaries;
                }
                return;
            }
            case 21947: {
                extractor.d(id);
                extractor.x.z = true;
                int transfer = w0.g_2.f((int) value);
                if (transfer != -1) {
                    extractor.x.A = transfer;
                }
                return;
            }
            case 21948:
                extractor.d(id);
                extractor.x.D = (int) value;
                return;
            case 21949:
                extractor.d(id);
                extractor.x.E = (int) value;
                return;
            case 21998:
                extractor.d(id);
                extractor.x.g = (int) value;
                return;
            case 22186:
                extractor.d(id);
                extractor.x.T = value;
                return;
            case 22203:
                extractor.d(id);
                extractor.x.U = value;
                return;
            case 25188:
                extractor.d(id);
                extractor.x.R = (int) value;
                return;
            case 30114:
                extractor.U = value;
                return;
            case 30321: {
                extractor.d(id);
                int projectionType = (int) value;
                // The values 0 to 3 are stored as they are. Values outside that range leave t
                // unchanged instead of being stored.
                if (projectionType == 0) {
                    extractor.x.t = 0;
                } else if (projectionType == 1) {
                    extractor.x.t = 1;
                } else if (projectionType == 2) {
                    extractor.x.t = 2;
                } else if (projectionType == 3) {
                    extractor.x.t = 3;
                }
                return;
            }
            case 2352003:
                extractor.d(id);
                extractor.x.f = (int) value;
                return;
            case 2807729:
                extractor.t = value;
                return;
            default:
                return;
        }
    }
}

// The second statement of f() (now onSuccess(), which hides the progress bar): a.a_2 is an
// obfuscated class absent from the tree, and nothing tells what k() does.
    @Override
    public void f() {
        ((ProgressBar) target).setVisibility(View.GONE);
        // Runs after the progress bar is set to GONE, which removes it from the layout as well as
        // hiding it.
        a.a_2.k();
    }
