// Moved unchanged from src/main/java/app/listeners/MessageHandler.java (fragment, not a compilable file):
// the default branch of handleMessage (any mode other than 0 returned true after it), with the imports only it used.
package app.listeners;

import java.util.concurrent.CopyOnWriteArraySet;

import B3.c_2;
import S1.b0_2;
import w0.n_2;
import z0.o_2;
import z0.p_2;
import z0.x_2;

            default: {
                b0_2 holder = (b0_2) target;
                // The set is iterated as a snapshot, so additions during the loop do not throw.
                for (p_2 entry : (CopyOnWriteArraySet<p_2>) holder.f) {
                    o_2 event = (o_2) holder.e;
                    if (!entry.d && entry.c) {
                        n_2 flags = entry.b.d();
                        entry.b = new c_2(7);
                        entry.c = false;
                        event.h(entry.a, flags);
                    }

                    // Stop early when another iteration has already been queued
                    if (((x_2) holder.d).a.hasMessages(1)) {
                        break;
                    }
                }
                return true;
            }
