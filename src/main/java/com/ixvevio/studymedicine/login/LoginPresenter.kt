/*
 * Drives login for a view through three routes: a WeChat auth code, a phone number plus SMS code,
 * and a stored login id, each handing MedicineRepository a callback that reports success or
 * failure back to the view. After a WeChat or phone login succeeds, initCoreDatabase checks on a
 * background thread for unsynced local changes and, only if some exist, merges the core database
 * file, with callbackLogin handling that result. requestVerifyCode should run before
 * loginWithVerifyCode, since its response fills codeNo. remainingSeconds is shared by the
 * countdown thread, the request's failure callback and the resend guard, and timerHandler forwards
 * each tick to the view.
 */
package com.ixvevio.studymedicine.login

import android.os.Handler
import android.os.Message
import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.database.MedicalDatabaseManager
import com.ixvevio.studymedicine.model.UserContent
import com.ixvevio.studymedicine.model.VerCodeContent
import org.jetbrains.anko.doAsync

class LoginPresenter(var view: LoginContract.LoginView) : LoginContract.LoginPresenter {


    /**
     * Milliseconds the countdown thread sleeps between posts.
     */
    val tickInterval = 1000L
    private val countdownSeconds = 60
    /**
     * Starting at 60 lets the first requestVerifyCode pass its guard, since 60 is outside 1 until
     * 60; the countdown thread later leaves it at 0, which passes the guard as well.
     */
    var remainingSeconds = countdownSeconds
    var codeNo : String?=null  //验证码对应的编号


    /**
     * The unsynced-changes check and the merge both run inside doAsync, off the caller's thread,
     * and the merge reports to callbackLogin rather than to the view.
     */
    private fun initCoreDatabase() {
        doAsync {
            if (AutoBackup.hasUnsyncedChanges()) {
                MedicineRepository.instance.mergeDbFile(MedicalDatabaseManager.corePath, callbackLogin)
            }
        }
    }

    override fun loginWithWeChatCode(wxAuthCode: String) {
        MedicineRepository.instance.registerByWxCode(wxAuthCode, "3", object : HttpCallback() {
            override fun onStart(msg: String?) {
            }

            override fun onSuccess(result: Any?) {
                val userContent = result as UserContent
                view.onLoginSuccess(userContent)
                // The view is told of the login first; the database merge then starts in the
                // background without delaying it.
                initCoreDatabase()
            }

            override fun onFailure(message: String?) {
                view.onLoginFailure(message)
            }

            override fun onError(code: String?, message: String?) {
                view.onLoginFailure(message)
            }
        })
    }


    override fun loginWithVerifyCode(phoneNum: String, verificationCode: String) {
        // codeNo comes from the requestVerifyCode response; an empty string is sent if no code
        // was requested yet.
        MedicineRepository.instance.registerByMobile(codeNo?:"",phoneNum, verificationCode, "2",
                object : HttpCallback() {
                    override fun onStart(msg: String?) {
                    }

                    override fun onSuccess(result: Any?) {
                        val userContent = result as UserContent
                        view.onLoginSuccess(userContent)
                        initCoreDatabase()
                    }

                    override fun onFailure(message: String?) {
                        view.onLoginFailure(message)
                    }

                    override fun onError(code: String?, message: String?) {
                        view.onLoginFailure(message)
                    }
                })
    }

    /**
     * Unlike the other two routes, a successful login by id does not start initCoreDatabase.
     */
    override fun loginById(loginId: String?) {
        MedicineRepository.instance.autoLoginById(loginId, object : HttpCallback() {
            override fun onSuccess(result: Any?) {
                val userContent = result as UserContent
                view.onLoginSuccess(userContent)
            }

            override fun onFailure(message: String?) {
                view.onLoginFailure(message)
            }

            override fun onError(code: String?, message: String?) {
                view.onLoginFailure(message)
            }
        })
    }


    override fun requestVerifyCode(phoneNum: String) {
        // A countdown that is still running (1 to 59 left) keeps its code; the call is ignored.
        if (remainingSeconds in 1 until countdownSeconds) return
        MedicineRepository.instance.requestSmsCode(phoneNum, "1", null,object : HttpCallback() {
            override fun onStart(msg: String?) {
            }

            override fun onSuccess(result: Any?) {
                val verCodeContent = result as VerCodeContent
                // A later successful request overwrites this, so loginWithVerifyCode always sends
                // the most recently issued code number.
                codeNo = verCodeContent.content?.codeNo!!
            }

            override fun onFailure(message: String?) {
                view.onLoginFailure(message)
                // A running countdown ends at its next tick, so a code can be asked for again.
                remainingSeconds = minOf(remainingSeconds, 1)
            }
        })

        // This also restarts a countdown that had finished: at 0 the guard lets the call through,
        // and this line sets the value back to 60.
        remainingSeconds =countdownSeconds
        // Counts down from 60 on a background thread and posts each remaining value to
        // timerHandler, one per tickInterval. The first post is 59, sent at once; the loop stops
        // right after posting 0, about 59 seconds later, or a second after a failed request.
        Thread(Runnable {
            while (true) {
                remainingSeconds--
                timerHandler.sendEmptyMessage(remainingSeconds)
                // Breaking after the send means the view receives the final 0 message that marks
                // the countdown as done.
                if (remainingSeconds == 0) {
                    break
                }
                try {
                    Thread.sleep(tickInterval)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }).start()
    }


    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the presenter,
     * so view callbacks run on that thread rather than on the countdown thread. The message's what
     * holds the seconds left: 59 gives (false, 59), and 0 gives (true, 0).
     */
    var timerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            view.onVerifyResult(msg.what == 0,msg.what)
        }
    }

    /**
     * Handles the result of the core database merge: failures are dropped silently and errors go
     * to the base HttpCallback.
     */
    private val callbackLogin = object : HttpCallback() {

        override fun onSuccess(result: Any?) {
            // Deleted-record entries are cleared only after a successful merge, so a failed merge
            // leaves them in place for the next one.
            doAsync() {
                AutoBackup.clearDeletedRecords()
            }
        }

        override fun onFailure(message: String?) {

        }

        override fun onError(code: String?, message: String?) {
            super.onError(code, message)
        }
    }

}
