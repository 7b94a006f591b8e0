package com.mireno.game.merchant.shop.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;

import java.util.List;

/**
 * A fixed grid of modules laid out in rows of equal cells. Unlike a RecyclerView it measures to
 * its full height, so it can sit inside a scrolling page.
 */
public class ModuleView extends LinearLayout {

    private OnModuleClickListener moduleClickListener;

    /**
     * Every cell carries its Module as tag; clicks before a listener is set are dropped.
     */
    private final OnClickListener cellClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (moduleClickListener != null && v.getTag() instanceof Module) {
                moduleClickListener.onModuleClick(v, (Module) v.getTag());
            }
        }
    };

    public ModuleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the grid from the provider's modules. The last row is padded with empty cells, so
     * every cell keeps the width of one column.
     */
    public void bind(ModuleProvider provider, int columns) {
        // Clears the old cells first, so calling bind again replaces the grid instead of adding to
        // it.
        removeAllViews();
        // With columns at 0, the modulo below would divide by zero.
        if (provider == null || columns <= 0) {
            return;
        }
        List<Module> modules = provider.createModules();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < modules.size(); i++) {
            // Starts a new row every `columns` modules. For example, 6 modules in 4 columns give
            // rows of 4 and 2.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // The weight sum equals columns and each cell has weight 1 and width 0, so every
                // cell takes 1/columns of the row.
                row.setWeightSum(columns);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell = createCell(inflater, row);
            bindCell(cell, modules.get(i));
            cell.setOnClickListener(cellClickListener);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Fills the short last row with spacers, so its cells keep one column's width. For
        // example, 6 modules in 4 columns leave filled = 2, which adds 2 spacers. row is null only
        // when there are no modules.
        int filled = modules.size() % columns;
        if (row != null && filled != 0) {
            for (int i = filled; i < columns; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    public void setOnModuleClickListener(OnModuleClickListener listener) {
        this.moduleClickListener = listener;
    }

    /**
     * One grid cell: the module icon above its title. Shared with ModuleAdapter so both grids look
     * alike.
     */
    static View createCell(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_module_item, parent, false);
    }

    static void bindCell(View cell, Module module) {
        ImageView icon = (ImageView) cell.findViewById(R.id.module_icon);
        TextView title = (TextView) cell.findViewById(R.id.module_title);
        // The image is cleared, not left as it was, so a cell reused by ModuleAdapter does not
        // keep the previous module's icon.
        if (module.getIconRes() != 0) {
            icon.setImageResource(module.getIconRes());
        } else {
            icon.setImageDrawable(null);
        }
        title.setText(module.getTitle());
        // The click listeners of both grids read this tag.
        cell.setTag(module);
    }
}
