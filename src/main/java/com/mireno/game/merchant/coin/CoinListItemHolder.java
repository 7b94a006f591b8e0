/*
 * Holds the views of one coin-record row and fills them from a CoinRecord. The status decides the
 * label text, its color, and whether the return button shows. bind stores the record and tags the
 * return button with this holder, so the adapter's shared click listener can find the row.
 * markReturned changes the bound record's status in place and redraws the status views.
 */
package com.mireno.game.merchant.coin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;

/**
 * 投币流水条目
 */
public class CoinListItemHolder extends ItemBackgroundStyle {
    private TextView coinsText;
    private TextView nameText;
    private TextView statusText;
    private Button returnButton;
    private ViewGroup backgroundView;

    /**
     * The record currently shown. bind replaces it, and getCoinId and markReturned read it, so
     * bind must run before either of them.
     */
    private CoinRecord record;

    public CoinListItemHolder(Context context, View view, View.OnClickListener clickListener) {
        super(context, view);
        coinsText = (TextView) view.findViewById(R.id.txt_coins);
        nameText = (TextView) view.findViewById(R.id.txt_name);
        statusText = (TextView) view.findViewById(R.id.txt_status);
        returnButton = (Button) view.findViewById(R.id.btn_return);
        backgroundView = (ViewGroup) view.findViewById(R.id.background_view);

        // The listener is attached once, when the row view is created. bind only updates the
        // button tag.
        returnButton.setOnClickListener(clickListener);
    }

    public void bind(CoinRecord record, int rowType) {
        this.record = record;
        // Re-tagged on every bind, because a recycled view's holder now stands for a different
        // record.
        returnButton.setTag(this);

        coinsText.setText(String.valueOf(record.getCoins()));
        nameText.setText(record.getName());

        updateStatus();
        // rowType is the 0/1 value the adapter derives from position % 2.
        applyBackground(backgroundView, rowType);
    }

    /**
     * Only STATUS_BLOCK shows the return button. Every other status hides it with INVISIBLE, so
     * the row layout keeps its space; e.g. status 3 shows the returned label and hides the button.
     */
    private void updateStatus() {
        if (record.getStatus() == CoinRecord.STATUS_BLOCK) {
            statusText.setText(context.getString(R.string.game_coin_columns_status_block));
            statusText.setTextColor(context.getResources().getColor(R.color.game_fc577a));
            returnButton.setVisibility(View.VISIBLE);
        } else if (record.getStatus() == CoinRecord.STATUS_RETURNED) {
            statusText.setText(context.getString(R.string.game_coin_columns_status_returned));
            statusText.setTextColor(context.getResources().getColor(R.color.game_323c47));
            returnButton.setVisibility(View.INVISIBLE);
        } else if (record.getStatus() == CoinRecord.STATUS_ING) {
            statusText.setText(context.getString(R.string.game_coin_columns_status_ing));
            statusText.setTextColor(context.getResources().getColor(R.color.game_323c47));
            returnButton.setVisibility(View.INVISIBLE);
        } else {
            statusText.setText(context.getString(R.string.game_coin_columns_status_normal));
            statusText.setTextColor(context.getResources().getColor(R.color.game_323c47));
            returnButton.setVisibility(View.INVISIBLE);
        }
    }

    public void markReturned() {
        // Changes the record object passed to bind, so the returned status stays on that object
        // for later binds.
        record.setStatus(CoinRecord.STATUS_RETURNED);
        updateStatus();
    }

    public int getCoinId() {
        return record.getId();
    }
}
