package app.notes;

import android.view.View;

/**
 * Reports the note's id, not its list position, to the adapter's listener.
 */
public final class NoteClickListener implements View.OnClickListener {
    public final NotesAdapter adapter;
    public final int position;

    public NoteClickListener(NotesAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so it must be set before any card is tapped or this
        // throws.
        // Position is captured at bind time; a list changed without rebinding can make it stale or
        // out of range.
        adapter.listener.onItemClick(adapter.notes.get(position).id);
    }
}
