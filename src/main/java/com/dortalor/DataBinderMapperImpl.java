/*
 * Turns an inflated layout's root view into its matching ViewDataBinding for sixteen layouts, and
 * answers the reverse lookups the data binding runtime asks for. A layout resource id is first
 * mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small local number from 1 to 16, which picks a
 * switch branch. That branch then checks the root view's tag against one expected string before
 * building the binding. getLayoutId goes the other way, from that tag string back to the resource
 * id, and convertBrIdToString names bindable property ids; both reverse tables live in nested
 * holder classes, and collectDependencies adds one further mapper from the data binding library.
 */
package com.dortalor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.databinding.ActivityBaseHtmlBindingImpl;
import com.dortalor.databinding.ActivityMemoEditBindingImpl;
import com.dortalor.databinding.ActivityMemoHistoryBindingImpl;
import com.dortalor.databinding.ActivityStampCardBindingImpl;
import com.dortalor.databinding.ActivityStampRallyBindingImpl;
import com.dortalor.databinding.CellStampRallyImageBindingImpl;
import com.dortalor.databinding.CheckedinDialogBindingImpl;
import com.dortalor.databinding.ContentStampCardBindingImpl;
import com.dortalor.databinding.ContentStampRallyBindingImpl;
import com.dortalor.databinding.MemoEditButtonLayoutBindingImpl;
import com.dortalor.databinding.MemoImageAdapterLayoutBindingImpl;
import com.dortalor.databinding.MemoViewEditBindingImpl;
import com.dortalor.databinding.NearestShopItemBindingImpl;
import com.dortalor.databinding.RecyclerInductionAddFavoriteBindingImpl;
import com.dortalor.databinding.RowdataPointHistoryBindingImpl;
import com.dortalor.databinding.RowdataPrizeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Layouts missing from these tables get null from getDataBinder and 0 from getLayoutId, so adding
 * a layout means updating the constant list, both lookup tables and the switch together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats any value above 0 as a known layout; each number must stay distinct so it
   * selects exactly one switch branch.
   */
  private static final int LAYOUT_ACTIVITYBASEHTML = 1;

  private static final int LAYOUT_ACTIVITYMEMOEDIT = 2;

  private static final int LAYOUT_ACTIVITYMEMOHISTORY = 3;

  private static final int LAYOUT_ACTIVITYSTAMPCARD = 4;

  private static final int LAYOUT_ACTIVITYSTAMPRALLY = 5;

  private static final int LAYOUT_CELLSTAMPRALLYIMAGE = 6;

  private static final int LAYOUT_CHECKEDINDIALOG = 7;

  private static final int LAYOUT_CONTENTSTAMPCARD = 8;

  private static final int LAYOUT_CONTENTSTAMPRALLY = 9;

  private static final int LAYOUT_MEMOEDITBUTTONLAYOUT = 10;

  private static final int LAYOUT_MEMOIMAGEADAPTERLAYOUT = 11;

  private static final int LAYOUT_MEMOVIEWEDIT = 12;

  private static final int LAYOUT_NEARESTSHOPITEM = 13;

  private static final int LAYOUT_RECYCLERINDUCTIONADDFAVORITE = 14;

  private static final int LAYOUT_ROWDATAPOINTHISTORY = 15;

  private static final int LAYOUT_ROWDATAPRIZE = 16;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above; the capacity of 16
   * matches the sixteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Runs once when the class is loaded, so the table is full before any getDataBinder call reads
    // it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_html, LAYOUT_ACTIVITYBASEHTML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_memo_edit, LAYOUT_ACTIVITYMEMOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_memo_history, LAYOUT_ACTIVITYMEMOHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stamp_card, LAYOUT_ACTIVITYSTAMPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stamp_rally, LAYOUT_ACTIVITYSTAMPRALLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_stamp_rally_image, LAYOUT_CELLSTAMPRALLYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkedin_dialog, LAYOUT_CHECKEDINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_stamp_card, LAYOUT_CONTENTSTAMPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_stamp_rally, LAYOUT_CONTENTSTAMPRALLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.memo_edit_button_layout, LAYOUT_MEMOEDITBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.memo_image_adapter_layout, LAYOUT_MEMOIMAGEADAPTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.memo_view_edit, LAYOUT_MEMOVIEWEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nearest_shop_item, LAYOUT_NEARESTSHOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_induction_add_favorite, LAYOUT_RECYCLERINDUCTIONADDFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rowdata_point_history, LAYOUT_ROWDATAPOINTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rowdata_prize, LAYOUT_ROWDATAPRIZE);
  }

  /**
   * Returns null without touching the view when layoutId is not in the table, since the lookup
   * then yields 0. For a known layout a missing tag throws RuntimeException, and a tag other than
   * that layout's "layout/<name>_0" string throws IllegalArgumentException naming the layout and
   * the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.rowdata_prize maps to 16, so the switch reaches the LAYOUT_ROWDATAPRIZE
    // branch and expects the tag "layout/rowdata_prize_0".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views from other layouts never need a
      // tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASEHTML: {
          // The constant is placed first in equals so any non-null tag object, string or not, is
          // compared without a cast; a non-string tag just fails the match.
          if ("layout/activity_base_html_0".equals(tag)) {
            return new ActivityBaseHtmlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_html is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMOEDIT: {
          if ("layout/activity_memo_edit_0".equals(tag)) {
            return new ActivityMemoEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_memo_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMOHISTORY: {
          if ("layout/activity_memo_history_0".equals(tag)) {
            return new ActivityMemoHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_memo_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTAMPCARD: {
          if ("layout/activity_stamp_card_0".equals(tag)) {
            return new ActivityStampCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stamp_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTAMPRALLY: {
          if ("layout/activity_stamp_rally_0".equals(tag)) {
            return new ActivityStampRallyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stamp_rally is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLSTAMPRALLYIMAGE: {
          if ("layout/cell_stamp_rally_image_0".equals(tag)) {
            return new CellStampRallyImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_stamp_rally_image is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKEDINDIALOG: {
          if ("layout/checkedin_dialog_0".equals(tag)) {
            return new CheckedinDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkedin_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSTAMPCARD: {
          if ("layout/content_stamp_card_0".equals(tag)) {
            return new ContentStampCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_stamp_card is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSTAMPRALLY: {
          if ("layout/content_stamp_rally_0".equals(tag)) {
            return new ContentStampRallyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_stamp_rally is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMOEDITBUTTONLAYOUT: {
          if ("layout/memo_edit_button_layout_0".equals(tag)) {
            return new MemoEditButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_edit_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMOIMAGEADAPTERLAYOUT: {
          if ("layout/memo_image_adapter_layout_0".equals(tag)) {
            return new MemoImageAdapterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_image_adapter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMOVIEWEDIT: {
          if ("layout/memo_view_edit_0".equals(tag)) {
            return new MemoViewEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_view_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_NEARESTSHOPITEM: {
          if ("layout/nearest_shop_item_0".equals(tag)) {
            return new NearestShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nearest_shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERINDUCTIONADDFAVORITE: {
          if ("layout/recycler_induction_add_favorite_0".equals(tag)) {
            return new RecyclerInductionAddFavoriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_induction_add_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDATAPOINTHISTORY: {
          if ("layout/rowdata_point_history_0".equals(tag)) {
            return new RowdataPointHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rowdata_point_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDATAPRIZE: {
          if ("layout/rowdata_prize_0".equals(tag)) {
            return new RowdataPrizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rowdata_prize is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown, because every switch branch either returns or
    // throws and every local number from 1 to 16 has a branch.
    return null;
  }

  /**
   * Handles a layout whose content is given as several root views; a null or empty array returns
   * null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked: for a known layout a null tag there throws, and
      // otherwise the method still returns null because no layout here has a case that builds a
      // binding from several views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root view tag such as "layout/memo_view_edit_0" back to R.layout.memo_view_edit; a null
   * tag or one not in the table gives 0 rather than throwing, so 0 means no match.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, which avoids a NullPointerException for unknown
    // tags.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a bindable property id: 0 gives "_all", 1 gives "shopData", and any other
   * id gives null because SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, holding the base adapters mapper from the data
   * binding library, so layouts and ids that library knows can be resolved alongside this app's
   * own.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static nested holder whose table is filled the first time sKeys is read, which is the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "shopData");
    }
  }

  /**
   * Runs in the opposite direction to INTERNAL_LAYOUT_ID_LOOKUP, from tag string to resource id;
   * each key must equal the tag string tested in the matching getDataBinder branch, or getLayoutId
   * and getDataBinder will disagree about the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_base_html_0", com.dortalor.R.layout.activity_base_html);
      sKeys.put("layout/activity_memo_edit_0", com.dortalor.R.layout.activity_memo_edit);
      sKeys.put("layout/activity_memo_history_0", com.dortalor.R.layout.activity_memo_history);
      sKeys.put("layout/activity_stamp_card_0", com.dortalor.R.layout.activity_stamp_card);
      sKeys.put("layout/activity_stamp_rally_0", com.dortalor.R.layout.activity_stamp_rally);
      sKeys.put("layout/cell_stamp_rally_image_0", com.dortalor.R.layout.cell_stamp_rally_image);
      sKeys.put("layout/checkedin_dialog_0", com.dortalor.R.layout.checkedin_dialog);
      sKeys.put("layout/content_stamp_card_0", com.dortalor.R.layout.content_stamp_card);
      sKeys.put("layout/content_stamp_rally_0", com.dortalor.R.layout.content_stamp_rally);
      sKeys.put("layout/memo_edit_button_layout_0", com.dortalor.R.layout.memo_edit_button_layout);
      sKeys.put("layout/memo_image_adapter_layout_0", com.dortalor.R.layout.memo_image_adapter_layout);
      sKeys.put("layout/memo_view_edit_0", com.dortalor.R.layout.memo_view_edit);
      sKeys.put("layout/nearest_shop_item_0", com.dortalor.R.layout.nearest_shop_item);
      sKeys.put("layout/recycler_induction_add_favorite_0", com.dortalor.R.layout.recycler_induction_add_favorite);
      sKeys.put("layout/rowdata_point_history_0", com.dortalor.R.layout.rowdata_point_history);
      sKeys.put("layout/rowdata_prize_0", com.dortalor.R.layout.rowdata_prize);
    }
  }
}
