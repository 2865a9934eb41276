/*
 * Hosts three toolbar tabs (case add, case search, events) as fragments, and on every resume may
 * refresh local databases from the server. Toolbar clicks go through onClick to showFragment,
 * which adds or shows the chosen fragment and hides the rest, while highlightToolbarIcon swaps the
 * icons. The download is a chain: downloadDatabases closes the case history database, shows
 * progress and fetches the base file. Whatever that outcome, the core file is fetched next, and
 * only a successful core download saves today's date so later resumes skip the refresh. Back must
 * be pressed twice quickly to log out.
 */
package com.ixvevio.studymedicine.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixvevio.base.PreferenceHelper
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.helper.AppHelper
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.home.casesearch.CaseSearchFragment
import com.ixvevio.studymedicine.home.caseadd.CaseAddFragment
import com.ixvevio.studymedicine.home.events.EventsFragment
import com.ixvevio.studymedicine.database.MedicalDatabaseManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HomeActivity : BaseActivity(), View.OnClickListener, HomeContract.HomeView {
    lateinit var toolBarLayout: LinearLayout
    lateinit var toolBarAdd: ImageView
    lateinit var toolBarSearch: ImageView
    lateinit var toolBarEvents: ImageView

    private var addFragment: CaseAddFragment? = null
    private var searchFragment: CaseSearchFragment? = null
    private var eventsFragment: EventsFragment? = null

    lateinit var presenter: HomeContract.HomePresenter

    /**
     * Starts at 0, so the first back press always falls outside the interval and only shows the
     * tip.
     */
    private var lastBackPressTime: Long = 0

    override fun onResume() {
        super.onResume()
        downloadData()
    }

    // Fetches the server databases when the current date is newer than the last download date
    private fun downloadData() {
        // This is a String comparison, so ordering dates with > works only as long as
        // getCurrentDate returns text that sorts in date order.
        val lastDate = PreferenceHelper.getInstance().getString(AutoBackup.getLastGetDbDateKey(), "")
        val curDate = AutoBackup.getCurrentDate()
        Log.e("downloadData", lastDate + "---" + curDate + "--" + (curDate > lastDate))
        if (curDate > lastDate) {
            // The checks run off the main thread. A pending unsynced change or a user id of 0 ends
            // the attempt silently, and no date is saved, so the next resume checks again.
            doAsync {
                if (AutoBackup.hasUnsyncedChanges()) {
                    return@doAsync
                }
                if (StudyMedicineApplication.instance.getUserId() == 0L) {
                    return@doAsync
                }
                // Switches to the UI thread because the dialog and the progress dialog need it. On
                // Wi-Fi the download starts at once; otherwise it waits for the user to confirm,
                // and cancelling leaves the date unsaved.
                uiThread {
                    if (AutoBackup.isWifiConnected()) {
                        downloadDatabases()
                    } else {
                        val twoButtonDialog = TwoButtonDialog(this@HomeActivity)
                        twoButtonDialog.setCancelTextColor(resources.getColor(R.color.color_1c89d4))
                        twoButtonDialog.setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
                        twoButtonDialog.setConfirmListener(object : BaseDialog.ButtonClickListener {
                            override fun onClick() {
                                downloadDatabases()
                            }
                        })
                        twoButtonDialog.setMessage(getString(R.string.is_down_data))
                        twoButtonDialog.show()
                    }
                }
            }

        }
    }

    private fun downloadDatabases() {
        doAsync {
            // The case history database is closed on a background thread before the download is
            // started on the UI thread, so it is never open while the files are fetched.
            CaseHistoryManager.INSTANCE.closeDatabase()
            uiThread {
                showProgress()
                val uri = MedicalDatabaseManager.baseServerPath
                MedicineRepository.instance.downloadBaseFile(uri, baseFileCallback)
            }
        }
    }

    /**
     * Success, failure and error all go on to the core download. A failed base file does not stop
     * the chain, and the progress dialog stays up until coreFileCallback.
     */
    private val baseFileCallback = object : HttpCallback() {
        override fun onSuccess(result: Any?) {
            getSqliteData()
        }

        override fun onFailure(failureMessage: String?) {
            getSqliteData()
        }

        override fun onError(code: String?, message: String?) {
            getSqliteData()
        }
    }

    private fun getSqliteData() {
        val uri = MedicalDatabaseManager.coreServerPath
        MedicineRepository.instance.downloadFile(uri, coreFileCallback)
    }

    /**
     * Every outcome dismisses the progress dialog, but only success saves the date. After a
     * failure, the next onResume starts the whole chain again.
     */
    private val coreFileCallback = object : HttpCallback() {
        override fun onSuccess(result: Any?) {
            dismissProgress()
            saveDownloadDate()
        }

        override fun onFailure(failureMessage: String?) {
            dismissProgress()
        }

        override fun onError(code: String?, message: String?) {
            dismissProgress()
        }
    }

    /**
     * Stores the date that downloadData compares against, so a refresh happens at most once per
     * day value.
     */
    private fun saveDownloadDate() {
        val lastDate = AutoBackup.getCurrentDate()
        PreferenceHelper.getInstance().putString(AutoBackup.getLastGetDbDateKey(), lastDate)
    }

    private fun showProgress() {
        ProgressDialogHelper.getInstance().show(this, getString(R.string.sync_down_data))
    }

    private fun dismissProgress() {
        ProgressDialogHelper.getInstance().dismiss()
    }

    /**
     * show must not be null, because the !! throws otherwise. A fragment not yet added goes into
     * home_fragment_container; one already added is only shown. Null entries in otherFragments are
     * skipped, which matters at start-up when the search and events fragments do not exist yet.
     * commit() applies the change asynchronously.
     */
    fun showFragment(show: Fragment?, vararg otherFragments: Fragment?) {
        val ft = supportFragmentManager.beginTransaction()
        if (!show!!.isAdded) {
            ft.add(R.id.home_fragment_container, show)
        } else {
            ft.show(show)
        }
        for (hide in otherFragments)
            if (hide != null) ft.hide(hide)
        ft.commit()
    }

    fun highlightToolbarIcon(id: Int) {
        // Walks every toolbar child and skips any that is not an ImageView. The one whose id
        // matches gets its selected icon, and the other two known ids get their normal icon. An
        // ImageView with any other id is left unchanged.
        for (i in 0..toolBarLayout.childCount - 1) {
            if (toolBarLayout.getChildAt(i) is ImageView) {
                val iv = toolBarLayout.getChildAt(i) as ImageView
                if (iv.id == id) {
                    when (id) {
                        R.id.home_toolbar_add -> iv.setImageResource(R.drawable.ic_home_cass_add_selected)
                        R.id.home_toolbar_search -> iv.setImageResource(R.drawable.ic_home_cass_search_selected)
                        R.id.home_toolbar_events -> iv.setImageResource(R.drawable.ic_home_events_selected)
                    }
                } else {
                    when (toolBarLayout.getChildAt(i).id) {
                        R.id.home_toolbar_add -> iv.setImageResource(R.drawable.ic_home_cass_add)
                        R.id.home_toolbar_search -> iv.setImageResource(R.drawable.ic_home_cass_search)
                        R.id.home_toolbar_events -> iv.setImageResource(R.drawable.ic_home_events)
                    }
                }
            }
        }
    }

    /**
     * Must run after setContentView and before bindClickListeners, since the lateinit views throw
     * if they are read before assignment. The screen opens on the add tab.
     */
    fun initViews() {
        toolBarLayout = findViewById(R.id.home_toolbar_layout)
        toolBarAdd = findViewById(R.id.home_toolbar_add)
        toolBarSearch = findViewById(R.id.home_toolbar_search)
        toolBarEvents = findViewById(R.id.home_toolbar_events)

        highlightToolbarIcon(R.id.home_toolbar_add)
        if (addFragment == null) {
            addFragment = CaseAddFragment()
        }
        showFragment(addFragment, searchFragment, eventsFragment)
    }

    fun bindClickListeners() {
        toolBarAdd.setOnClickListener(this)
        toolBarSearch.setOnClickListener(this)
        toolBarEvents.setOnClickListener(this)
    }

    /**
     * Every result goes to the add fragment, whatever the request code, and nothing happens if
     * that fragment was never created.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        addFragment?.handleDoctorResult(requestCode, resultCode, data)
    }

    /**
     * The add fragment already exists from initViews. The search and events fragments are created
     * on their first click and reused after that, so each tab keeps its state while hidden.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.home_toolbar_add -> {
                showFragment(addFragment, searchFragment, eventsFragment)
                highlightToolbarIcon(view.id)
            }
            R.id.home_toolbar_search -> {
                if (searchFragment == null) {
                    searchFragment = CaseSearchFragment()
                }
                showFragment(searchFragment, addFragment, eventsFragment)
                highlightToolbarIcon(view.id)
            }
            R.id.home_toolbar_events -> {
                if (eventsFragment == null) {
                    eventsFragment = EventsFragment()
                }
                showFragment(eventsFragment, addFragment, searchFragment)
                highlightToolbarIcon(view.id)
            }
        }
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, and the views must
     * exist before listeners are bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        presenter = HomePresenterImpl(this)
        initViews()
        bindClickListeners()
    }

    // Back must be pressed twice within the interval to leave the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press shows a tip and starts the interval. A second press within
            // AppConstants.delayMillis sends the logout broadcast.
            if (System.currentTimeMillis() - lastBackPressTime > AppConstants.INSTANCE.delayMillis) {
                ToastUtils.show(this, R.string.exit_tip)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                AppHelper.sendLogoutBroadcast(this)
            }
            // Returning true consumes every back press, so the activity is never finished by the
            // default back handling. Other keys return false.
            return true
        }
        return false
    }
}
