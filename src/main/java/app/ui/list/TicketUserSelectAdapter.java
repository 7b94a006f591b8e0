/*
 * Uses the user search and paging of UserSelectAdapter, but draws each row with the ticket layout
 * and a UserItemViewHolder.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addTicket.UserItemViewHolder;

public class TicketUserSelectAdapter extends UserSelectAdapter {
    public TicketUserSelectAdapter(Context context, View headerView,
            ListView listView) {
        super(context, headerView, listView);
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent,
            int viewType) {
        // A recycled view is reused only if its tag is a UserItemViewHolder; any other view is
        // inflated again. The second bind argument alternates by row: position 1 gives 0, position
        // 2 gives 1, and position 0 gives -1.
        if (convertView == null || !(convertView.getTag() instanceof UserItemViewHolder)) {
            convertView = inflater.inflate(R.layout.layout_add_ticket_user_select_item_view, parent,
                    false);
            convertView.setTag(new UserItemViewHolder(getContext(), convertView));
        }
        ((UserItemViewHolder) convertView.getTag()).bind(getItem(position),
                (position - 1) % 2);
        return convertView;
    }
}
