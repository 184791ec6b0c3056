// Moved from src/main/java/Q1/u_2.java: switch case 0 of u_2.onClick(View) (copy of media3-ui PlayerControlView's private TrackSelectionAdapter click; not compiled).
// Imports it used (Player, TrackGroup, TrackSelectionOverride; Y3.L_2 ImmutableList is still imported by u_2.java; k_2 and t_2 are Q1 classes):
import w0.V_2;
import w0.f0_2;
import w0.g0_2;
            case 0:
                k_2 textWatcherAdapter = (k_2) obj;
                V_2 player = (V_2) obj4;
                f0_2 trackGroup = (f0_2) obj3;
                t_2 selectionInfo = (t_2) obj2;
                // Unless player.m0(29) is true, nothing happens and the dialog stays open.
                if (player.m0(29)) {
                    player.T(player.A0().a().g(new g0_2(trackGroup, Y3.L_2.s(selectionInfo.b))).h(selectionInfo.a.b.c, false).b());
                    String str = selectionInfo.c;
                    // The label is written to slot 1 only when textWatcherAdapter.c is 0. The
                    // dialog is dismissed either way.
                    switch (textWatcherAdapter.c) {
                        case 0:
                            ((String[]) textWatcherAdapter.d.G.c)[1] = str;
                            break;
                    }
                    textWatcherAdapter.b.L.dismiss();
                    break;
                }
                break;
