/*
 * Turns the backend's country list into rows with a name and a flag, and reports taps to one
 * listener. CODES, NAMES and FLAGS are parallel tables: the index of a code in CODES picks its
 * display name and its flag drawable. setRegions replaces the whole list and redraws it, and a tap
 * passes the display name, not the code, to the listener.
 */
package com.eltaria.vpn.callvpn.callingvpn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.partner.api.data.Country;
import com.eltaria.vpn.callvpn.callingvpn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend's countries, a row each with its flag and name.
 */
public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.ViewHolder> {
    /**
     * Lower-case two-letter codes, matched exactly, so "DE" would not match "de". All three tables
     * hold 27 entries, and a new country must go in at the same index in each.
     */
    private static final List<String> CODES = Arrays.asList("au", "de", "us", "ru", "hk", "jp", "dk", "fr", "ua",
            "br", "se", "gb", "sg", "id", "ie", "ca", "no", "in", "ch", "it", "mx", "es", "ar", "cz", "ro", "nl", "tr");
    private static final String[] NAMES = {"Australia", "Germany", "United States", "Russia", "Hong Kong", "Japan",
            "Denmark", "France", "Ukraine", "Brazil", "Sweden", "United Kingdom", "Singapore", "Indonesia", "Ireland",
            "Canada", "Norway", "India", "Switzerland", "Italy", "Mexico", "Spain", "Argentina", "Czech", "Romaina",
            "NetherLands", "Turkey"};
    private static final int[] FLAGS = {R.drawable.austerlia, R.drawable.germany, R.drawable.us, R.drawable.russia,
            R.drawable.hong_kong, R.drawable.japan, R.drawable.denmark, R.drawable.france, R.drawable.ukraine,
            R.drawable.brazil, R.drawable.swedin, R.drawable.uk, R.drawable.singapore, R.drawable.indonisa,
            R.drawable.ireland, R.drawable.canada, R.drawable.norway, R.drawable.india, R.drawable.switlezalnd,
            R.drawable.italy, R.drawable.mexico, R.drawable.spain, R.drawable.argentina, R.drawable.czech,
            R.drawable.romania, R.drawable.netherland, R.drawable.turkey};

    public interface RegionListAdapterInterface {
        void onCountrySelected(String countryName);
    }

    private final List<Country> regions = new ArrayList<>();
    private RegionListAdapterInterface listener;

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public void setRegions(List<Country> countries) {
        regions.clear();
        regions.addAll(countries);
        notifyDataSetChanged();
    }

    public void setListener(RegionListAdapterInterface listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.region_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String code = regions.get(position).getCountry();
        int index = CODES.indexOf(code);
        // E.g. "de" is index 1 and shows Germany with R.drawable.germany; an unknown "xx" shows
        // "XX".
        String name = index < 0 ? code.toUpperCase() : NAMES[index];
        holder.name.setText(name);
        // No flag is set for an unknown code, so the row keeps the image that the layout or a
        // recycled row left.
        if (index >= 0) {
            holder.flag.setImageResource(FLAGS[index]);
        }
        // The listener is read at tap time, so one set after binding still gets the tap; with none
        // set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCountrySelected(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.region_flag);
            name = itemView.findViewById(R.id.region_name);
        }
    }
}
