// Moved unchanged from src/main/java/app/listeners/PlaybackErrorListener.java (fragments, not a compilable file):
// the empty overrides of w0.T_2 (media3's Player.Listener) under its obfuscated method names, and the
// import that only G(List) used. Player.Listener has these callbacks as default methods under their
// real names; the obfuscated names override nothing there and can't compile.
import java.util.List;

    /**
     * The overrides from here on are left empty. Only J and n act on what the player reports.
     */
    @Override
    public void A(w0.H_2 error) {

    }

    @Override
    public void z(w0.H_2 error) {

    }

    @Override
    public void m(int tracksChanged) {

    }

    @Override
    public void j(int i, boolean b) {

    }

    @Override
    public void P(boolean b) {

    }

    @Override
    public void a(w0.r0_2 update) {

    }

    @Override
    public void E() {

    }

    @Override
    public void F(boolean b) {

    }

    @Override
    public void e(int timelineChanged) {

    }

    @Override
    public void s(boolean b) {

    }

    @Override
    public void f(int i) {

    }

    @Override
    public void k(float v) {

    }

    @Override
    public void l(w0.O_2 playbackParameters) {

    }

    @Override
    public void O(w0.S_2 playbackParameters) {

    }

    @Override
    public void K(int isPlaying, int repeatMode) {

    }

    @Override
    public void N(w0.J_2 error) {

    }

    @Override
    public void b(int reason) {

    }

    @Override
    public void H(int i, boolean b) {

    }

    @Override
    public void c(boolean isLoading) {

    }

    @Override
    public void G(List cues) {

    }

    @Override
    public void L(w0.Q_2 parameters) {

    }

    @Override
    public void D(w0.N error) {

    }

    @Override
    public void I(w0.k0_2 data) {

    }

    @Override
    public void d(int index, w0.E_2 data) {

    }

    @Override
    public void h(boolean enabled) {

    }

    @Override
    public void o(w0.c_2 data) {

    }

    @Override
    public void q(int reason, w0.U_2 first, w0.U_2 second) {

    }

    @Override
    public void t(w0.n0_2 data) {

    }

    @Override
    public void w(y0.c_2 data) {

    }

    @Override
    public void x(w0.e0_2 data, int reason) {

    }
