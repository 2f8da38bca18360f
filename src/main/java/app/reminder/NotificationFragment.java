/*
 * Keeps a list of reminders, stores it in shared preferences as Gson JSON, shows it through
 * NotificationAdapter and turns each new entry into an exact alarm. onCreateView loads and sorts
 * the list, registers a broadcast receiver and wires up the add button and the delete listener.
 * checkExactAlarmAndShow checks the exact-alarm permission before opening the add dialog.
 * saveReminder appends the new item, saves the list and schedules a broadcast to
 * NotificationReceiver. The list, the adapter and selectedDate are shared state: the dialog sets
 * selectedDate, saveReminder reads it, and the receiver removes items through removeNotification,
 * which saves again.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsatix.bankbalancecheck.NotificationReceiver;
import com.solsatix.bankbalancecheck.R;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class NotificationFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public ImageView addButton;  // Declare addButton as a class-level variable
    public NotificationAdapter adapter;
    /**
     * The same list object is given to the adapter, so changes here show once the adapter is
     * notified. Assigning a new list would leave the adapter holding the old one.
     */
    public List<NotificationItem> notifications;
    /**
     * Holds the picked day as yyyy-MM-dd text. saveReminder joins it with the time text, so it
     * must keep the date part of the pattern parsed there.
     */
    public String selectedDate;

    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get the id of the notification to remove
            int notificationId = intent.getIntExtra("notificationId", -1);

            // Remove the notification from the list and update the RecyclerView
            if (notificationId != -1) {
                // The id stays with its reminder through sorting and removals, so the reminder is
                // found by it; one that was deleted already matches nothing.
                for (int i = 0; i < notifications.size(); i++) {
                    if (notifications.get(i).id == notificationId) {
                        removeNotification(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        recyclerView = view.findViewById(R.id.fragment_list_notification);
        addButton = view.findViewById(R.id.add_notification); // Assign the global addButton variable
        notifications = new ArrayList<>();
        // The preferences name and the key below must match the ones in saveNotifications, or
        // saved reminders are never read back.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("notifications_prefs", Context.MODE_PRIVATE);

        String notificationsJson = sharedPreferences.getString("key_notifications", null);
        // The TypeToken subclass keeps the element type, so Gson builds NotificationItem objects
        // rather than generic maps.
        Type type = new NotificationListToken().getType();
        // Gson returns null for a null string, which is the case when nothing has been saved yet;
        // the check below covers it.
        notifications = new Gson().fromJson(notificationsJson, type);

        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        // Registered here and unregistered in onDestroyView(), so each created view must be paired with one
        // teardown or the receiver is registered twice.
        requireContext().registerReceiver(notificationReceiver, new IntentFilter(
                "com.solsatix.bankbalancecheck.NOTIFICATION_TRIGGERED"), Context.RECEIVER_NOT_EXPORTED);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new NotificationAdapter(notifications);
        recyclerView.setAdapter(adapter);
        // The sort runs after the adapter is attached, so notifyDataSetChanged is needed for the
        // rows to show the sorted order.
        Collections.sort(notifications, new NotificationComparator());
        adapter.notifyDataSetChanged();
        // Set the add button click listener
        addButton.setOnClickListener(new AddClickListener(this));

        adapter.deleteListener = new NotificationDeleteListener(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Called before unregistering so the fragment's own teardown bookkeeping still runs.
        super.onDestroyView();
        // unregisterReceiver throws if the receiver is not registered, so this relies on
        // onCreateView having run for this view.
        requireContext().unregisterReceiver(notificationReceiver);
    }

    /**
     * Gson stores and reads these fields by name, so renaming one loses that value in lists
     * already saved.
     */
    public static final class NotificationItem {
        public String title;
        public String time;
        public String date;
        /**
         * The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
         */
        public int id;

        public NotificationItem(String title, String time, String date) {
            this.title = title;
            this.time = time;
            this.date = date;
            // The creation time tells reminders apart; it is also the request code of the alarm.
            this.id = (int) System.currentTimeMillis();
        }
    }

    /**
     * Builds the add-reminder dialog from a custom layout. The time text starts at now and
     * selectedDate at today, so saving without touching either still gives a usable date and time.
     * The listeners get the fragment and the views they need.
     */
    public final void showAddReminderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View dialogView = requireActivity().getLayoutInflater()
                .inflate(R.layout.notification_dialog_reminder, null);
        builder.setView(dialogView);

        // Initialize views
        EditText titleEditText = dialogView.findViewById(R.id.reminder_title);
        CalendarView calendarView = dialogView.findViewById(R.id.reminderCalenderView);
        TextView tvSelectedTime = dialogView.findViewById(R.id.tvSelectedTime);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        TextView tvSave = dialogView.findViewById(R.id.tvSave);

        calendarView.setDate(System.currentTimeMillis(), false,
                true);

        // Create the dialog
        AlertDialog dialog = builder.create();

        // Set default time to the current time
        Calendar currentTime = Calendar.getInstance();
        // Uses a 12-hour clock with an AM/PM marker in the default locale, so 19:05 shows as
        // "07:05 PM". saveReminder later parses this exact text.
        String currentTimeStr = new SimpleDateFormat("hh:mm a")
                .format(currentTime.getTime());
        tvSelectedTime.setText(currentTimeStr); // Default to current time

        calendarView.setDate(System.currentTimeMillis(), false,
                true);
        // Set default date to the current date
        Calendar currentDate = Calendar.getInstance();
        // Reset each time the dialog opens, so a day picked in an earlier dialog is not reused.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd")
                .format(currentDate.getTime()); // Default to current date

        calendarView
                .setOnDateChangeListener(new DateChangeListener(this));

        // Set click listener for time picker
        tvSelectedTime.setOnClickListener(new TimeClickListener(this, tvSelectedTime));
        tvCancel.setOnClickListener(new CancelClickListener(dialog));
        tvSave.setOnClickListener(
                new SaveClickListener(this, tvSelectedTime, titleEditText, dialog));

        // Show the dialog
        dialog.show();
    }

    /**
     * Out-of-range positions are ignored.
     */
    public final void removeNotification(int position) {
        // Checks the bounds before remove, which would otherwise throw.
        if (position >= 0 && position < notifications.size()) {
            notifications.remove(position);
            // The row is removed from the adapter before saving, so the view matches the list
            // right away.
            adapter.notifyItemRemoved(position);
            saveNotifications();
        }
    }

    public final void saveNotifications() {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("notifications_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Serialize the notifications list to JSON
        Gson gson = new Gson();
        // The whole list is written out each time, replacing the previous JSON.
        String notificationsJson = gson.toJson(notifications);

        editor.putString("key_notifications", notificationsJson);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

    }

    /**
     * An empty title shows an error and leaves the dialog open. Otherwise it adds the item,
     * refreshes the adapter, saves, and only then builds the channel and the alarm.
     */
    public static void saveReminder(NotificationFragment notificationFragment,
            TextView tvSelectedTime, EditText titleEditText,
            AlertDialog dialog) {
        Objects.requireNonNull(notificationFragment);
        String selectedTime = tvSelectedTime.getText().toString();
        String title = titleEditText.getText().toString().trim();
        // The title was trimmed, so a title made only of spaces is rejected too.
        if (title.isEmpty()) {
            titleEditText.setError("Please enter a title");
            return;
        } else {
            Log.e("Selected_DateWWWW", "Title: " + title + "Selected_Date: " + notificationFragment.selectedDate + " Selected_Time: " + selectedTime);
            // Add the reminder to the list
            notificationFragment.notifications.add(
                    new NotificationItem(title, selectedTime, notificationFragment.selectedDate));

            // This is the index of the item just added, read back to get its id.
            int position = notificationFragment.notifications.size() - 1;
            notificationFragment.adapter.notifyDataSetChanged();

            // Save notifications to SharedPreferences
            notificationFragment.saveNotifications();
            // The request code is the reminder's id, which no other reminder shares, so
            // FLAG_UPDATE_CURRENT never replaces another reminder's pending alarm.
            int requestCode =
                    notificationFragment.notifications.get(position).id;

            // Create a notification channel
            String channelId = "all_notifications";
            String channelName = "All Notifications";
            // Notification channels exist only from API 26 on. Below that no channel is made and
            // the id is still passed in the intent. Creating a channel that already exists is
            // allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Channel for all notifications");
                NotificationManager notificationManager =
                        notificationFragment.requireContext().getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            Intent intent = new Intent(notificationFragment.requireContext(), NotificationReceiver.class);
            intent.putExtra("title", title);
            intent.putExtra("channelId", channelId); // Pass the channel ID
            intent.putExtra("notificationId", requestCode);
            // From API 31 on, a PendingIntent must state its mutability, hence FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    notificationFragment.requireContext(),
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
                    "yyyy-MM-dd hh:mm a");

            Date selectedDateTime;
            // For example, selectedDate plus " 07:05 PM" matches the yyyy-MM-dd hh:mm a pattern.
            // If parsing fails, the dialog closes with no alarm, although the item was already
            // added and saved.
            String totalDate =
                    notificationFragment.selectedDate + " " + selectedTime;
            try {
                selectedDateTime = dateTimeFormat.parse(totalDate);
            } catch (ParseException e) {
                e.printStackTrace();
                dialog.dismiss();
                return;
            }

            // Create a Calendar object to set the alarm
            Calendar calendar = Calendar.getInstance();
            // The Calendar only carries the parsed time through to getTimeInMillis.
            calendar.setTime(selectedDateTime);

            AlarmManager alarmManager = (AlarmManager) notificationFragment.requireContext()
                    .getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // RTC_WAKEUP uses wall-clock time and wakes the device. A time already past goes
                // off right away.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pendingIntent);
            }
            dialog.dismiss();
        }
    }

    /**
     * From API 31 on, without exact-alarm permission, this opens the system request screen and
     * returns without the dialog, so the user must start the add again after granting it.
     */
    public static void checkExactAlarmAndShow(NotificationFragment notificationFragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !notificationFragment.requireContext()
                .getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationFragment.startActivity(
                        new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
                return;
            }
        }
        notificationFragment.showAddReminderDialog();
    }
}
