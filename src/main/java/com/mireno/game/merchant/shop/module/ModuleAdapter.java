package com.mireno.game.merchant.shop.module;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Module grid for a RecyclerView; the host sets a GridLayoutManager (four columns on the home
 * screens) and supplies the modules through createProvider.
 */
public abstract class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleHolder> {

    private final LayoutInflater inflater;
    /**
     * Filled on first use rather than in the constructor, because createProvider is overridden
     * by an anonymous subclass that is not fully built while this constructor runs.
     */
    private List<Module> modules;
    private OnModuleClickListener clickListener;

    /**
     * One listener serves every cell. It reads the Module from the cell's tag, which bindCell
     * resets on each bind, so a recycled cell reports the module it shows now.
     */
    private final View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null && v.getTag() instanceof Module) {
                clickListener.onModuleClick(v, (Module) v.getTag());
            }
        }
    };

    public ModuleAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public abstract ModuleProvider createProvider();

    public void setClickListener(OnModuleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Built once and then cached, so later changes in the provider's output are not seen. A null
     * provider gives an empty grid, not a crash.
     */
    private List<Module> getModules() {
        if (modules == null) {
            ModuleProvider provider = createProvider();
            modules = provider != null ? provider.createModules() : new ArrayList<Module>();
        }
        return modules;
    }

    @Override
    public ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = ModuleView.createCell(inflater, parent);
        cell.setOnClickListener(cellClickListener);
        return new ModuleHolder(cell);
    }

    @Override
    public void onBindViewHolder(ModuleHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1 of the cached list.
        ModuleView.bindCell(holder.itemView, getModules().get(position));
    }

    @Override
    public int getItemCount() {
        return getModules().size();
    }

    static class ModuleHolder extends RecyclerView.ViewHolder {

        ModuleHolder(View itemView) {
            super(itemView);
        }
    }
}
