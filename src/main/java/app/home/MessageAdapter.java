/*
 * Shows a list of ItemRepository.Item entries as message rows, where each row shows the item's key
 * as the name and its title as the last message. The adapter keeps the list it was given, so the
 * caller changes that list and then notifies the adapter to update the rows.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selratix.android.R;

import java.util.List;
import java.util.Objects;

import app.profile.items.ItemRepository;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>
 {

    /**
     * Kept as passed in; getItemCount and onBindViewHolder both read it, so positions index
     * straight into it.
     */
    public final List<ItemRepository.Item> messages;

    public MessageAdapter(List<ItemRepository.Item> messages) {
        this.messages = messages;
    }



    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {




        // Fails at once with a NullPointerException if a null holder is passed.
        Objects.requireNonNull(holder);

        // key and title are read from the same entry, the one at this row's position.
        holder.nameText.setText(messages.get(position).key);
        holder.lastMessageText.setText(messages.get(position).title);



    }



    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_message, parent, false);
        return new MessageViewHolder(view);
    }





    public class MessageViewHolder extends RecyclerView.ViewHolder  {
        public final View root;
        public final TextView nameText;
        public final TextView lastMessageText;


        public MessageViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameText = itemView.findViewById(R.id.text_dialog_name);
            lastMessageText = itemView.findViewById(R.id.text_dialog_last_message);
        }

        @Override
        public String toString() {
            // Adds the shown last-message text to the default string form.
            return super.toString() + " '" + lastMessageText.getText() + "'";
        }
    }
}
