/*
 * Robolectric tests for DoctorListActivity in its two modes, chosen by the isMyDoctor extra. In
 * pick mode, doctors are added, found by pinyin, renamed and returned as the activity's result. In
 * my-doctors mode they are deleted after confirmation. Loading and reloading the list happen
 * asynchronously, so the helpers wait for a new adapter instance before the tests read rows
 * through names.
 */
package com.ixvevio.studymedicine.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.other.widget.IndexableSideBar;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.DoctorDAO;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.model.Doctor;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorListActivityTest {
    private DoctorDAO dao;

    @Before
    public void signIn() {
        User user = new User();
        user.setLoginId("21");
        UserContent content = new UserContent();
        content.setContent(user);
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        dao = MedicalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext()).getDoctorDAO();
    }

    @After
    public void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    /**
     * The list loads asynchronously; returning only once an adapter is set lets callers read rows
     * right away.
     */
    private static DoctorListActivity open(boolean myDoctors) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class)
                .putExtra(AppConstants.INSTANCE.getIsMyDoctorKey(), myDoctors);
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        OnServer.until(() -> list.getDoctorList().getAdapter() != null);
        return list;
    }

    private static List<String> names(DoctorListActivity list) {
        ListAdapter adapter = list.getDoctorList().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((Doctor) adapter.getItem(i)).getDoctorName());
        return names;
    }

    // confirms the open dialog, with the name typed in when it asks for one, and waits for the reload
    private static void confirm(DoctorListActivity list, String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (name != null) ((EditText) dialog.findViewById(R.id.doctor_add_input)).setText(name);
        // The adapter in place before the click is kept so the wait below can tell when the reload
        // has put in a new adapter; a reload that only changed the old adapter would never end the
        // wait.
        ListAdapter before = list.getDoctorList().getAdapter();
        dialog.findViewById(R.id.common_dialog_btn_confirm).performClick();
        OnServer.until(() -> list.getDoctorList().getAdapter() != before);
    }

    private static void longPress(DoctorListActivity list, int position) {
        ListView view = list.getDoctorList();
        // The listener is called directly with a null view, so it must work from the position
        // alone.
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, 0);
    }

    @Test
    public void doctorsAreAddedFoundByPinyinRenamedAndPicked() throws Exception {
        DoctorListActivity list = open(false);
        for (String name : new String[]{"张三", "李四", "Adams"}) {
            list.findViewById(R.id.btn_add_person).performClick();
            confirm(list, name);
        }
        // The order follows sort letters, A, then L for 李四, then Z for 张三, not the order in which
        // the names were added.
        assertEquals(Arrays.asList("Adams", "李四", "张三"), names(list));

        list.findViewById(R.id.doctor_name_search_hint_layout).performClick();
        ((EditText) list.findViewById(R.id.doctor_name_search_input)).setText("zhang");
        assertEquals(Arrays.asList("张三"), names(list));
        // A doctor with a null name is neither matched nor a cause of failure; only the pinyin
        // match is counted.
        assertEquals(1, list.getPresenter().filterDoctors("zhang",
                new ArrayList<>(Arrays.asList(new Doctor("1", "张三"), new Doctor("2", null)))).size());

        // The list is still filtered to the single pinyin match, so position 0 is 张三, the doctor
        // that is renamed here.
        longPress(list, 0);
        confirm(list, "张伟");
        // After the rename the reload shows the full list again, with the renamed doctor still
        // sorted under Z.
        assertEquals(Arrays.asList("Adams", "李四", "张伟"), names(list));

        // Position 2 is 张伟, so the result carries that name and an id whose stored row has the
        // same name.
        shadowOf(list.getDoctorList()).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("张伟", picked.getStringExtra(AppConstants.INSTANCE.getDoctorNameKey()));
        String id = picked.getStringExtra(AppConstants.INSTANCE.getDoctorIdKey());
        assertEquals("张伟", dao.getDoctor(id).getTEACHER_NAME());
    }

    @Test
    public void searchingBeforeTheListHasLoaded() throws Exception {
        // Only create() runs, so the list has not loaded; the test passes if opening and
        // cancelling the search does not throw and the load still sets an adapter.
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class).create().get();
        list.findViewById(R.id.doctor_name_search_hint_layout).performClick();
        list.findViewById(R.id.btn_cancel).performClick();
        OnServer.until(() -> list.getDoctorList().getAdapter() != null);
    }

    @Test
    public void myDoctorsAreDeletedAfterConfirming() throws Exception {
        dao.addDoctor(new DoctorInfoTable("Adams"));
        dao.addDoctor(new DoctorInfoTable("Baker"));
        DoctorListActivity list = open(true);
        // In my-doctors mode rows have no click listener, so a doctor cannot be picked from this
        // list.
        assertNull(list.getDoctorList().getOnItemClickListener());

        longPress(list, 0);
        // The delete dialog has no name field, so null skips typing and only the confirm button is
        // clicked.
        confirm(list, null);
        assertEquals(Arrays.asList("Baker"), names(list));
        assertEquals(list.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortLettersComeFromPinyinAndTheSideBarJumpsToThem() throws Exception {
        // Thirty "Adams" rows sort ahead of the Z row, which puts 张三 at index 30 and far enough
        // down that jumping to Z must scroll.
        for (int i = 10; i < 40; i++) dao.addDoctor(new DoctorInfoTable("Adams " + i));
        dao.addDoctor(new DoctorInfoTable("张三"));
        DoctorListActivity list = open(true);
        // The assertions read the letters in input order: Z for a Chinese name by its pinyin, L
        // for a lowercase Latin name, and "#" for a name starting with a digit.
        List<Doctor> sorted = list.getPresenter().addSortLetters(new ArrayList<>(Arrays.asList(
                new Doctor("1", "张三"), new Doctor("2", "lee"), new Doctor("3", "3号"))));
        assertEquals("Z", sorted.get(0).getSortLetters());
        assertEquals("L", sorted.get(1).getSortLetters());
        assertEquals("#", sorted.get(2).getSortLetters());

        // The main looper is run so layout is done and the side bar has a real height before a
        // touch point is computed from it.
        ShadowLooper.idleMainLooper();
        IndexableSideBar sideBar = list.findViewById(R.id.doctor_list_sidebar);
        // The y coordinate is the middle of the 26th of 27 equal slices of the bar's height, which
        // the test expects to select Z.
        float zRow = sideBar.getHeight() * 25.5f / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, zRow, 0));
        assertEquals("Z", ((TextView) list.findViewById(R.id.doctor_select_dialog)).getText().toString());
        // The jump to the Z section is posted, so the looper runs again before the scroll position
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(list.getDoctorList().getFirstVisiblePosition() > 0);
        assertEquals("张三", names(list).get(30));
    }
}
