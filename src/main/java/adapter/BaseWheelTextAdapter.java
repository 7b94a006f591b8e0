package adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneno.common.ui.wheel.WheelViewAdapter;

import java.util.ArrayList;

/**
 * 滚轮文字适配器基类。子类给出项数和每一项的文字，这里负责创建、复用各项的 View 并填入文字。
 * Item views come from the item layout, and the text goes into the TextView with the given id;
 * with layout 0 a plain TextView is built in code instead.
 */
public abstract class BaseWheelTextAdapter implements WheelViewAdapter {

    /** 代码创建的文字项的默认字号（sp）和颜色 */
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** 代码创建的文字项的上下内边距（dp） */
    private static final int DEFAULT_VERTICAL_PADDING = 10;

    protected Context context;
    protected LayoutInflater inflater;
    private int itemResource; // 项布局
    private int itemTextResource; // 项布局中 TextView 的 id，0 表示布局本身就是 TextView
    /** 本适配器创建过的所有文字 View，调用方据此改选中项的字号和颜色 */
    private ArrayList<View> itemViews = new ArrayList<View>();

    /**
     * @param context          上下文
     * @param itemResource     项布局，0 则用代码创建的 TextView
     * @param itemTextResource 项布局中显示文字的 TextView 的 id
     */
    protected BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /**
     * 设置项布局中显示文字的 TextView 的 id
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * All text views this adapter has built so far, the ones on screen and the ones waiting for
     * reuse. A recycled view keeps its place here and only gets new text.
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An index outside 0..getItemsCount()-1 gets no view. With 5 items, index 5 returns null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A cached view was already recorded in itemViews when it was first created, so reusing it
        // adds nothing to the list.
        View view = cachedView;
        if (view == null) {
            view = createItemView(parent);
        }
        TextView textView = findTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null text is shown as empty, so a reused view never keeps the text of the item it
            // showed before.
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    /**
     * 某一项的文字
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * 创建一项的 View，并记下其中的文字 View
     */
    private View createItemView(ViewGroup parent) {
        View view;
        if (itemResource != 0) {
            view = inflater.inflate(itemResource, parent, false);
        } else {
            view = createTextView();
        }
        // Only views in which a TextView is found are recorded. The list grows with every created
        // view, and nothing here removes entries.
        TextView textView = findTextView(view);
        if (textView != null) {
            itemViews.add(textView);
        }
        return view;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        textView.setTextColor(DEFAULT_TEXT_COLOR);
        textView.setBackgroundColor(Color.TRANSPARENT);
        // Converts dp to px for the current screen. For example, 10 dp at density 2.0 gives 20 px,
        // and the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_VERTICAL_PADDING, context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        // Keeps every code-built item to one line of text.
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * 找到项中显示文字的 TextView：先按 id 查找，找不到时项本身须是 TextView
     */
    private TextView findTextView(View view) {
        // With id 0, or when the id finds nothing or finds a view that is not a TextView, the item
        // view itself is tried next.
        if (itemTextResource != 0) {
            View textView = view.findViewById(itemTextResource);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }
}
