/*
 * Lists a city's landmarks below a fixed first row for the user's own location. Data positions are
 * shifted by one throughout: getItemCount adds the extra row, onBindViewHolder subtracts one, and
 * appendDataItems offsets its insert notice. These three must change together.
 */
package com.cyberia.tourDidi.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.DiscoverPointV3;

import java.util.List;

/**
 * Landmarks of a city. Row 0 is the "my location" entry, tagged "map"; each following row is a
 * landmark tagged with its DiscoverPointV3.
 */
public class SpotListAdapter extends AppendableAdapter<DiscoverPointV3> {

    private static final int TYPE_MY_LOCATION = 1;
    private static final int TYPE_SPOT = 0;
    private FragmentActivity activity;

    public SpotListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Both types inflate the same layout. Giving the first row its own type keeps it in a
     * recycling pool separate from the landmark rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_MY_LOCATION : TYPE_SPOT;
    }

    @Override
    public int getItemCount() {
        // One more than the number of landmarks, so an empty list still shows the location row.
        return getDataItems().size() + 1;
    }

    /** New landmarks go after the rows shown, which start one below the "my location" row. */
    @Override
    public void appendDataItems(List<DiscoverPointV3> items) {
        if (items != null && !items.isEmpty()) {
            // Read before addAll, the old count is the adapter position of the first new row. With
            // 3 landmarks the count is 4, so appending 2 notifies positions 4 and 5.
            int start = getItemCount();
            mDataItems.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_spot, viewGroup, false);
        return new SpotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpotViewHolder viewHolder = (SpotViewHolder) holder;
        if (position == 0) {
            viewHolder.itemView.setTag("map");
            viewHolder.nameView.setText(R.string.my_location);
        } else {
            // For example, position 3 shows the landmark at index 2.
            DiscoverPointV3 spot = getDataItems().get(position - 1);
            viewHolder.itemView.setTag(spot);
            viewHolder.nameView.setText(spot.getName());
        }
        attachClickListener(viewHolder, viewHolder.itemView, position);
    }

    class SpotViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        SpotViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_spot_name);
        }
    }
}
