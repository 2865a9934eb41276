/*
 * Keeps the process-wide application object: it sets up shared libraries and Glide when the
 * process starts, schedules auto backup, and holds the logged-in user. The companion exposes the
 * instance and its context, and these only work once onCreate has assigned instance. The user is
 * cached in memory and also stored in the preferences as Java serialization written as hex text.
 * setUser writes both the cache and the stored copy. getUser loads the stored copy only when the
 * cache is empty, and isLoggedIn and getUserId both read the user through getUser.
 */
package com.ixvevio.studymedicine

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.request.target.ViewTarget
import com.ixvevio.base.AppConfig
import com.ixvevio.base.ConfigManager
import com.ixvevio.base.PreferenceHelper
import com.ixvevio.base.log.Logger
import com.ixvevio.httpclient.HttpManager
import com.ixvevio.other.FinishListener
import com.ixvevio.other.FinishManager
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.helper.SessionManager
import com.ixvevio.studymedicine.model.UserContent
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

class StudyMedicineApplication : Application() {
    /**
     * Null means either that no user has been loaded yet or that the user was cleared; getUser
     * then tries the preferences again.
     */
    private var userContent: UserContent? = null

    companion object {
        /**
         * Assigned in onCreate; reading it earlier through any companion accessor throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: StudyMedicineApplication

        fun getAppInstance(): StudyMedicineApplication = instance

        fun getAppContext(): Context = getAppInstance().applicationContext

        val context: Context
            get() = getAppContext()
    }

    // Serializes the user and stores it in the preferences as a hex string.
    private fun saveUserToStorage(user: UserContent?): Boolean {
        var oos: ObjectOutputStream? = null
        val baos = ByteArrayOutputStream()
        try {
            oos = ObjectOutputStream(baos)
            oos.writeObject(user)
            val bytes = baos.toByteArray()
            val hexString = StringBuilder()
            val formatter = "%02x"
            for (b in bytes) {
                // Each byte becomes exactly two lowercase hex digits, and negative bytes are
                // treated as unsigned, so -1 gives "ff" and 10 gives "0a"; the fixed width lets
                // loadUserFromStorage cut the text into pairs.
                hexString.append(String.format(formatter, b))
            }
            PreferenceHelper.getInstance().put("user", hexString.toString())
        } catch (e: IOException) {
            e.printStackTrace()
            // On a serialization error the put is never reached, so any user already stored stays
            // unchanged.
            return false
        } finally {
            try {
                oos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return true
    }

    // Reads the hex string stored by saveUserToStorage and deserializes the user from it.
    private fun loadUserFromStorage() {
        val userData = PreferenceHelper.getInstance().getString("user", "")
        if (!TextUtils.isEmpty(userData)) {
            // Every two characters become one byte, so "0aff" gives [10, -1] because
            // parseInt("ff", 16) is 255 and toByte wraps it; an odd trailing character is dropped.
            val data = ByteArray(userData.length / 2)
            for (i in 0 until data.size) {
                data[i] = Integer.parseInt(userData.substring(i * 2, i * 2 + 2), 16).toByte()
            }
            var input: ObjectInputStream? = null
            try {
                input = ObjectInputStream(ByteArrayInputStream(data))
                val content = input.readObject() as UserContent
                // The cache is set only after a successful read, so on any caught failure
                // userContent stays null and the next getUser tries again.
                this.userContent = content
            } catch (e: StreamCorruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } finally {
                try {
                    input?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun initLibraries() {
        // One config object is built and passed to ConfigManager, HttpManager and FinishManager,
        // so they all share its file name and finish action.
        val config = AppConfig.Builder(getAppContext())
            .setFileName("app.conf")
            .setFinishAction(AppConstants.INSTANCE.finishAction)
            .build()
        ConfigManager.getInstance().init(config)
        HttpManager.getInstance().init(config)
        FinishManager.getInstance().handleFinish(config)
        // The session provider is set only after HttpManager.init has received the config.
        HttpManager.getInstance().setSessionProvider(SessionManager.companion.getOrCreateInstance())
        // The listener overrides nothing, so only FinishListener's own default members run.
        FinishManager.getInstance().setListener(object : FinishListener{})
    }

    fun setUser(user: UserContent?) {
        // A null user clears the current user and the stored copy.
        if (user == null) {
            Logger.log("----", "LoginUserInfoManager-->setUser()-->user=null")
            this.userContent = null
            PreferenceHelper.getInstance().remove("user")
        } else {
            this.userContent = user
            // The log shows true or false, depending on whether the serialized user reached the
            // preferences.
            Logger.log("----", "saveInfoToLocalResult+" + saveUserToStorage(user).toString())
        }
    }

    fun isLoggedIn(): Boolean {
        // The user counts as logged in only when a user exists and its loginId is neither null nor
        // empty; this may first load the user from storage.
        return !TextUtils.isEmpty(getAppInstance().getUser()?.content?.loginId)
    }

    // Android's own hidden Context.getUserId()/getUser() share these names; the app's stay its own.
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getUserId(): Long {
        // A missing user or loginId falls back to "0", and text that is not a number also leaves
        // 0, so "42" gives 42 while "abc" gives 0.
        val str = getAppInstance().getUser()?.content?.loginId ?: "0"
        var parsed: Long = 0
        try {
            parsed = str.toLong()
        } catch (e: Exception) {
            // Ignore parse error
        }
        return parsed
    }

    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getUser(): UserContent? {
        if (userContent == null) {
            // After setUser(null) removes the key, the stored string is empty, so this load leaves
            // the user null.
            loadUserFromStorage()
        }
        return userContent
    }

    override fun onCreate() {
        super.onCreate()
        // Glide's view tag id is set at start-up, before any screen loads images with Glide.
        ViewTarget.setTagId(R.id.glide_tag)
        // Must come before initLibraries, which calls getAppContext() and so reads instance.
        instance = this
        initLibraries()
        AutoBackup.scheduleAutoBackup()
    }
}
