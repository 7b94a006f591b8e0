/*
 * Title bar with a back button, two tab titles and a right-hand text action. Each click becomes a
 * call on a single OnSalesBackListener. A tap on a title reports which tab was tapped: true for
 * the sales title, false for the partner title. The host then switches pages and calls
 * setTitleSelected to restyle the titles.
 */
package com.mireno.game.merchant.salesperson;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class BackBarSalesView extends FrameLayout {

    private TextView titleSales;
    private TextView titlePartner;
    private TextView rightText;
    private ImageView backButton;

    private Context context;

    private OnSalesBackListener salesBackListener;

    /**
     * One listener serves all four child views and picks the action by view id. Each branch checks
     * for a listener, so clicks that arrive before setOnSalesBackListener are dropped. Tapping a
     * title only reports the switch; the highlight changes when the host calls setTitleSelected.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    if (salesBackListener != null) {
                        salesBackListener.onBackClicked();
                    }
                    break;
                case R.id.right_text:
                    if (salesBackListener != null) {
                        salesBackListener.onRightTextClicked();
                    }
                    break;
                case R.id.title_sales:
                    if (salesBackListener != null) {
                        salesBackListener.onTabSwitched(true);
                    }
                    break;
                case R.id.title_partner:
                    if (salesBackListener != null) {
                        salesBackListener.onTabSwitched(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the two-argument constructor is provided, which is the one used when the view is
     * inflated from XML.
     */
    public BackBarSalesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById lookups below can find them. They must come after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_back_bar_sales, this);
        titleSales = (TextView) findViewById(R.id.title_sales);
        titlePartner = (TextView) findViewById(R.id.title_partner);
        backButton = (ImageView) findViewById(R.id.back_btn);
        rightText = (TextView) findViewById(R.id.right_text);
        backButton.setOnClickListener(clickListener);
        titleSales.setOnClickListener(clickListener);
        titlePartner.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
    }

    public void setOnSalesBackListener(OnSalesBackListener salesBackListener) {
        this.salesBackListener = salesBackListener;
    }

    /**
     * The selected title gets 20sp fake-bold text and the other gets 18sp regular text. For
     * example, isFirst false makes the partner title 20sp bold and the sales title 18sp plain.
     */
    public void setTitleSelected(boolean isFirst) {
        if (isFirst) {
            titleSales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleSales.getPaint().setFakeBoldText(true);
            titlePartner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titlePartner.getPaint().setFakeBoldText(false);
        } else {
            titlePartner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titlePartner.getPaint().setFakeBoldText(true);
            titleSales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleSales.getPaint().setFakeBoldText(false);
        }
    }

    public interface OnSalesBackListener {

        void onRightTextClicked();

        /**
         * 切换tab
         *
         * @param fisrt 第一个
         */
        void onTabSwitched(boolean fisrt);

        /**
         * 回退按钮被点击
         */
        void onBackClicked();
    }
}
