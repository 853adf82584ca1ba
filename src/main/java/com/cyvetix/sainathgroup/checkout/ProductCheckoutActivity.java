/*
 * Shows the cart rows stored in the local database with their item count and total, and leads
 * either on to order status or back to the category screen. After the adapter is set, the count
 * and total are read from DatabaseOperations, formatted and kept in public static fields.
 * ProductCheckoutAdapter rewrites those same statics and static views after each delete. A tap on
 * the bottom bar saves the latest total and count strings as the FinalPrice and ProductCount
 * preferences before OrderStatusActivity starts. The back key, the toolbar's up button and the
 * shop button each start CategoryMainActivity and finish this activity.
 */
package com.cyvetix.sainathgroup.checkout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetix.sainathgroup.Order_status.OrderStatusActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.category_main.CategoryMainActivity;
import com.cyvetix.sainathgroup.database.DatabaseOperations;
import com.cyvetix.sainathgroup.database.ProductCartPOJO;

import java.util.List;

import util.PrefrenceHelper;

public class ProductCheckoutActivity extends AppCompatActivity {

    private List<ProductCartPOJO> productList;
    private ProductCheckoutAdapter mListAdapter;
    RecyclerView recyclerView;

    /**
     * Static so that ProductCheckoutAdapter can update them after a delete; each onCreate points
     * them at the views of the newest instance.
     */
    public static TextView  txtShowProductCount,txtTotalPrice;
    public static LinearLayout bottombar;
    public static long countProductInCart;
    /**
     * Static, so when a later launch has no "flag" extra, the value from an earlier launch is
     * kept.
     */
    static int flag=0;
    public static String stringTotalPriceInCart,stringCountProductInCart;
    public static Double totalFinalPrice;
    public   static ImageView txtEmpty;
    public static Button btnShop;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_checkout);
        showToolbar();


        if(getIntent().hasExtra("flag"))
        {
            flag= getIntent().getExtras().getInt("flag");
        }
        preferences = PrefrenceHelper.getSchoolyPreferences(ProductCheckoutActivity.this);

        txtShowProductCount=(TextView)findViewById(R.id.txtShowProductCount);
        txtTotalPrice=(TextView)findViewById(R.id.txtTotalPrice);
        txtEmpty=(ImageView) findViewById(R.id.txtEmpty);
        btnShop=(Button)findViewById(R.id.btnShop);
        bottombar = (LinearLayout) findViewById(R.id.bottombar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The same list object is handed to the adapter, which removes rows from it on delete.
        List<ProductCartPOJO> productCartPOJOs = DatabaseOperations.getProductsFromCart(this);

        mListAdapter = new ProductCheckoutAdapter(this, productCartPOJOs);
        recyclerView.setAdapter(mListAdapter);
        // An empty cart shows the empty image and shop button and hides the bottom bar; the
        // adapter does the same when its last row is deleted.
        if (productCartPOJOs.isEmpty()) {
            btnShop.setVisibility(View.VISIBLE);
            txtEmpty.setVisibility(View.VISIBLE);
            bottombar.setVisibility(View.GONE);
        }


        btnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the cart table before returning to the category screen.
                DatabaseOperations.DeleteTable(ProductCheckoutActivity.this);
                startActivity(new Intent(ProductCheckoutActivity.this, CategoryMainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_left_in, 0);
            }
        });



        // Read after the adapter is attached, straight from the database rather than from the
        // list.
        countProductInCart = DatabaseOperations.getProductCount(ProductCheckoutActivity.this);
        totalFinalPrice=  DatabaseOperations.getFinalPrice(ProductCheckoutActivity.this);

        // Two decimals in the default locale; e.g. 1234.5 becomes "1234.50".
        String formattedTotal = String.format("%.2f", totalFinalPrice);
        stringTotalPriceInCart=formattedTotal;
        stringCountProductInCart=String.valueOf(countProductInCart);

        txtShowProductCount.setText(stringCountProductInCart+": Items");
        txtTotalPrice.setText("Total: "+stringTotalPriceInCart);

        bottombar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the static strings at tap time, so totals changed by deletes in the
                // adapter are what get saved; each value is committed separately.
                preferences.edit().putString("FinalPrice",stringTotalPriceInCart).commit();
                preferences.edit().putString("ProductCount",stringCountProductInCart).commit();
                startActivity(new Intent(ProductCheckoutActivity.this, OrderStatusActivity.class));
                finish();
                // Only an enter animation is given; 0 means no exit animation for this screen.
                overridePendingTransition(R.anim.slide_left_in, 0);


            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Stays true for the up button, which is handled here; other items get the superclass
        // result.
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(ProductCheckoutActivity.this, CategoryMainActivity.class));
                finish();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    private void showToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, no action bar title or up button is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Checkout");
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the category screen as a new activity rather than returning to the
        // previous screen.
        startActivity(new Intent(ProductCheckoutActivity.this, CategoryMainActivity.class));
        finish();
    }
}
