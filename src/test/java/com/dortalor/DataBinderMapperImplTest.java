/*
 * Robolectric test of DataBinderMapperImpl. For each name in LAYOUTS it inflates the layout and
 * checks three things: the tag key maps back to the layout id, the mapper returns the expected
 * BindingImpl class, and that binding wraps the inflated root. A second test checks that a missing
 * tag, another layout's tag, an unknown layout, an unknown key and a BR id each give the expected
 * result.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    /**
     * Each name must be a field of R.layout, and its camel form plus "BindingImpl" must be the
     * class the mapper returns.
     */
    private static final String[] LAYOUTS = {
            "activity_base_html", "activity_memo_edit", "activity_memo_history", "activity_stamp_card",
            "activity_stamp_rally", "cell_stamp_rally_image", "checkedin_dialog", "content_stamp_card",
            "content_stamp_rally", "memo_edit_button_layout", "memo_image_adapter_layout", "memo_view_edit",
            "nearest_shop_item", "recycler_induction_add_favorite", "rowdata_point_history", "rowdata_prize"};

    /**
     * Themed context, so layouts that use theme attributes can inflate.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), jp.co.lorvilia.R.style.AppTheme);
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void eachLayoutGetsItsBinding() throws Exception {
        for (String name : LAYOUTS) {
            // Reads the id by name through reflection; a name missing from R.layout fails with
            // NoSuchFieldException.
            int layoutId = R.layout.class.getField(name).getInt(null);
            // The parent supplies layout params, but with attachToRoot false the layout's own root
            // is returned.
            View root = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            // Tag keys have the form "layout/<name>_0".
            assertEquals(layoutId, mapper.getLayoutId("layout/" + name + "_0"));
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            // e.g. "checkedin_dialog" gives com.dortalor.databinding.CheckedinDialogBindingImpl.
            String bindingName = "com.dortalor.databinding." + camel(name) + "BindingImpl";
            assertEquals(bindingName, binding.getClass().getName());
            // Same object, not just equal.
            assertTrue(binding.getRoot() == root);
        }
    }

    @Test
    public void wrongOrMissingTagIsRejected() {
        View view = new View(context);
        // A view with no tag is rejected.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.nearest_shop_item));
        view.setTag("layout/rowdata_prize_0");
        // The tag of a different layout than the requested id is rejected.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.nearest_shop_item));
        // For a layout id the mapper does not handle, the result is null even with a tag present.
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_opening));
        // An unknown key maps to 0.
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertEquals("shopData", mapper.convertBrIdToString(BR.shopData));
    }

    /**
     * Capitalises the first character of each underscore-separated part; an empty part, as from a
     * doubled or leading underscore, makes charAt throw.
     */
    private static String camel(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }
}
