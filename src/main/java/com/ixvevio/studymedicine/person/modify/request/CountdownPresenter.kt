package com.ixvevio.studymedicine.person.modify.request

import android.os.Handler
import android.os.Message
import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.model.VerCodeContent

/**
 * 手机验证码及倒计时相关
 */
class CountdownPresenter(var view: PhoneContract.PhoneView) : PhoneContract.PhonePresenter {
    val intervalMillis: Long = 1000
    private val totalSeconds = 60
    var remainingSeconds = totalSeconds
    /**
     * Handler() binds to the looper of the thread that builds this presenter, so updateCountdown
     * runs there and not on the counting thread.
     */
    var handler: Handler = CountdownHandler(view)
    /**
     * This stays null until a sendCode request succeeds. verifyCode passes whatever value is
     * current.
     */
    var codeNo: String? = null
    override fun sendCode(phoneNum: String) {
        // A countdown that is still running (1 to 59 left) keeps its code; the call is ignored.
        if (remainingSeconds in 1 until totalSeconds) return
        MedicineRepository.instance.requestSmsCode(
            phoneNum,
            "3",
            null,
            object : HttpCallback() {
                override fun onFailure(message: String?) {
                    view.onError(message)
                    // A running countdown ends at its next tick, so a code can be asked for again.
                    remainingSeconds = minOf(remainingSeconds, 1)
                }

                override fun onSuccess(result: Any?) {
                    val content: VerCodeContent = result as VerCodeContent
                    codeNo = content.content?.codeNo!!
                }
            })

        // The countdown starts without waiting for the request to answer. Starting from 60, it
        // sends 59, 58 … 0: sixty messages spread over about 59 seconds, fewer if the request
        // fails.
        remainingSeconds = totalSeconds
        Thread {
            while (true) {
                remainingSeconds -= 1
                handler.sendEmptyMessage(remainingSeconds)
                if (remainingSeconds == 0) {
                    /*
                     * 倒计时减到0即停止，不再发送负数。
                     */
                    break
                }
                try {
                    Thread.sleep(intervalMillis)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()

    }

    override fun verifyCode(phoneNum: String, verCode: String) {
        MedicineRepository.instance.updateMember(
            null, null, phoneNum, verCode, codeNo, null, object : HttpCallback() {
                override fun onFailure(message: String?) {
                    view.onError(message)
                }

                override fun onSuccess(result: Any?) {
                    view.onSuccess()
                }

                override fun onError(code: String?, msg: String?) {
                    view.onError(msg)
                }
            })
    }


    class CountdownHandler(private val view: PhoneContract.PhoneView) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A what of 0 tells the view the countdown has finished.
            view.updateCountdown(msg.what == 0, msg.what)
        }
    }
}
