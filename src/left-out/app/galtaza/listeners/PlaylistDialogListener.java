// Moved from src/main/java/app/galtaza/listeners/PlaylistDialogListener.java: the default branch of onClick, a copy of the OneSignal SDK permission dialog click (obfuscated a_2$b.d).
import com.onesignal.notifications.internal.registration.impl.a_2$b;

            default:
                a_2$b.d((com.onesignal.notifications.internal.registration.impl.a_2) this.target, dialogInterface, which);
                return;
