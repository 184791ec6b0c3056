package app.bridge

import G0.m0_2
import Q2.u_2
import Y3.I_2
import Y3.J_2
import Y3.L_2
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.NestedScrollView
import f2.K_2
import f2.P_2
import f2.V_2
import f2.k0_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ConcurrentModificationException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import w0.r0_2

/**
 * Holds one untyped payload and an integer kind, and each constructor chooses the kind: 4 for the
 * header builder, 10 for the preferences wrapper, 21 for a read-only map copy, 2 for the clip-data
 * builder, and initPayload for the rest. Every interface method casts payload to the type it
 * needs, so calling a method that does not match the object's payload throws ClassCastException.
 */
class TypedHolder(@JvmField var payload: Any?, @JvmField var kind: Int) : K2.b_2, S.d_2, a1.p_2, S.i_2, Y0.d_2,
    f2.E_2,
    androidx.emoji2.text.n_2,
    a1.i_2,
    B8.b_2,
    c1.G_2,
    k0_2,
    h7.a_2,
    n.i_2 {

    /**
     * Leaves payload null and ignores the Boolean argument, so only methods that accept a null
     * payload can be used on such an object.
     */
    constructor(kind: Int, tens: Boolean) : this(null, kind)

    // Request headers: User-Agent, CSeq and an optional Session.
    constructor(cSeq: Int, userAgent: String, sessionId: String?) : this(4) {
        addHeader("User-Agent", userAgent)
        addHeader("CSeq", cSeq.toString())
        if (sessionId != null) {
            addHeader("Session", sessionId)
        }
    }

    /**
     * Copies source.a into a new HashMap before wrapping it read-only, so later changes to
     * source.a do not show through payload.
     */
    constructor(source: u_2) : this(
        Collections.unmodifiableMap(
            HashMap(
                source.a
            )
        ), 21
    )

    constructor(context: Context) : this(
        context.getSharedPreferences(
            "com.google.android.gms.appid", Context.MODE_PRIVATE
        ), 10
    ) {
        val sharedPreferences = payload as SharedPreferences
        var file =
            File(I.h_2.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup")
        // createNewFile returns true only for the call that created the marker, so the check below
        // runs at most once for each missing marker. If the preferences already hold entries at
        // that point, they are wiped.
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    // Reads the map under the same monitor that @Synchronized clearPrefs uses, so
                    // the emptiness check and a concurrent clear cannot interleave.
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        clearPrefs()
                    }
                }
            } catch (e: IOException) {
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    companion object {
        @JvmField
        var INSTANCE: TypedHolder? = null

        /**
         * Maps a kind to its starting payload: 8 gets a plain lock object, 11 an XML parser
         * factory, 14 and 15 their own containers, and every other kind, 4 included, an S.D_2(6).
         */
        private fun initPayload(kind: Int): Any? = when (kind) {
            8 -> {
                Any()
            }

            11 -> {
                try {
                    // The checked parser exception is rethrown unchecked, so a kind-11 holder is
                    // never built without the factory that g casts to.
                    XmlPullParserFactory.newInstance()
                } catch (e: XmlPullParserException) {
                    throw RuntimeException(
                        "Couldn't create XmlPullParserFactory instance", e
                    )
                }
            }

            14 -> {
                Q3.f_2(2)
            }

            15 -> {
                CopyOnWriteArrayList<Any?>()
            }

            else -> {
                S.D_2(6)
            }
        }
    }

    /**
     * For kind 8, a Handler bound to the main looper is created with S3.d_2(this, 0) as its
     * callback. The handler is not kept in any field here.
     */
    constructor(kind: Int) : this(initPayload(kind), kind) {
        if (kind == 8) {
            Handler(Looper.getMainLooper(), S3.d_2(this, 0))
        }
    }

    /**
     * Kind 2 wraps the builder returned by I0.a_2.l. build, l, m and setExtras all cast payload to
     * ContentInfo.Builder.
     */
    constructor(clipData: ClipData, source: Int) : this(
        I0.a_2.l(
            clipData,
            source
        ), 2
    )

    override fun a(value: r0_2?) {}

    override fun A(): Float {
        // Negated, so the value has the opposite sign to the view's vertical scroll factor.
        return -(payload as NestedScrollView).getVerticalScrollFactorCompat()
    }

    override fun B() {
        (payload as NestedScrollView).y.abortAnimation()
    }

    fun addHeader(name: String, value: String) {
        val builder = payload as S.D_2
        // Trimming removes every char up to ' ', which includes control characters, so " Accept\t"
        // and "Accept" end up under the same key.
        val trimmedName = S0.o_2.a(name.trim { it <= ' ' })
        val trimmedValue = value.trim { it <= ' ' }
        Y3.s_2.c(trimmedName, trimmedValue)
        // The header map is created lazily and stored back in builder.w_3, so later calls add to
        // the same map.
        var strings = builder.w_3 as Y3.w_2?
        if (strings == null) {
            strings = Y3.w_2.a()
            builder.w_3 = strings
        }
        // The first value for a name creates a list with expected size 4. Later values for that
        // name reuse the list, so duplicate names keep every value.
        var list = strings!![trimmedName] as Y3.F_2?
        if (list == null) {
            val listDefault: J_2 = L_2.w
            Y3.s_2.d(4, "expectedSize")
            list = I_2(4)
            // Reads builder.w_3 again instead of reusing strings, and recreates the map if it is
            // absent, before storing the new list.
            var current = builder.w_3 as Y3.w_2?
            if (current == null) {
                current = Y3.w_2.a()
                builder.w_3 = current
            }
            current!!.put(trimmedName, list)
        }
        list.c(trimmedValue)
    }

    fun addHeaders(header: List<String>) {
        header.forEach {
            val headerConstant = z0.z_2.a
            // Splits "Name: value" into name and value at the first colon.
            val parts = it.split(Regex(":\\s?"), 2)
            // Lines without a colon give one part and are dropped. With a limit of 2, "Transport:
            // a:b" keeps "a:b" as the value. The regex removes at most one space after the colon,
            // and addHeader trims the rest.
            if (parts.size == 2) {
                addHeader(parts[0], parts[1])
            }
        }
    }

    @Synchronized
    fun clearPrefs() {
        (payload as SharedPreferences).edit().clear().commit()
    }

    fun hideKeyboard() {
        (payload as View?)?.let {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                it.windowToken, 0
            )
        }
    }

    fun dispatchPendingScroll() {
        // Returns early when k is null. The rest runs only while q.b.b is at most 1.
        val guideline = ((payload as m0_2).g as i7.c_2).k ?: return
        val layoutManager = guideline.v
        val layoutData = guideline.t
        if (guideline.q.b.b <= 1) {
            // When n finds a view for the pending position t.d, that view's position goes to e.f
            // with offset 0, and the view is laid out through v.layoutChild.
            guideline.n(layoutData.d, guideline.s, true)?.also {
                val position = e7.c_2.c(it)
                (layoutManager.payload as i7.c_2).e.f(position, 0)
                layoutManager.layoutChild(it)
            }
            // Only when w.f() is true, the pending position is copied into a before k() runs.
            if (guideline.w.f()) {
                guideline.a = layoutData.d
                guideline.k()
            }
        }
    }

    fun scrollToView(view: View) {
        val guideline = ((payload as m0_2).g as i7.c_2).k ?: return
        val scroller = guideline.w
        val views = guideline.q
        // Stops unless q.b.b is at most 1 and scroller.e() is true.
        if (views.b.b > 1) {
            return
        } else if (!scroller.e()) {
            return
        }
        views.f(view)?.also { child ->
            val scrollToAdapterPosition = child.b()
            // Skips children that report -1, and skips the direction check when the target already
            // equals the pending position.
            if (e7.c_2.p(view) && scrollToAdapterPosition != -1) {
                val position = guideline.t.d
                if (scrollToAdapterPosition != position) {
                    val orientationHelper = scroller.x as e7.c_2
                    if (!orientationHelper.i) {
                        // Continue only if the target position agrees with the sign of the pending scroll.
                        if (!orientationHelper.q()) {
                            // Example: with w < 0 and a pending position of 5, target 3 continues
                            // and target 7 returns. When q() is true the test is mirrored, so
                            // target 7 continues.
                            if (!(scroller.w < 0 && scrollToAdapterPosition < position || scroller.w > 0 && scrollToAdapterPosition > position)) {
                                return
                            }
                        } else {
                            if (!(scroller.w < 0 && scrollToAdapterPosition > position || scroller.w > 0 && scrollToAdapterPosition < position)) {
                                return
                            }
                        }
                    }
                }
                // The final jump to the target with offset 0 happens only when scroller.d() is
                // true.
                if (scroller.d()) {
                    (guideline.v.payload as i7.c_2).e.f(scrollToAdapterPosition, 0)
                }
            }
        }
    }

    fun onChildAttached(view: View) {
        val layout = payload as m0_2
        val listeners = layout.c as ArrayList<*>
        val layoutManager = layout.g as i7.c_2
        layoutManager.k?.also { guideline ->
            val layoutData = guideline.t
            val views = guideline.q
            if (views.b.b > 1) {
                return@also
            }
            views.f(view)?.also { child ->
                val adapterPosition = child.b()
                // Only the child whose position equals the pending position is laid out directly.
                if (adapterPosition == layoutData.d) {
                    guideline.v.layoutChild(view)
                }
            }
            if (guideline.w.f()) {
                guideline.a = layoutData.d
                guideline.k()
            }
        }
        val layoutParams = view.layoutParams as b7.a_2
        // Without k, an unfocused child whose position equals f.d makes layoutManager.d run with
        // e.o and a.O().
        if (layoutManager.k == null && !view.hasFocus() && layoutParams.a.b() == (layout.f as b7.c_2).d) {
            layoutManager.d(
                (layout.e as b7.b_2).o,
                layoutManager.a.O()
            )
        }
        if (listeners.isNotEmpty()) {
            val views = layout.h as e7.c_2
            if (views.k != null && views.f(view) != null) {
                // A non-empty listeners list gives lastIndex >= 0, so whenever the view is found
                // in layout.h, the exception from h0.a_2.c is thrown.
                val lastIndex = listeners.size - 1
                if (-1 < lastIndex) {
                    throw h0.a_2.c(lastIndex, listeners)
                }
            }
        }
    }

    fun layoutChild(child: View) {
        val manager = payload as i7.c_2
        val views = manager.e
        // g is true only while views.d(child) runs, and only when a.O() holds. manager.a and
        // views.a() run for every child.
        if (manager.a.O()) {
            manager.g = true
            views.d(child)
            manager.g = false
        }
        manager.a(child)
        views.a()
    }

    fun syncLock() {
        val local = payload as Any?
        synchronized(local!!) {
            return
        }
    }

    override fun b(layoutRequest: e7.d_2, state: V_2): Boolean {
        // True only with a non-null P_2 payload and e in [0, state.b()). For example, with b() =
        // 10, e = 9 passes and e = 10 fails.
        return (payload as P_2?) != null && layoutRequest.e >= 0 && layoutRequest.e < state.b()
    }

    override fun build(): S.g_2 {
        return S.g_2(V4.c_2((payload as ContentInfo.Builder).build()))
    }

    override fun c() {
        val renderer = payload as c1.l_2
        val surface = renderer.a1
        // With a null a1, neither M0.q nor the d1 flag is touched.
        if (surface != null) {
            renderer.M0.q(surface)
            renderer.d1 = true
        }
    }

    override fun d(view: View): Int {
        val layoutParams = view.layoutParams as K_2
        // With E(view) = 40 and a topMargin of 8, the result is 32.
        return f2.J_2.E(view) - layoutParams.topMargin
    }

    override fun f(t: Any, file: File, options: K2.h_2?): Boolean {
        val data = t as InputStream
        val pool = payload as N2.g_2
        // Copies in 65536-byte chunks through a buffer borrowed from the pool. The result is true
        // after a full copy and false on any IOException.
        val arrayPool = pool.e(ByteArray::class.java, 65536) as ByteArray
        var fos: OutputStream? = null
        return try {
            fos = FileOutputStream(file);
            while (true) {
                val bytesRead = data.read(arrayPool);
                // read returns -1 only at end of stream. A read of 0 bytes just loops again.
                if (bytesRead != -1) {
                    fos.write(arrayPool, 0, bytesRead)
                } else {
                    break
                }
            }
            // Closing here lets a failing close count as failure. The finally block closes again,
            // ignoring errors, and always returns the buffer to the pool.
            fos.close();
            true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            false
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
            }
            pool.i(arrayPool)
        }
    }

    @Throws(w0.L_2::class)
    override fun g(uri: Uri, inputStream: B0.m_2): Any? {
        try {
            val xmlPullParser = (payload as XmlPullParserFactory).newPullParser()
            // A fresh parser is made on each call. A null encoding leaves detection to the parser.
            xmlPullParser.setInput(inputStream, null)
            return V0.h_2(uri.toString()).e(xmlPullParser) as V0.c_2
        } catch (e: XmlPullParserException) {
            // Parser errors are rethrown as the declared w0.L_2, built by its b factory with null
            // as the first argument.
            throw w0.L_2.b(null, e)
        }
    }

    override fun getResult(): Any {
        return this
    }

    override fun h(loadable: a1.k_2?, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {}

    /**
     * Always false, so this handler never claims the item.
     */
    override fun i(menu: n.k_2?, item: MenuItem?): Boolean {
        return false
    }

    override fun j(loadable: a1.k_2?, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
    }

    override fun k(): Int {
        return (payload as f2.J_2).J()
    }

    override fun l(uri: Uri?) {
        I0.a_2.x(payload as ContentInfo.Builder, uri)
    }

    override fun m(b: Int) {
        I0.a_2.w(payload as ContentInfo.Builder, b)
    }

    override fun n(): Int {
        val layoutManager = payload as f2.J_2
        // With o = 1080 and G() = 24, the result is 1056.
        return layoutManager.o - layoutManager.G()
    }

    override fun p(collector: B8.c_2, continuation: g8.c_2): Any {
        val intermediate = (payload as C2.e_2).p(
            B8.n_2(
                collector, 1
            ), continuation
        )
        // A suspended call passes the suspension marker straight back. Otherwise the fixed
        // Z7.i_2.a value is returned.
        if (intermediate == f8.a_2.COROUTINE_SUSPENDED) {
            return intermediate
        }
        return Z7.i_2.a
    }

    override fun q(sequence: CharSequence, start: Int, end: Int, rasterizer: androidx.emoji2.text.t_2): Boolean {
        if (TextUtils.equals(
                sequence.subSequence(start, end), payload as String?
            )
        ) {
            // On a match, only the low two bits of c are kept, the 4 bit is set, and false is
            // returned. Any other range returns true.
            rasterizer.c = rasterizer.c and 3 or 4;
            return false
        }
        return true
    }

    override fun r(loadable: a1.k_2?, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val loader = payload as J0.e_2
        // The flag is read under the lock b1.b_2.b, so it is seen consistently with writers that
        // hold that lock.
        val initialized = synchronized(b1.b_2.b) {
            b1.b_2.c
        }
        // When the flag is false, w.B receives an IOException wrapping a
        // ConcurrentModificationException, and a() is skipped.
        if (!initialized) {
            val error = IOException(ConcurrentModificationException())
            loader.w.B(error)
            return
        }
        loader.a()
    }

    override fun s(layoutRequest: e7.d_2, state: V_2): View {
        // b checks the same payload plus the range of e. Here a missing payload throws instead,
        // and c() is called on the request after the view is fetched.
        val recycler = payload as P_2? ?: throw IllegalArgumentException(
            "Required value was null."
        )
        val view: View = recycler.d(layoutRequest.e)
        layoutRequest.c()
        return view
    }

    override fun setExtras(bundle: Bundle?) {
        I0.a_2.y(payload as ContentInfo.Builder, bundle)
    }

    override fun t(velocity: Float): Boolean {
        // Zero does nothing. Otherwise B stops the running animation before j starts a new move
        // with the velocity truncated, so 1234.9f becomes 1234.
        return if (velocity != 0f) {
            B()
            (payload as NestedScrollView).j(velocity.toInt())
            true
        } else {
            false
        }
    }

    override fun toString(): String {
        val contentSolver = super.toString()
        // Only kind 7 prints the component. Every other kind uses the default Object text.
        if (kind == 7) {
            return "ProviderMetadata{ componentName=" + (payload as ComponentName).flattenToShortString() + " }"
        }
        return contentSolver
    }

    override fun u(menu: n.k_2) {
        val actionBar = payload as i.J_2
        val window: Window.Callback? = actionBar.b
        // When a.a.o() is true, the panel is reported closed with feature id 108. Otherwise it is
        // opened only if onPreparePanel for feature 0 agrees. A null callback throws.
        if (actionBar.a.a.o()) {
            window!!.onPanelClosed(108, menu);
            return
        } else if (window!!.onPreparePanel(0, null, menu)) {
            window.onMenuOpened(108, menu)
        }
    }

    override fun v() {
        val renderer = payload as c1.l_2
        // m0(0, 1) runs only while a1 is set.
        if (renderer.a1 != null) {
            renderer.m0(0, 1);
        }
    }

    override fun w(view: Int): View? {
        return (payload as f2.J_2).u(view)
    }

    override fun x(view: View): Int {
        val layoutParams = view.layoutParams as K_2
        // With y(view) = 200 and a bottomMargin of 16, the result is 216. d is the top-margin
        // counterpart.
        return f2.J_2.y(view) + layoutParams.bottomMargin
    }

    override fun y(
        loadable: a1.k_2?,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException?,
        errorCount: Int
    ): M1.e_2 {
        (payload as J0.e_2).w.B(error)
        return a1.n_2.z
    }

    override fun z() {
        val listener = (payload as c1.l_2).K
        // A null K is skipped without a call.
        listener?.a()
    }
}
