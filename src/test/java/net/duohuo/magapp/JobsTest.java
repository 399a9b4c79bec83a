/*
 * Robolectric tests of the AI comment suggestion view and the content statement dialog, run
 * against a local backend server. setUp points Net.base at that server and inflates a fresh view;
 * load and showDialog start the asynchronous fetch and then pump the main looper until its answer
 * arrives, and rows reads what is on screen. System properties let example run with another data
 * file, type, id or statement.
 */
package net.duohuo.magapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import net.duohuo.core.net.Net;
import net.duohuo.magappx.circle.show.view.ContentStatementDialog;
import net.duohuo.magappx.common.comp.comment.AiCommentDataView;
import net.duohuo.magappx.common.comp.comment.AiCommentDataView.AiCommentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Static so one server is started per test run and shared by all tests, while each test still
     * gets its own view.
     */
    static String backend;
    AiCommentDataView view;
    ViewGroup box;
    List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        if (backend == null) {
            backend = Backend.start(System.getProperty("data", "stubs/backend/backend.json"));
        }
        // Reset before every test because a test may point Net.base at a port with no server.
        Net.base = backend;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AiCommentDataView(activity, View.inflate(activity, R.layout.view_ai_comment, null));
        box = (ViewGroup) view.getRootView();
    }

    void await(BooleanSupplier condition) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, running posted main-thread tasks
        // each round so Net's posted callback can fire; on timeout it returns quietly and leaves
        // failure to the assertions.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Shown rows; a statement after its check's visibility: 0 VISIBLE, 4 INVISIBLE. */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        // A hidden box yields no rows, so an empty or failed answer reads as an empty list; rows
        // without a check icon are plain suggestion texts.
        for (int i = 0; box.getVisibility() == View.VISIBLE && i < box.getChildCount(); i++) {
            View row = box.getChildAt(i), check = row.findViewById(R.id.check_icon);
            rows.add(check == null ? "" + ((TextView) row).getText()
                    : check.getVisibility() + " " + ((TextView) row.findViewById(R.id.content)).getText());
        }
        return rows;
    }

    void load(int type, String id) throws Exception {
        // The wait ends once the callback adds one more entry to got, or after the await limit
        // when the load reports nothing.
        int loads = got.size() + 1;
        AiCommentDataView.loadAiComment(view, new AiCommentType(type, id), got::add);
        await(() -> got.size() == loads);
        System.out.println("shown " + rows());
    }

    ContentStatementDialog showDialog(String id, ContentStatementDialog.CheckCallback callback) throws Exception {
        ContentStatementDialog dialog = new ContentStatementDialog(view.getContext(), id, callback);
        dialog.show();
        // From here on rows reads the dialog's statement list rather than the suggestion box.
        box = dialog.findViewById(R.id.statement_box);
        await(() -> box.getChildCount() > 0);
        System.out.println("statements " + rows());
        return dialog;
    }

    @Test
    public void example() throws Exception {
        view.setAiCommentCallback(comment -> System.out.println("tapped " + comment));
        load(Integer.getInteger("type", 2), System.getProperty("id", "2001"));
        // Guarded because the chosen type and id may give no suggestions.
        if (box.getChildCount() > 0) {
            box.getChildAt(0).performClick();
        }
        ContentStatementDialog dialog = showDialog(System.getProperty("statement", "2"),
                (name, id) -> System.out.println("chosen " + name + ", " + id));
        box.getChildAt(0).performClick();
        System.out.println("closed " + !dialog.isShowing());
    }

    @Test
    public void showsEachTypesSuggestionsButNoEmptyUnknownOrFailedAnswer() throws Exception {
        load(9, "1001");
        load(1, null);
        // With nothing listening on this port the request fails, so the view gets a Result without
        // JSON.
        Net.base = "http://127.0.0.1:1"; // no server
        load(2, "2001");
        Net.base = backend;
        // The id is encoded as "a+b%26c" and decoded whole by the backend; since it is unknown
        // there, the answer carries an empty data list.
        load(2, "a b&c");
        // Type 9, the null id and the failed request add nothing to got.
        assertEquals(List.of(List.of()), got); // the empty answer alone is saved
        assertEquals(List.of(), rows());
        load(1, "1+1"); // sent as 1%2B1
        assertEquals("Good to know", rows().get(1));
        load(2, "2001");
        load(3, "3001");
        load(3, "none");
        assertEquals(List.of("What a show", "Watched twice"), rows()); // replaced, not appended
    }

    @Test
    public void tapHandsRowTextToCallback() throws Exception {
        load(2, "2001");
        view.setAiCommentCallback(got::add);
        // got already holds the loaded list at index 0, so the text of the tapped second row lands
        // at index 1.
        box.getChildAt(1).performClick();
        assertEquals("Where is it?", got.get(1));
    }

    @Test
    public void dialogChecksCurrentStatementAndReportsTap() throws Exception {
        ContentStatementDialog dialog = showDialog("2", (name, id) -> got.add(name + id));
        // Only the entry whose id matches "2" has a visible check icon.
        assertEquals(List.of("4 Original", "0 AI-generated", "4 Reposted", "4 Other"), rows());
        box.getChildAt(2).performClick();
        // The callback gets the tapped entry's name and id, joined here, and the dialog dismisses
        // itself afterwards.
        assertEquals(List.of("Reposted3"), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tapWithoutCallbackKeepsDialogOpenUntilCloseIcon() throws Exception {
        ContentStatementDialog dialog = showDialog("1", null);
        // With a null callback a tap leaves the dialog open.
        box.getChildAt(0).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.icon_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
