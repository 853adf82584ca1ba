package com.cyvetix.sainathgroup.cake_order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import static org.junit.Assert.assertEquals;

/** Steps a franchise takes on the cake order form, shared by the cake screens' tests. */
public final class CakeSteps {

    private CakeSteps() {
    }

    /** From Home: Cake Order, the form filled for the given customer and cake. */
    public static CakeOrderActivity openFilledForm(MainActivity home, String customer, String cake) {
        TestSupport.click(home, R.id.btnCakeOrder);
        final CakeOrderActivity form = TestSupport.next(home, CakeOrderActivity.class);
        fill(form, customer, cake);
        return form;
    }

    /** Fills the form for the customer; a null cake leaves the cake unpicked. */
    public static void fill(final CakeOrderActivity form, String customer, String cake) {
        if (cake != null) {
            chooseCake(form, cake);
        }
        type(form, R.id.txtName, customer);
        type(form, R.id.txtAddress, "12 Gangapur Road, Nashik");
        type(form, R.id.txtMobileNo, "9812345678");
        type(form, R.id.txtFlavour, "Chocolate");
        type(form, R.id.txtShape, "Round");
        type(form, R.id.txtWeight, "1 Kg");
        type(form, R.id.txtNameOnCake, "Happy Birthday " + customer);
        TestSupport.click(form, R.id.txtCakeDeliveryDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A dialog button's listener runs from the main looper.
        TestSupport.waitUntil(() -> filled(form, R.id.txtCakeDeliveryDate));
        TestSupport.click(form, R.id.txtCakeDeliveryTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(17, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> filled(form, R.id.txtCakeDeliveryTime));
        type(form, R.id.txtCakeDeliveryPlace, "Shop counter");
    }

    /** Submits a filled form and returns the order number its dialog shows; OK closes the dialog. */
    public static String submit(CakeOrderActivity form) {
        final Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.click(form, R.id.btnRegisterSubmit);
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d != null && d.findViewById(R.id.txtOrderId) != null && d.isShowing();
        });
        Dialog placed = ShadowDialog.getLatestDialog();
        String text = ((TextView) placed.findViewById(R.id.txtOrderId)).getText().toString();
        placed.findViewById(R.id.btnSend).performClick();
        return text.substring(text.indexOf(':') + 1);
    }

    /** Orders a cake from Home and comes back Home. */
    public static MainActivity order(MainActivity home, String customer, String cake) {
        CakeOrderActivity form = openFilledForm(home, customer, cake);
        submit(form);
        form.onBackPressed();
        return TestSupport.next(form, MainActivity.class);
    }

    /** Types the first letters of the cake's name and taps it among the suggestions. */
    public static void chooseCake(CakeOrderActivity form, String cake) {
        final AutoCompleteTextView box = form.findViewById(R.id.txtAlbumName);
        TestSupport.waitUntil(() -> box.getAdapter() != null);
        box.requestFocus();
        box.setText(cake.substring(0, 3));
        // The filter runs off the main thread. The test window has no focus, so the suggestions
        // that typing would bring up are opened as the box itself does once it has them.
        TestSupport.waitUntil(() -> box.getAdapter().getCount() == 1);
        box.showDropDown();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (cake.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                assertEquals(cake, box.getText().toString());
                return;
            }
        }
        throw new AssertionError("no suggestion " + cake);
    }

    private static boolean filled(CakeOrderActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().length() > 0;
    }

    public static void type(CakeOrderActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** True once Glide has put a photo from the server into the view (not the placeholder). */
    public static boolean showsServedImage(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) {
            TransitionDrawable t = (TransitionDrawable) d;
            d = t.getDrawable(t.getNumberOfLayers() - 1);
        }
        return d instanceof GlideBitmapDrawable && ((GlideBitmapDrawable) d).getBitmap().getWidth() > 0;
    }

    /** The row at the position, the list laid out first if its rows do not exist yet. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            TestSupport.laidOut(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

}
