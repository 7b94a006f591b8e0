/*
 * Full-screen search dialog that builds its result adapter by reflection from a SearchConfig, then
 * filters or reloads it whenever the dialog is shown or the keyboard's search action fires.
 * setConfig must run before show: until an adapter exists search does nothing, and the no-data
 * view that search writes to is created together with the adapter. Tapping a row forwards to the
 * config's listener, cancel and back both dismiss, and dismiss clears the input so the next show
 * starts from an empty keyword.
 */
package com.mireno.game.merchant.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantDialog;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.cyneno.common.ToastUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.ui.list.SearchableList;

public class SearchDialog extends BaseMerchantDialog{
    private LinearLayout rootView;

    private EditText inputEdit;
    private TextView cancelButton;
    private PullToReflashView refreshView;
    private MerchantNoDataView noDataView;

    private SearchConfig searchConfig;

    private PagedListAdapter adapter;

    public static final int MSG_DISMISS = 96315;

    /**
     * Given to SearchableList adapters in setConfig; a MSG_DISMISS message arriving here closes
     * the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISMISS) {
                dismiss();
            }
        }
    };

    public SearchDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);

        setContentView(R.layout.dialog_search);

        inputEdit = (EditText) findViewById(R.id.input);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        refreshView = (PullToReflashView) findViewById(R.id.pull_reflash);
        rootView = (LinearLayout) findViewById(R.id.root_view);

        refreshView.setDivider(getContext().getResources().getColor(R.color.fire_main_bg), 0);
        refreshView.getListView().setOnItemClickListener(itemClickListener);

        cancelButton.setOnClickListener(cancelClickListener);

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false for other
                // actions lets the default handling proceed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away and empties the input, so the search run
        // by the next show uses an empty keyword.
        ToastUtil.hideKeyboard(getContext(), inputEdit);
        inputEdit.setText("");
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Searching after super.show runs the query each time the dialog appears.
        search();
    }

    /**
     * Searchable adapters get the current text as keyword, and their no-data note becomes the
     * built-in default when the text is empty and the configured note otherwise, so an empty box
     * shows the default prompt rather than the configured message. Other adapters just reload.
     */
    private void search() {
        if (adapter == null) {
            return;
        }

        if (adapter instanceof SearchableList) {
            String keyword = inputEdit.getText().toString();
            ((SearchableList) adapter).setKeyword(keyword);

            if (TextUtils.isEmpty(keyword)) {
                noDataView.setNote(getContext().getString(R.string.game_search_note_default));
            } else {
                noDataView.setNote(searchConfig.getNoDataNote());
            }
        } else {
            adapter.reload();
        }
    }

    public void setConfig(SearchConfig config) {
        if (config == null) {
            return;
        }

        this.searchConfig = config;

        inputEdit.setHint(searchConfig.getHini());

        // The adapter is built once; later configs refresh params, handler, hini and title but
        // keep the first adapter class, note and icon.
        if (adapter == null) {
            adapter = createAdapter();
            refreshView.setAdapter(adapter);
        }

        if (adapter instanceof SearchableList) {
            ((SearchableList) adapter).setParams(searchConfig.getParams());
            ((SearchableList) adapter).setHandler(handler);
        }

        // A title view already placed by an earlier config stays where it is.
        if (searchConfig.getTitleView() != null && searchConfig.getTitleView().getParent() == null) {
            LinearLayout.LayoutParams lp;

            // A positive height is taken as dp and converted to pixels; otherwise the title wraps
            // its content.
            if (searchConfig.getTitleHeight() > 0) {
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ToastUtil.dip2px(getContext(), searchConfig.getTitleHeight())
                );
            } else {
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
            }

            // Index 1 places the title right after the root layout's first child.
            rootView.addView(searchConfig.getTitleView(), 1, lp);
        }

        // The listener opens the keyboard once the window is showing; with showKeyBoard false no
        // listener is set here.
        if (searchConfig.isShowKeyBoard()) {
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ToastUtil.showKeyboard(getContext(), inputEdit);
                }
            });
        }
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_cancel) {
                onBackPressed();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored while there is no adapter or it reports no data, and when the
            // config has no listener.
            if (adapter != null && !adapter.isNoData()) {
                if (searchConfig.getOnItemClickListener() != null) {
                    searchConfig.getOnItemClickListener().onItemClick(adapter, position, id);
                }
            }
        }
    };

    private PagedListAdapter createAdapter() {
        try {
            // The adapter class needs a public constructor taking (Context, View, ListView); it
            // receives the fresh no-data view and the refresh view's list. Any reflection failure
            // is printed and null is returned, so no adapter exists and search stays inert.
            Constructor constructor = searchConfig.getAdapterClass().getConstructor(Context.class, View.class, ListView.class);
            noDataView = new MerchantNoDataView(getContext());
            noDataView.setNote(searchConfig.getNoDataNote());
            noDataView.setIcon(searchConfig.getNoDataIcon());
            return (PagedListAdapter) constructor.newInstance(getContext(), noDataView, refreshView.getListView());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
