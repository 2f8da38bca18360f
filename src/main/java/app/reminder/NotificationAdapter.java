/*
 * Binds reminders to rows inflated from item_notification. onCreateViewHolder inflates a row, the
 * holder looks up its four text views once, and onBindViewHolder fills them from the item at that
 * position and wires the row's delete control to deleteListener. The list is held by reference, so
 * a caller that changes it must notify the adapter itself.
 */
package app.reminder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsatix.bankbalancecheck.R;

import java.util.List;

/**
 * Shows each reminder's title, date and time, with a delete control that reports the row's current
 * position to deleteListener.
 */
public final class NotificationAdapter
        extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * The caller's own list, read afresh on every count and bind.
     */
    public List<NotificationFragment.NotificationItem> items;
    /**
     * Assigned by the owner after construction, and it must be set before any delete control is
     * tapped.
     */
    public NotificationDeleteListener deleteListener;

    public NotificationAdapter(List<NotificationFragment.NotificationItem> items) {
        this.items = items;
    }

    /**
     * Holds the row's views so that binding does not search the layout again.
     */
    public static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView date;
        public final TextView time;
        public final TextView delete;

        public NotificationViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.notification_title);
            date = view.findViewById(R.id.notification_date);
            time = view.findViewById(R.id.notification_time);
            delete = view.findViewById(R.id.notification_delete);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationFragment.NotificationItem item = items.get(position);
        holder.title.setText(item.title);
        holder.date.setText(item.date);
        holder.time.setText(item.time);
        // The position is read at click time, as rows above may have been removed since binding.
        holder.delete.setOnClickListener(
                view -> deleteListener.onDelete(holder.getBindingAdapterPosition()));
    }
}
