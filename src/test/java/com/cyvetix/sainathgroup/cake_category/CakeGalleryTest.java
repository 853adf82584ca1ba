/*
 * Walks a franchise user through the cake gallery under Robolectric. Home opens the album list, an
 * album opens its cakes, search narrows the cakes and a cake opens a zoomed photo. Rows are read
 * through CakeSteps.row and images are checked with CakeSteps.showsServedImage while the main
 * looper is polled. Albums, cakes and photos all come from the server replacement. Other tests
 * cover back from the albums, and a cake list whose server never answers.
 */
package com.cyvetix.sainathgroup.cake_category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cyvetix.sainathgroup.MainActivity;
import com.cyvetix.sainathgroup.R;
import com.cyvetix.sainathgroup.TestSupport;
import com.cyvetix.sainathgroup.cake_list.CakeActivity;
import com.cyvetix.sainathgroup.cake_list.PhotoZoomActivity;
import com.cyvetix.sainathgroup.cake_order.CakeSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CakeGalleryTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Stored after the server reset, so each test starts logged in as franchise user 31.
        TestSupport.loggedInAs("franch", "31");
    }

    @Test
    public void albumsThenAnAlbumsCakesSearchedThenAPhotoZoomed() {
        MainActivity home = TestSupport.start(MainActivity.class);
        TestSupport.click(home, R.id.btnCakeGallery);
        MainCategoryActivity gallery = TestSupport.next(home, MainCategoryActivity.class);
        final RecyclerView albums = gallery.findViewById(R.id.recycler_view);
        // The album adapter fills after the server answers, so the test polls until both albums
        // are in before reading rows.
        TestSupport.waitUntil(() -> albums.getAdapter().getItemCount() == 2);
        assertEquals("Birthday Cakes", TestSupport.text(CakeSteps.row(albums, 0), R.id.txtAlbumName1));
        assertEquals("Wedding Cakes", TestSupport.text(CakeSteps.row(albums, 1), R.id.txtAlbumName1));

        // Picking an album finishes the gallery and opens the cake list as a new screen.
        CakeSteps.row(albums, 1).performClick();
        assertTrue(gallery.isFinishing());
        CakeActivity cakes = TestSupport.next(gallery, CakeActivity.class);
        final RecyclerView list = cakes.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("White Rose Tier", TestSupport.text(CakeSteps.row(list, 0), R.id.txtTitle));
        assertEquals("Pineapple Classic", TestSupport.text(CakeSteps.row(list, 1), R.id.txtTitle));
        final ImageView first = CakeSteps.row(list, 0).findViewById(R.id.imgCake);
        final ImageView second = CakeSteps.row(list, 1).findViewById(R.id.imgCake);
        // Images load apart from the rows' text, so both rows are polled together until each shows
        // the served image.
        TestSupport.waitUntil(() -> CakeSteps.showsServedImage(first) && CakeSteps.showsServedImage(second));

        // Search: the toolbar's search item opens the box, and typing narrows the cakes.
        TestSupport.search(cakes, R.id.toolbarCustomerList, "pine");
        // Typing pine keeps only Pineapple Classic, so the filter ignores case. The match is
        // counted right after typing and now sits at row 0.
        assertEquals(1, list.getAdapter().getItemCount());
        View pineapple = CakeSteps.row(list, 0);
        assertEquals("Pineapple Classic", TestSupport.text(pineapple, R.id.txtTitle));

        pineapple.performClick();
        PhotoZoomActivity zoom = TestSupport.next(cakes, PhotoZoomActivity.class);
        // The zoom screen shows the picked cake's title in its action bar.
        assertEquals("Pineapple Classic", zoom.getSupportActionBar().getTitle());
        final ImageView photo = zoom.findViewById(R.id.myZoomageView);
        TestSupport.waitUntil(() -> CakeSteps.showsServedImage(photo));
    }

    @Test
    public void backFromTheAlbumsGoesHome() {
        MainCategoryActivity gallery = TestSupport.start(MainCategoryActivity.class);
        // Back from the albums starts home rather than only closing the screen.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        TestSupport.next(gallery, MainActivity.class);
    }

    @Test
    public void aServerThatNeverAnswersIsGivenUpOnTheCakes() {
        // The album id is stored before the cake list starts, because here that list is opened
        // directly, not through the gallery.
        TestSupport.putPref("album_id", "2");
        TestSupport.silentServer();
        TestSupport.start(CakeActivity.class);
        // This wording differs from the login screen's timeout toast, and it must match this
        // screen's text exactly.
        TestSupport.waitForDialogGoneAndToast("Webserver is down please try later..");
    }
}
