/*
 * A compound row widget that inflates the edit-price layout into itself and exposes its label and
 * input field. It also holds a fuel type string that callers set. The constructor must inflate
 * before calling ButterKnife.bind, because binding looks up tv and et among the inflated children.
 */
package net.selbetec.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.selbetec.mobile.R;

/**
 * <p>The edit price view widget.
 * </p>
 */
public class EditPriceView extends LinearLayout {

    /**
     * The widget never reads or sets this itself; it stays null until setFuelType is called.
     */
    private String fuelType;
    @Bind(R.id.tv_view_edit_price)
    TextView tv;
    @Bind(R.id.et_view_edit_price)
    EditText et;

    public EditPriceView(Context context) {
        this(context, null);
    }

    public EditPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_edit_price,
                this, true);
        ButterKnife.bind(this, this);
    }

    public TextView getTextView () {
        return tv;
    }

    public EditText getEditText () {
        return et;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }
}
