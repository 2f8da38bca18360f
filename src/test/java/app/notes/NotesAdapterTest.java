/*
 * Checks NotesAdapter under Robolectric by binding two notes into a RecyclerView inside a visible
 * activity. One note has a color, an image and a link, and the other has none of them. The test
 * then reads the text, the card color and the image and link visibility of both rows, and checks
 * that a tap on the second card reports that note's id.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsatix.bankbalancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import model.Note;

/** The notes list as its caller feeds it. */
@RunWith(RobolectricTestRunner.class)
public class NotesAdapterTest {

    /**
     * The text fields are derived from id, and dateTime is well formed only for single-digit ids:
     * 7 gives "2030-01-07 10:00".
     */
    static Note note(int id, String color, String imagePath, String webLink) {
        Note note = new Note();
        note.id = id;
        note.title = "Title " + id;
        note.description = "Text " + id;
        note.dateTime = "2030-01-0" + id + " 10:00";
        note.color = color;
        note.imagePath = imagePath;
        note.webLink = webLink;
        return note;
    }

    @Test
    public void cardsShowNotesAndReportTappedId() throws Exception {
        // Writes a real 4x4 PNG to disk so that the note's image path points at a file that can be
        // decoded.
        File image = File.createTempFile("note", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Note> notes = new ArrayList<>();
        notes.add(note(7, "#FF0000", image.getPath(), "https://example.org"));
        // Null color, null image and an empty link make up the case in which the adapter must fall
        // back to its defaults.
        notes.add(note(3, null, null, ""));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NotesAdapter adapter = new NotesAdapter();
        adapter.setNotes(notes);
        // The one-element array lets the lambda record the id it receives, and -1 means no tap
        // yet.
        int[] tapped = {-1};
        adapter.listener = id -> tapped[0] = id;
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs pending main-looper work so that the rows are laid out before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.getChildAt(0);
        assertEquals("Title 7", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Text 7", ((TextView) first.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("2030-01-07 10:00",
                ((TextView) first.findViewById(R.id.tvDateTime)).getText().toString());
        // "#FF0000" parses to Color.RED.
        assertEquals(Color.RED, ((CardView) first.findViewById(R.id.cardView))
                .getCardBackgroundColor().getDefaultColor());
        ImageView imageView = first.findViewById(R.id.imgNote);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        assertNotNull(imageView.getDrawable());
        TextView link = first.findViewById(R.id.tvWebLink);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("https://example.org", link.getText().toString());

        View second = list.getChildAt(1);
        // A null color falls back to the noteDefault color resource.
        assertEquals(activity.getColor(R.color.noteDefault), ((CardView) second
                .findViewById(R.id.cardView)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, second.findViewById(R.id.imgNote).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tvWebLink).getVisibility());

        second.findViewById(R.id.cardView).performClick();
        // The listener receives the note's id, 3, not the row position, 1.
        assertEquals(3, tapped[0]);
    }
}
