/*
 * Pairs this device with its own wireless debugging service over loopback, then connects to it and
 * runs a shell command that changes device_config values for phantom processes. The singleton is
 * set up once by init, which keeps the context, opens the key preferences and starts an mDNS
 * search for the connect service. startPairingSearch then finds the pairing service and asks for a
 * code. A PairingCode event is checked in onReceivePairCode and paired on an IO coroutine, and on
 * success fixPhantomProcessLimit connects through the found connect port. Outcomes go to the
 * notification and out as PairResult or PairingStatus events.
 */
package com.elnenex.wirelessadb

import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.hidden.api.HiddenApi
import prefs.lazy.marker.stub.impl.NoOpSharedPreferences
import com.elnenex.wirelessadb.event.PairResult
import com.elnenex.wirelessadb.event.PairingCode
import com.elnenex.wirelessadb.event.PairingStatus
import com.elnenex.wirelessadb.log.LogUtils
import com.elnenex.wirelessadb.ui.PairingNotification
import java.net.ConnectException
import java.net.Inet4Address
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import moe.shizuku.manager.adb.AdbClient
import moe.shizuku.manager.adb.AdbInvalidPairingCodeException
import moe.shizuku.manager.adb.AdbKey
import moe.shizuku.manager.adb.AdbKeyException
import moe.shizuku.manager.adb.AdbMdns
import moe.shizuku.manager.adb.AdbPairingClient
import moe.shizuku.manager.adb.PreferenceAdbKeyStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WirelessAdbManager private constructor() {
    /**
     * Null until init; getContentResolver, startConnectPortSearch and startPairingSearch
     * dereference it with !!, so they throw if called before init.
     */
    var context: Context? = null
        private set

    private var preferences: SharedPreferences? = null
    private var pairingSearcher: ServiceSearcher? = null
    private var connectSearcher: ServiceSearcher? = null
    /**
     * Keeps startPairingSearch from running twice; it is cleared only when the pairing port is
     * found.
     */
    private var pairingStarted = false
    private var callback: PairingNotification? = null

    @RequiresApi(Build.VERSION_CODES.R)
    private fun fixPhantomProcessLimit() {
        // A null connectSearcher also fails this check, since the safe call gives null and null !=
        // true.
        if (connectSearcher?.isPortAvailable() != true) {
            EventBus.getDefault().post(PairResult(-2, "adb connect port disable"))
            LogUtils.logError("WirelessAdbManager", "adb connect port disable")
            return
        }

        try {
            // The host is only logged; the client below always dials the literal 127.0.0.1.
            val host = InetAddress.getLoopbackAddress().hostName
            val port = connectSearcher?.port
            // Building the AdbKey can throw; that escapes to the outer catch and is posted as code
            // -1.
            val adbKey = preferences?.let { AdbKey(PreferenceAdbKeyStore(it), "x8zs") }
            if (adbKey == null || port == null) {
                EventBus.getDefault().post(PairResult(-3, "key or port not found"))
                LogUtils.logError("WirelessAdbManager", "key or port not found")
            } else {
                LogUtils.logError("WirelessAdbManager", "connect host is $host")
                LogUtils.logError("WirelessAdbManager", "connect port is $port")

                val adbConnection = AdbClient("127.0.0.1", port, adbKey)
                // runCatching covers connect, the shell command and close, so any of them failing
                // skips the success post of code 0.
                val exception = runCatching {
                    adbConnection.connect()
                    // Turns off device_config syncing persistently, then sets
                    // max_phantom_processes to 2147483647, the largest Int value.
                    adbConnection.shellCommand("/system/bin/device_config set_sync_disabled_for_tests persistent; " +
                            "/system/bin/device_config put activity_manager max_phantom_processes 2147483647;", {})
                    adbConnection.close()
                    EventBus.getDefault().post(PairResult(0, "OKAY"))
                    LogUtils.logError("WirelessAdbManager", "fixPhantomLimited okay")
                }.exceptionOrNull()
                if (exception != null) {
                    adbConnection.close()
                    exception.printStackTrace()
                    LogUtils.logError("WirelessAdbManager", "result " + exception.message)
                    // Sorted by message text: "Connection refused" gives -4, "Permission denied"
                    // gives -5, and anything else, including a null message, gives -6.
                    if (exception.message?.contains("Connection refused") == true) {
                        EventBus.getDefault().post(PairResult(-4, "connection refused"))
                    } else if (exception.message?.contains("Permission denied") == true) {
                        EventBus.getDefault().post(PairResult(-5, "permission denied"))
                    } else {
                        EventBus.getDefault().post(PairResult(-6, "unknown error"))
                    }
                    // Replaces connectSearcher with a fresh search so a later attempt can pick up
                    // a new connect port.
                    startConnectPortSearch()
                }
            }
        } catch (r: Throwable) {
            r.printStackTrace()
            EventBus.getDefault().post(PairResult(-1, r.message ?: r.toString()))
            LogUtils.logError("WirelessAdbManager", r.message)
        }
    }

    /**
     * From API N on, uses device-protected storage so the preferences can be read before the user
     * unlocks the device; the wrapper then turns an IllegalStateException from
     * getSharedPreferences into no-op preferences.
     */
    private fun createSafeContext(context: Context): Context {
        var safeContext = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            safeContext = context.createDeviceProtectedStorageContext()
        }

        return PreferencesFallbackContext(safeContext)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun handlePairingResult(result: Boolean, exception: Throwable?) {
        if (result) {
            callback?.showPairingSuccess()
            fixPhantomProcessLimit()
        } else {
            val errorString = when (exception) {
                is ConnectException -> {
                    LogUtils.logError("WirelessAdbManager", exception.message)
                    // The refused check comes first, so a message holding both phrases gets the
                    // refused text.
                    if (exception.message != null && exception.message!!.contains("Connection refused")) {
                        "无线调试服务拒绝连接，请重新配对试试"
                    } else if (exception.message != null && exception.message!!.contains("Permission denied")) {
                        "没有权限连接无线调试服务，请到应用详情检查是否允许使用WLAN权限"
                    } else {
                        "无法连接至无线调试服务，请重新配对试试"
                    }
                }
                is AdbInvalidPairingCodeException -> {
                    LogUtils.logError("WirelessAdbManager", exception.message)
                    "配对码错误，请重新配对"
                }
                is AdbKeyException -> {
                    LogUtils.logError("WirelessAdbManager", exception.message)
                    "无法为无线调试生成密钥，请重新配对"
                }
                else -> {
                    // The exception is null here when start() returned false without throwing.
                    exception?.printStackTrace()
                    if (exception != null) {
                        LogUtils.logError("WirelessAdbManager", exception.message)
                    }
                    "未知错误，请重新配对"
                }
            }

            LogUtils.logError("WirelessAdbManager", errorString)
            callback?.showPairingFailed(errorString)
            // Failures are posted with status -7, the same code onReceivePairCode uses when no
            // pairing port is found.
            EventBus.getDefault().post(PairingStatus(-7, errorString))
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun startConnectPortSearch() {
        LogUtils.logError("WirelessAdbManager", "searchTlsTcp")
        connectSearcher = ServiceSearcher(
            context!!,
            "_adb-tls-connect._tcp"
        ) {
            if (connectSearcher!!.isPortAvailable()) {
                LogUtils.logError("WirelessAdbManager", "found tls connect port ${connectSearcher!!.port}")
                connectSearcher?.stop()
            }
        }
        connectSearcher!!.start()
    }

    private class PreferencesFallbackContext(base: Context) : ContextWrapper(base) {
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
            return try {
                super.getSharedPreferences(name, mode)
            } catch (_: IllegalStateException) {
                NoOpSharedPreferences()
            }
        }
    }

    /**
     * AdbMdns writes discovered ports into portLiveData, and portObserver forwards each change to
     * the listener. The started flag makes repeated start or stop calls no-ops.
     */
    class ServiceSearcher(
        private val context: Context,
        private val serviceType: String,
        private val listener: ServiceFoundListener
    ) {
        private val portLiveData = MutableLiveData<Int>()
        /**
         * LiveData's observeForever and removeObserver must run on the main thread, so calls from
         * other threads are posted through this handler.
         */
        private val handler = Handler(Looper.getMainLooper())
        private var discovery: AdbMdns? = null
        private var started = false

        /**
         * The port value is ignored here; listeners read it back through port or isPortAvailable.
         */
        val portObserver = Observer<Int> { port ->
            notifyFound(port)
        }

        private fun observePort() {
            portLiveData.observeForever(portObserver)
        }

        private fun notifyFound(port: Int?) {
            listener.onServiceFound()
        }

        private fun stopObservingPort() {
            portLiveData.removeObserver(portObserver)
        }

        val port: Int?
            get() = portLiveData.value

        /**
         * null gives false, 0 gives false and 37000 gives true, so only a positive port counts as
         * found.
         */
        fun isPortAvailable(): Boolean {
            val port = portLiveData.value
            return port != null && port > 0
        }

        @RequiresApi(Build.VERSION_CODES.R)
        fun start() {
            // After stop clears the flag, start can run again and creates a new AdbMdns.
            if (started) {
                return
            }

            started = true
            if (Looper.myLooper() === Looper.getMainLooper()) {
                portLiveData.observeForever(portObserver)
            } else {
                handler.post {
                    observePort()
                }
            }

            LogUtils.logError("WirelessAdbManager", "start adbmns")
            // The discovery receives portLiveData directly, which is how found ports reach the
            // observer.
            val mdnsDiscovery = AdbMdns(context, serviceType, portLiveData)
            mdnsDiscovery.start()
            discovery = mdnsDiscovery
        }

        @RequiresApi(Build.VERSION_CODES.R)
        fun stop() {
            if (!started) {
                return
            }

            started = false
            if (Looper.myLooper() === Looper.getMainLooper()) {
                portLiveData.removeObserver(portObserver)
            } else {
                handler.post {
                    stopObservingPort()
                }
            }

            discovery?.stop()
        }
    }

    /**
     * A fun interface, so the searchers can be built with trailing lambdas.
     */
    fun interface ServiceFoundListener {
        fun onServiceFound()
    }

    fun getContentResolver(): ContentResolver = context!!.contentResolver

    @RequiresApi(Build.VERSION_CODES.R)
    fun init(ctx: Context, version: String) {
        if (context == null) {
            LogUtils.logDebug("WirelessAdbManager", "init $version")
            context = ctx
            if (preferences == null) {
                preferences = createSafeContext(ctx).getSharedPreferences("adb_wireless_settings", Context.MODE_PRIVATE)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                HiddenApi.addExemptions("L")
            }
            // Starts looking for the connect port early so it may already be known when pairing
            // succeeds.
            startConnectPortSearch()
            EventBus.getDefault().register(this)
            LogUtils.logDebug("WirelessAdbManager", "init okay")
        }
    }

    /**
     * The ?: false means this never returns null, despite the nullable type.
     */
    fun isConnectPortFound(): Boolean? {
        return connectSearcher?.isPortAvailable() ?: false
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun startPairingSearch() {
        if (!this.pairingStarted) {
            this.pairingStarted = true
            if (callback == null) {
                callback = context?.let { PairingNotification(it) }
            } else {
                // A reused notification is hidden first so setupAndSearch() starts it fresh.
                callback?.dismiss()
            }
            callback!!.setupAndSearch()
            pairingSearcher = ServiceSearcher(context!!, "_adb-tls-pairing._tcp") {
                if (pairingSearcher!!.isPortAvailable()) {
                    LogUtils.logError("WirelessAdbManager", "found tls pairing port")
                    callback?.showInputRequest()
                    pairingSearcher!!.stop()
                    this.pairingStarted = false
                } else {
                    LogUtils.logError("WirelessAdbManager", "setSearching")
                    callback?.showSearching()
                }
            }
            pairingSearcher!!.start()
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun startPairing(pairingCode: String) {
        // Runs on Dispatchers.IO. If the preferences, key or pairing port are missing, it ends
        // without calling handlePairingResult, so no result is shown.
        GlobalScope.launch(Dispatchers.IO) {
            val host = Inet4Address.getLoopbackAddress().hostName
            val adbKey: AdbKey?
            try {
                adbKey = preferences?.let { AdbKey(PreferenceAdbKeyStore(it), "x8zs") }
            } catch (e: Throwable) {
                e.printStackTrace()
                handlePairingResult(false, e)
                return@launch
            }
            if (adbKey != null) {
                val port = pairingSearcher?.port
                if (port != null) {
                    LogUtils.logError("WirelessAdbManager", "paring host is $host")
                    LogUtils.logError("WirelessAdbManager", "paring port is $port")
                    LogUtils.logError("WirelessAdbManager", "paring code received")
                    // start() returns a Boolean that becomes the result; a thrown exception is
                    // passed on with result false.
                    AdbPairingClient("127.0.0.1", port, pairingCode, adbKey).run {
                        runCatching { this.start() }
                            .onFailure { handlePairingResult(false, it) }
                            .onSuccess { handlePairingResult(it, null) }
                    }
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePairCode(eventPairingCode: PairingCode?) {
        eventPairingCode?.let {
            val pairingCode = it.code
            if (!TextUtils.isEmpty(pairingCode) && pairingCode.length == 6) {
                // matches needs the whole string to fit, so "12a456" fails and gets the
                // digits-only message, while "123456" passes.
                if (!Regex("^[0-9]*").matches(pairingCode)) {
                    callback?.showPairingFailedWithInput("配对码只能包含数字")
                    LogUtils.logError("WirelessAdbManager", "only digit")
                    return@let
                }
                if (!pairingSearcher!!.isPortAvailable()) {
                    val errorString = "没有检测到配对服务"
                    callback?.showPairingFailed(errorString)
                    EventBus.getDefault().post(PairingStatus(-7, errorString))
                    LogUtils.logError("WirelessAdbManager", "no tls pairing port")
                    return@let
                }
                callback?.showPairingInProgress()
                LogUtils.logError("WirelessAdbManager", "startParing")
                startPairing(pairingCode)
                return@let
            }
            // Reached for empty input or any length other than six, such as "12345".
            callback?.showPairingFailedWithInput("请输入6位数配对码")
            LogUtils.logError("WirelessAdbManager", "please enter a 6-digit pairing code")
        }
    }

    companion object {
        private var instance: WirelessAdbManager? = null

        /**
         * Creates the instance lazily on first call and returns the same one after that.
         */
        fun getInstance(): WirelessAdbManager {
            return instance ?: run {
                val newInstance = WirelessAdbManager()
                instance = newInstance
                newInstance
            }
        }

        // Loads the native 'adb' library when the class is initialized.
        init {
            // If the library cannot be loaded, UnsatisfiedLinkError is thrown during class
            // initialization, so the first use of WirelessAdbManager fails.
            System.loadLibrary("adb")
        }
    }
}
