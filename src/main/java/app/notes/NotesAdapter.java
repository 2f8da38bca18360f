/*
 * Shows each Note as a card in a RecyclerView. onCreateViewHolder inflates the item layout.
 * onBindViewHolder fills in the title, description, time, color, image and link for position i.
 * NoteViewHolder keeps no view references, so every bind looks each view up again. The list comes
 * in through setNotes. A tap on a card goes through a NoteClickListener built with this adapter
 * and the position, which passes the note's id to the OnNoteClickListener field.
 */
package app.notes;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solsatix.bankbalancecheck.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import model.Note;

public final class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
    /**
     * Read only when a card is tapped, not when cards are bound.
     */
    public OnNoteClickListener listener;
    /**
     * Starts empty, so the adapter shows zero items until setNotes is called.
     */
    public ArrayList<Note> notes = new ArrayList<>();

    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        public NoteViewHolder(View view) {
            super(view);
        }
    }

    public interface OnNoteClickListener {
        void onItemClick(int i);
    }

    @Override
    public final int getItemCount() {
        return this.notes.size();
    }

    /**
     * Keeps the caller's list as it is, so it must really be an ArrayList or the cast throws.
     * Nothing is notified here, so the caller must notify the adapter before the new notes show.
     */
    public final void setNotes(List<Note> list) {
        this.notes = (ArrayList) list;
    }

    @Override
    public final NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets RecyclerView attach the row itself; true would add it to the parent
        // twice.
        View inflate =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_notes, viewGroup, false);
        return new NoteViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(NoteViewHolder noteViewHolder, int i) {
        ((TextView) noteViewHolder.itemView.findViewById(R.id.tvTitle)).setText(
                this.notes.get(i).title);
        ((TextView) noteViewHolder.itemView.findViewById(R.id.tvDesc)).setText(
                this.notes.get(i).description);
        ((TextView) noteViewHolder.itemView.findViewById(R.id.tvDateTime)).setText(
                this.notes.get(i).dateTime);
        // A null color falls back to the default note color resource, while any non-null value
        // must be a color string that Color.parseColor accepts or binding throws.
        if (this.notes.get(i).color != null) {
            ((CardView) noteViewHolder.itemView.findViewById(R.id.cardView)).setCardBackgroundColor(
                    Color.parseColor(this.notes.get(i).color));
        } else {
            ((CardView) noteViewHolder.itemView.findViewById(R.id.cardView)).setCardBackgroundColor(
                    ContextCompat.getColor(noteViewHolder.itemView.getContext(), R.color.noteDefault));
        }
        // Rows are recycled, so each branch must set visibility itself. Otherwise a card keeps the
        // image state of the note it showed before. If decodeFile cannot read the path it returns
        // null, and the view stays visible but empty.
        if (this.notes.get(i).imagePath != null) {
            ((RoundedImageView) noteViewHolder.itemView.findViewById(R.id.imgNote)).setImageBitmap(
                    BitmapFactory.decodeFile(this.notes.get(i).imagePath));
            noteViewHolder.itemView.findViewById(R.id.imgNote).setVisibility(
                    View.VISIBLE);
        } else {
            noteViewHolder.itemView.findViewById(R.id.imgNote).setVisibility(
                    View.GONE);
        }
        // Only an empty link hides the view; a null link still takes the visible branch.
        if (!"".equals(this.notes.get(i).webLink)) {
            ((TextView) noteViewHolder.itemView.findViewById(R.id.tvWebLink)).setText(
                    this.notes.get(i).webLink);
            noteViewHolder.itemView.findViewById(R.id.tvWebLink).setVisibility(
                    View.VISIBLE);
        } else {
            noteViewHolder.itemView.findViewById(R.id.tvWebLink).setVisibility(
                    View.GONE);
        }
        // A new listener is made on every bind, so it carries the position of the latest bind.
        noteViewHolder.itemView.findViewById(R.id.cardView).setOnClickListener(
                new NoteClickListener(this, i));
    }
}
