/*
 * Pages a mixed list of MapMod and ad Bundle items, one Page fragment each. getItem passes the
 * item through the fragment's arguments, which keeps it when the fragment is recreated. The Page
 * reads it back, shows its name and loads base_url plus its pic with Glide. A tap opens
 * DetailsActivity for a MapMod, or a view intent for the store link plus the ad's app string.
 */
package com.jalnezo.dragon.addons.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.jalnezo.dragon.addons.R;
import com.jalnezo.dragon.addons.activities.DetailsActivity;
import com.jalnezo.dragon.addons.model.MapMod;

import java.util.ArrayList;

public class MapsPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Object> items;

    public MapsPagerAdapter(FragmentManager fm, ArrayList<Object> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        page.setArguments(new Bundle());
        // Every item must be Parcelable; anything else fails this cast.
        page.getArguments().putParcelable("item", (Parcelable) items.get(position));
        return page;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_page, container, false);
            Parcelable item = getArguments().getParcelable("item");
            String name;
            String pic;
            Intent intent;
            if (item instanceof MapMod) {
                MapMod mapmod = (MapMod) item;
                name = mapmod.getName();
                pic = mapmod.getPic();
                intent = new Intent(getActivity(), DetailsActivity.class).putExtra("mapmod", mapmod);
            } else {
                Bundle ad = (Bundle) item;
                name = ad.getString("name");
                pic = ad.getString("pic");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_link) + ad.getString("app")));
            }
            ((TextView) view.findViewById(R.id.name)).setText(name);
            Glide.with(this).load(getString(R.string.base_url) + pic).into((ImageView) view.findViewById(R.id.picture));
            view.setOnClickListener(v -> startActivity(intent));
            return view;
        }
    }
}
