/*
 * Robolectric tests of the chat screen against a server reached through ServerTestBase's post and
 * waitFor. They cover name sign-up, sending, polling for other users' messages, deleting, and how
 * polling behaves across pause and resume. Helpers render list rows through the adapter, answer
 * the name prompt, and sign users up by posting to the server directly. Tests either go through
 * the prompt or write a signed-up userid into the "preferences" store before building the
 * activity.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavik.app.textypro.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatBoxTest extends ServerTestBase {
    static View row(ChatBox chat, int position) {
        ListView list = chat.findViewById(R.id.frankListView);
        // Builds a fresh row from the adapter rather than reading laid-out children of the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the latest dialog is the name prompt, types into its edit field and presses the
     * positive button.
     */
    static void answerName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Enter your name to continue", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    static String signUp(String name) throws Exception {
        // The name goes into the form body unencoded; the id is read from the first element of the
        // reply's result array.
        return new JSONObject(post("uploaduser.php", "name=" + name)).getJSONArray("result").getJSONObject(0).getString("userid");
    }

    @Test
    public void asksANameSignsUpAndShowsOwnAndOthersMessages() throws Exception {
        ChatBox chat = Robolectric.buildActivity(ChatBox.class).setup().get();
        // A blank name must not be accepted; the prompt stays open for another try.
        answerName(" ");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        answerName("ann");
        String prefs = "preferences";
        // Sign-up finishes asynchronously, and the stored userid shows that it is done; after
        // that, the prompt must be gone.
        waitFor(() -> !chat.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("userid", "").isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) chat.findViewById(R.id.chat_ip)).setText("50% off & \"more\"");
        chat.findViewById(R.id.chat_send_btn).performClick();
        ListView list = chat.findViewById(R.id.frankListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View own = row(chat, 0);
        assertEquals("50% off & \"more\"", text(own, R.id.chata_msg));
        assertEquals("ann", text(own, R.id.chata_name));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) own.findViewById(R.id.chata_name).getLayoutParams();
        // A non-zero rule means the name is aligned right, which marks the user's own message.
        assertNotEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        // bob posts straight to the server, bypassing the app, so only polling can bring the
        // message in.
        post("uploadchat.php", "userid=" + signUp("bob") + "&msg=hello");
        // Moves the main looper clock forward three seconds so a delayed poll posted on it can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> list.getAdapter().getCount() == 2);
        View others = row(chat, 1);
        assertEquals("bob", text(others, R.id.chata_name));
        assertEquals("hello", text(others, R.id.chata_msg));
        params = (RelativeLayout.LayoutParams) others.findViewById(R.id.chata_name).getLayoutParams();
        // Zero means no right alignment, so the row is shown as another user's message.
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void deletesOneMessageThenAllAndTheyStayDeleted() throws Exception {
        String bob = signUp("bob");
        // Three messages from bob exist before ann's screen opens, so the first load shows all
        // three.
        for (String msg : new String[]{"one", "two", "three"}) post("uploadchat.php", "userid=" + bob + "&msg=" + msg);
        // commit writes synchronously, so the id is in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("userid", signUp("ann")).commit();
        ChatBox chat = Robolectric.buildActivity(ChatBox.class).setup().get();
        ListView list = chat.findViewById(R.id.frankListView);
        waitFor(() -> list.getAdapter().getCount() == 3);

        // Deletes the middle message; the confirm dialog's positive button carries out the delete.
        row(chat, 1).findViewById(R.id.chat_adaptor_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(2, list.getAdapter().getCount());
        // The list closes the gap, and "three" moves up to position 1.
        assertEquals("three", text(row(chat, 1), R.id.chata_msg));
        // A second instance reloads from scratch and must still show two, so the delete outlives
        // the in-memory list.
        ChatBox reopened = Robolectric.buildActivity(ChatBox.class).setup().get();
        assertEquals(2, ((ListView) reopened.findViewById(R.id.frankListView)).getAdapter().getCount());

        chat.findViewById(R.id.chatbox_btn_deleteall).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Delete-all empties the list at once, with no wait on the server.
        assertEquals(0, list.getAdapter().getCount());
        // A message posted after delete-all still arrives, so clearing hides only older messages
        // and polling goes on.
        post("uploadchat.php", "userid=" + bob + "&msg=four");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("four", text(row(chat, 0), R.id.chata_msg));
    }

    @Test
    public void aPollStillRunningWhenTheScreenPausesSchedulesNoOther() throws Exception {
        String bob = signUp("bob");
        post("uploadchat.php", "userid=" + bob + "&msg=one");
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("userid", signUp("ann")).commit();
        ActivityController<ChatBox> controller = Robolectric.buildActivity(ChatBox.class).setup();
        ChatBox chat = controller.get();
        ListView list = chat.findViewById(R.id.frankListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        post("uploadchat.php", "userid=" + bob + "&msg=two");
        // Starts a poll by hand that is still running when the screen pauses.
        chat.runnable.run();
        controller.pause();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // When that poll finishes after onPause, it must not schedule another one.
        assertFalse(chat.handler.hasCallbacks(chat.runnable));
        controller.resume();
        // Resuming is what schedules polling again.
        assertTrue(chat.handler.hasCallbacks(chat.runnable));
    }
}
