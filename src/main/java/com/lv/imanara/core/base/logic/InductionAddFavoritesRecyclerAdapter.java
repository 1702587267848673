/*
 * Binds each shop to a row showing its company name and distance. A tap reports the row's current
 * position to the ShopSelectCallback, which resolves it against its own list.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.imanara.core.maapi.result.entity.Shop;
import com.dortalor.databinding.NearestShopItemBinding;

import java.util.List;

import jp.co.lorvilia.R;

public class InductionAddFavoritesRecyclerAdapter extends RecyclerView.Adapter<InductionAddFavoritesRecyclerAdapter.ViewHolder> {
    private final List<Shop> mShopList;
    private final ShopSelectCallback mCallback;

    public InductionAddFavoritesRecyclerAdapter(List<Shop> shopList, ShopSelectCallback callback) {
        mShopList = shopList;
        mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return mShopList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.nearest_shop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Shop shop = mShopList.get(position);
        // When the shop has no presentable distance, the text is blanked and the icon is removed
        // from layout (GONE) rather than left as empty space.
        final InductionAddFavoritesData data = new InductionAddFavoritesData(shop.getCompanyName(), shop.getDistanceForPresentation());
        if (shop.getDistanceForPresentation() != null) {
            holder.mBinding.distanceIcon.setVisibility(View.VISIBLE);
        } else {
            data.setShopDistance("");
            holder.mBinding.distanceIcon.setVisibility(View.GONE);
        }
        holder.mBinding.setShopData(data);
        // The position is read at click time, so it follows later moves. It is NO_POSITION (-1) if
        // the row is no longer bound.
        holder.mBinding.nearestShopLayout.setOnClickListener(v -> mCallback.onSelected(holder.getAdapterPosition()));
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the row index, so it changes when rows move.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final NearestShopItemBinding mBinding;

        ViewHolder(View view) {
            super(view);
            // Binds the view inflated from nearest_shop_item, matching the NearestShopItemBinding
            // type.
            mBinding = DataBindingUtil.bind(view);
        }

        public ViewDataBinding getBinding() {
            return mBinding;
        }
    }

    public interface ShopSelectCallback {
        void onSelected(int position);
    }
}
