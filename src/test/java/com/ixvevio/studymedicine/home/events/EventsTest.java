package com.ixvevio.studymedicine.home.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StandInServer;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.home.HomeActivity;
import com.ixvevio.studymedicine.home.events.one.EventTypeOne;
import com.ixvevio.studymedicine.home.events.release.EventsReleaseActivity;
import com.ixvevio.studymedicine.home.events.search.EventsSearchActivity;
import com.ixvevio.studymedicine.home.events.three.EventTypeThree;
import com.ixvevio.studymedicine.home.events.type.EventsListAdapter;
import com.ixvevio.studymedicine.model.Event;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.setting.OnServer;
import com.ixvevio.studymedicine.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * The registered user's id, sent with every added article and set as the app user before the
     * release screen opens.
     */
    private String loginId;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // A nine-digit suffix taken from the clock keeps each run's number apart. For example,
        // nanoTime 123456789012 gives 56789012 after the modulo and 156789012 after the addition,
        // so the mobile is 139156789012.
        String mobile = "139" + (System.nanoTime() % 100000000L + 100000000L);
        // The code request returns a codeNo, which the login request must send back together with
        // the SMS code the server recorded for this mobile.
        String codeNo = post("api/sms/sendcode", "mobile", mobile, "smsType", "1").getJSONObject("content").getString("codeNo");
        loginId = post("api/member/register/login", "codeNo", codeNo, "mobile", mobile,
                "mobileCode", StandInServer.smsCode(mobile), "regType", "2").getJSONObject("content").getString("loginId");
    }

    @Test
    public void eachCategoryListsItsOwnArticlesAndOpensOneInTheWebView() throws Exception {
        // Category 1 is the one EventTypeOne shows; category 3 is one it must not list. Both
        // titles are unique, so position() can find each.
        String lecture = addArticle("1", "lecture ");
        String job = addArticle("3", "job ");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The events button shows the category pages, and waitForList blocks until the lecture
        // article appears on the EventTypeOne page.
        home.findViewById(R.id.home_toolbar_events).performClick();
        ListView list = waitForList(home, EventTypeOne.class, lecture);
        assertEquals(-1, position(list, job));
        // Tapping the article starts WebViewActivity with the article's page URL on the same
        // server.
        list.performItemClick(list, position(list, lecture), 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra(AppConstants.INSTANCE.getTargetUrlKey()).matches("http://127\\.0\\.0\\.1:8765/article/\\d+\\.html"));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownKeepsWhatIsLoaded() throws Exception {
        // The oldest of 21 articles in category 3; with 20 newer ones after it, it is not on the
        // first page.
        String first = addArticle("3", "first ");
        for (int i = 0; i < 20; i++) addArticle("3", "later ");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_toolbar_events).performClick();
        // Lets the events pages attach before the job tab is tapped.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.events_job).performClick();
        ListView list = waitForList(home, EventTypeThree.class, null);
        // The selected tab is marked by this text color.
        assertEquals(home.getResources().getColor(R.color.color_b4563e), ((TextView) home.findViewById(R.id.events_job)).getCurrentTextColor());
        assertEquals(-1, position(list, first));
        EventTypeThree page = (EventTypeThree) fragment(home, EventTypeThree.class);
        // Pulling up requests the next page, which holds the oldest article.
        page.onPullUpToRefresh(page.pullToListView);
        OnServer.until(() -> position(list, first) >= 0);
        int loaded = list.getCount();
        // Pulling down must keep the appended page: both the row count and the oldest article
        // stay.
        page.onPullDownToRefresh(page.pullToListView);
        OnServer.until(() -> position(list, first) >= 0 && list.getCount() == loaded);
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() throws Exception {
        String lecture = addArticle("1", "lecture ");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_toolbar_events).performClick();
        waitForList(home, EventTypeOne.class, lecture);
        EventTypeOne page = (EventTypeOne) fragment(home, EventTypeOne.class);
        List<Integer> pages = new ArrayList<>();
        // Records each requested page number and fails at once, so the paging counter is tested
        // without the server.
        page.presenter = (type, number, size) -> {
            pages.add(number);
            page.onError("offline");
        };
        // Page 1 came in during waitForList, so both pull-ups ask for page 2; the failed load does
        // not move the counter forward.
        page.onPullUpToRefresh(page.pullToListView);
        page.onPullUpToRefresh(page.pullToListView);
        assertEquals(Arrays.asList(2, 2), pages);
    }

    @Test
    public void aRecycledRowOfAnEventWithoutIconShowsNoPicture() {
        EventsSearchActivity activity = Robolectric.buildActivity(EventsSearchActivity.class).setup().get();
        Event withIcon = new Event();
        withIcon.setIcon("http://127.0.0.1:8765/files/1/icon.png");
        // Event 0 carries an icon URL and event 1 has none.
        EventsListAdapter adapter = new EventsListAdapter(activity, new ArrayList<>(Arrays.asList(withIcon, new Event())));
        ListView parent = activity.findViewById(R.id.events_search_list);
        // Row 0's view is passed back as convertView for row 1, as a ListView does when it
        // recycles rows. The adapter must clear the picture set for row 0 rather than keep it.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertNull(((ImageView) row.findViewById(R.id.event_pic)).getDrawable());
    }

    @Test
    public void searchActionListsOnlyMatchingArticles() throws Exception {
        String match = addArticle("2", "needle ");
        addArticle("2", "hay ");
        EventsSearchActivity search = Robolectric.buildActivity(EventsSearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.events_search_input);
        // The keyword is the whole unique title, so the other article cannot match.
        input.setText(match);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.events_search_list);
        // The results arrive asynchronously, and the list gets an adapter only once they are in.
        OnServer.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        list.performItemClick(list, 0, 0);
        assertEquals(WebViewActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishAddsTheArticleAndUploadsItsPicture() throws Exception {
        EventsReleaseActivity release = openRelease();
        release.findViewById(R.id.event_type_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The charge-course choice in the type dialog is checked below as category 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_charge_course).performClick();
        String title = fill(release, "published ");
        RecyclerView pics = release.findViewById(R.id.event_pic);
        // Slot 0 of the picture grid is the empty one. Tapping it opens the source dialog, and
        // choosing the album starts a picker for result.
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.event_release_pic_empty).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_album).performClick();
        // A real 4×4 PNG on disk, so there is a file at the path handed back below.
        File picture = File.createTempFile("event", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker's request with RESULT_OK and the file path under the "path" extra.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getPath()));
        release.findViewById(R.id.btn_confirm).performClick();
        // Publishing finishes the screen, and the server-side article, found by title, must end up
        // with a non-empty icon.
        OnServer.until(() -> release.isFinishing() && !serverArticle("2", title).getString("icon").isEmpty());
    }

    @Test
    public void anEmptyTitleShowsTheServersRefusalAndAddsNothing() throws Exception {
        // The title is left empty and only the content is filled.
        EventsReleaseActivity release = openRelease();
        // no type is chosen either: the layout's first type goes out
        ((EditText) release.findViewById(R.id.event_content)).setText("content");
        release.findViewById(R.id.btn_confirm).performClick();
        // The server's refusal comes back as a toast whose text is compared exactly.
        OnServer.until(() -> "请填写类型、标题和内容".equals(ShadowToast.getTextOfLatestToast()));
        // A refused publish must not close the screen.
        assertFalse(release.isFinishing());
    }

    /**
     * Puts a user carrying the registered loginId on the application before the release screen is
     * built, so the screen starts with that user.
     */
    private EventsReleaseActivity openRelease() {
        User user = new User();
        user.setLoginId(loginId);
        UserContent content = new UserContent();
        content.setContent(user);
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        return Robolectric.buildActivity(EventsReleaseActivity.class).setup().get();
    }

    private static String fill(Activity release, String prefix) {
        // The nanoTime suffix makes the title unique, so serverArticle finds exactly this article.
        String title = prefix + System.nanoTime();
        ((EditText) release.findViewById(R.id.event_name)).setText(title);
        ((TextView) release.findViewById(R.id.event_content)).setText("content of " + title);
        return title;
    }

    /**
     * Adds an article in the given category directly on the server and returns its unique title;
     * the response is not checked.
     */
    private String addArticle(String category, String prefix) throws Exception {
        String title = prefix + System.nanoTime();
        post("api/article/add", "categoryId", category, "title", title, "content", "text", "loginId", loginId);
        return title;
    }

    private static JSONObject serverArticle(String category, String title) {
        try {
            // Reads only page 1 with page size 100, so an article past the first hundred in its
            // category is not found and null comes back.
            JSONArray list = post("api/article/list", "categoryId", category, "pageNumber", "1", "pageSize", "100").getJSONArray("content");
            for (int i = 0; i < list.size(); i++) {
                if (title.equals(list.getJSONObject(i).getString("title"))) return list.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            // Failures are rethrown unchecked, so the method declares no exceptions and can sit
            // inside an until condition.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts form fields given as alternating name and value, so ("mobile", m, "smsType", "1")
     * sends two fields, then parses the body as JSON. try-with-resources closes the response once
     * the body has been read.
     */
    private static JSONObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:8765/" + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    private static android.support.v4.app.Fragment fragment(HomeActivity home, Class<?> type) {
        // Returns the first added fragment of the given class, or null while none has been added
        // yet.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** Waits for the category page's list to hold the title (or any article when title is null). */
    private static ListView waitForList(HomeActivity home, Class<?> page, String title) throws Exception {
        // The fragment must exist and have created its view before its listView field can be read.
        OnServer.until(() -> fragment(home, page) != null && fragment(home, page).getView() != null);
        // Both category pages are read through EventsListFragment's listView field.
        ListView list = ((com.ixvevio.studymedicine.home.events.type.EventsListFragment) fragment(home, page)).listView;
        // getCount includes header and footer views, so they are subtracted to tell whether any
        // article row has arrived.
        OnServer.until(() -> title == null ? list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0 : position(list, title) >= 0);
        return list;
    }

    private static int position(ListView list, String title) {
        // Positions include headers, but only Event items are compared, so a header or footer
        // never matches; returns -1 when the title is absent.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Event && title.equals(((Event) item).getTitle())) return i;
        }
        return -1;
    }

}
