// Stand-in for the maker's licence library (androidx.nemosofts), which no registry serves:
// the callbacks that VerificationTask reports to.
package androidx.nemosofts;

public interface VerificationListener {
    void onStartPairing();

    void onConnected();

    void onError(String msg);
}
