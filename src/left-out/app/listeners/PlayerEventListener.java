// Moved unchanged from src/main/java/app/listeners/PlayerEventListener.java (fragments, not a compilable file):
// the empty overrides of w0.T_2 (media3's Player.Listener) under its obfuscated method names, and the
// import that only G(List) used. Player.Listener has these callbacks as default methods under their
// real names; the obfuscated names override nothing there and can't compile.
import java.util.List;

    @Override
    public final void A(w0.H_2 h_) {
    }

    @Override
    public final void D(w0.N error) {
    }

    @Override
    public final void E() {
    }

    @Override
    public final void F(boolean b2) {
    }

    @Override
    public final void G(List list) {
    }

    @Override
    public final void H(int n2, boolean b2) {
    }

    @Override
    public final void I(w0.k0_2 k0_) {
    }

    @Override
    public final void K(int n2, int n3) {
    }

    @Override
    public final void L(w0.Q_2 q_) {
    }

    @Override
    public final void N(w0.J_2 j_) {
    }

    @Override
    public final void O(w0.S_2 s_) {
    }

    @Override
    public final void b(int n2) {
    }

    @Override
    public final void c(boolean b2) {
    }

    @Override
    public final void d(int n2, w0.E_2 e_) {
    }

    @Override
    public final void e(int n2) {
    }

    @Override
    public final void f(int n2) {
    }

    @Override
    public final void h(boolean b2) {
    }

    @Override
    public final void j(int n2, boolean b2) {
    }

    @Override
    public final void k(float f2) {
    }

    @Override
    public final void l(w0.O_2 o_) {
    }

    @Override
    public final void o(w0.c_2 c_) {
    }

    @Override
    public final void q(int n2, w0.U_2 oldPosition, w0.U_2 newPosition) {
    }

    @Override
    public final void s(boolean b2) {
    }

    @Override
    public final void w(y0.c_2 c_) {
    }

    @Override
    public final void x(w0.e0_2 e0_, int n2) {
    }

    @Override
    public final void z(w0.H_2 h_) {
    }
