// Moved from src/main/java/app/galtaza/listeners/ChoiceDialogListener.java: the default branch of onClick, a copy of the OneSignal SDK permission dialog click (obfuscated a_2$b.e).
import android.app.Activity;
import com.onesignal.notifications.internal.registration.impl.a_2$b;

            default:
                a_2$b.e((com.onesignal.notifications.internal.registration.impl.a_2) this.first, (Activity) this.second, dialogInterface, which);
                return;
