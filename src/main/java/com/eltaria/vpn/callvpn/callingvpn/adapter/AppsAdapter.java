/*
 * Binds a list of package names to rows and looks up each app's icon and label through
 * PackageManager at bind time. The list is held by reference, so a change to it shows only after a
 * notify call on the adapter.
 */
package com.eltaria.vpn.callvpn.callingvpn.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.vpn.callvpn.callingvpn.R;

import java.util.List;

/**
 * The installed apps of the main screen's bottom sheet, a row each with its icon and name.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    private final Context context;
    private final List<String> packages;

    public AppsAdapter(Context context, List<String> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // PackageManager is asked again on every bind; nothing is cached.
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packages.get(position), 0);
            holder.icon.setImageDrawable(packageManager.getApplicationIcon(info));
            holder.name.setText(packageManager.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed shows its package name, and no icon is set
            // then, so a recycled row keeps the one it had.
            holder.name.setText(packages.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
