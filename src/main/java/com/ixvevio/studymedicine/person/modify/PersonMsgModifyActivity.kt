/*
 * Chooses one page from the modify-type extra, places it in the container, and wires cancel to
 * close the screen and confirm to the page's submit.
 */
package com.ixvevio.studymedicine.person.modify

import android.os.Bundle
import android.view.View
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.person.PersonModifyType
import com.ixvevio.studymedicine.person.modify.fragment.EmailModifyFragment
import com.ixvevio.studymedicine.person.modify.fragment.NickModifyFragment
import com.ixvevio.studymedicine.person.modify.phone.ModifyPhoneFragment
import com.ixvevio.studymedicine.person.modify.request.IdModifyFragment

/**
 * Hosts the page for the profile field named by the modify-type extra. Confirm submits the page;
 * the page sets RESULT_OK and closes the screen once the server accepts. The phone page has its
 * own bind button, so confirm is hidden there.
 */
class PersonMsgModifyActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the confirm button can reach it.
     */
    lateinit var fragment: ModifyFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_msg_modify)
        // Nick, phone and email have their own pages; every other type falls to the id page.
        val type = PersonModifyType.lookup.fromValue(intent.getStringExtra(AppConstants.INSTANCE.modifyTypeKey))
        fragment = when (type) {
            PersonModifyType.MODIFY_NICK -> NickModifyFragment()
            PersonModifyType.MODIFY_PHONE -> ModifyPhoneFragment()
            PersonModifyType.MODIFY_EMAIL -> EmailModifyFragment()
            else -> IdModifyFragment()
        }
        // replace leaves only this page in the container.
        supportFragmentManager.beginTransaction().replace(R.id.modify_container, fragment).commit()
        findViewById<View>(R.id.btn_cancel).setOnClickListener { finish() }
        val btnConfirm = findViewById<View>(R.id.btn_confirm)
        btnConfirm.visibility = if (type == PersonModifyType.MODIFY_PHONE) View.GONE else View.VISIBLE
        // The listener reads the fragment property when clicked and leaves all sending to the
        // page.
        btnConfirm.setOnClickListener { fragment.submit() }
    }
}
