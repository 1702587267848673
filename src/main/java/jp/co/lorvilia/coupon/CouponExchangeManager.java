/*
 * Remembers, for each coupon ID, a time until which that coupon's exchange stays open. The data is
 * one JSON map of ID to date string in private SharedPreferences. Each public method reads the
 * whole map through getCouponExpireTimes, and any method that changes it writes the whole map back
 * through setCouponExpireTimes, so the last write wins. Callers pass in the current time, and a
 * null time ends each method early.
 */
package jp.co.lorvilia.coupon;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import rx.Observable;

public class CouponExchangeManager {

    private static final String SHARED_PREF = "PetRgFQJYXLZ67s9fQ2D";
    private static final String COUPON_EXPIRE_TIMES = "8dwry9UirwYKR8Z9aYnK";
    private static final Type TYPE_COUPON_EXPIRES_TIMES = new TypeToken<HashMap<String, String>>(){}.getType();

    private static CouponExchangeManager sInstance = null;

    public static CouponExchangeManager getInstance()
    {
        if(sInstance == null) sInstance = new CouponExchangeManager();
        return sInstance;
    }

    private CouponExchangeManager(){}

    // 有効期間
    private Map<String, String> getCouponExpireTimes(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String couponExpireTimesStr = sp.getString(COUPON_EXPIRE_TIMES, "");
        try {
            // Returns null when the stored text is not valid JSON for a string-to-string map, and
            // every caller treats null as having no entries.
            return new Gson().fromJson(couponExpireTimesStr, TYPE_COUPON_EXPIRES_TIMES);
        }catch (JsonSyntaxException e){
            return null;
        }
    }

    private void setCouponExpireTimes(Context context, Map<String,String> map)
    {
        String json = new Gson().toJson(map);
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(COUPON_EXPIRE_TIMES, json);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a read right after this sees the new map.
        editor.apply();
    }

    public boolean inTime(Context context, String couponId, DateTime now)
    {
        Map<String, String> map = getCouponExpireTimes(context);
        // No stored map, or no date that parses for this ID, means the coupon is not in time.
        if(map == null) return false;
        DateTime expireTime = MADateTimeUtil.convertFromJSTyyyyMMdd(map.get(couponId));
        if(expireTime == null) return false;
        // A null now is reported as in time.
        if(now == null){
            LogUtil.d("CouponExchangeManager#inTime now is null");
            return true;
        }
        return expireTime.isAfter(now.getMillis());
    }

    public void deleteIfExpire(Context context, List<CommonCoupon> couponList, DateTime now)
    {
        if(now == null){
            LogUtil.d("CouponExchangeManager#deleteIfExpire now is null");
            return;
        }
        Map<String, String> map = getCouponExpireTimes(context);
        if(map == null) return;

        // Collects the IDs of the given coupons so entries for coupons no longer in the list can
        // be dropped.
        List<String> couponIdList = Observable.from(couponList).map(c -> c.commonCouponId).toList().toBlocking().single();
        Map<String, String> remainMap = new HashMap<>();
        // Builds a fresh map that keeps only entries whose coupon is still listed and whose stored
        // time is strictly after now. The full rewrite below removes everything else, including
        // unexpired entries for unlisted coupons.
        for(Map.Entry<String,String> entry : map.entrySet()){
            if(!couponIdList.contains(entry.getKey())) continue;
            if(MADateTimeUtil.convertFromJSTyyyyMMdd(entry.getValue()).isAfter(now.getMillis())){
                remainMap.put(entry.getKey(), entry.getValue());
            }
        }
        setCouponExpireTimes(context, remainMap);
    }

    public void updateExpireTime(Context context, String couponId, DateTime now)
    {
        if(now == null){
            LogUtil.d("CouponExchangeManager#updateExpireTime now is null");
            return;
        }

        Map<String, String> map = getCouponExpireTimes(context);
        if(map == null) map = new HashMap<>();
        // Expiry is the start of the day after now, in now's time zone. For example, a call at
        // 14:30 gives the midnight that ends that day, 9.5 hours later.
        DateTime expire = now.withTimeAtStartOfDay().plusDays(1);
        // Overwrites any earlier entry for the same ID.
        map.put(couponId, MADateTimeUtil.convertToJSTyyyyMMdd(expire));
        setCouponExpireTimes(context, map);
    }

    public long getRemainTimeMillis(Context context, String couponId, DateTime now)
    {
        if(now == null){
            LogUtil.d("CouponExchangeManager#getRemainTimeMillis now is null");
            return 0;
        }

        Map<String, String> map = getCouponExpireTimes(context);
        // Zero is returned for a null now or for no stored map. Otherwise getDurationMillis works
        // out the span from now to the stored time.
        if(map == null) return 0;
        DateTime expire = MADateTimeUtil.convertFromJSTyyyyMMdd(map.get(couponId));
        return MADateTimeUtil.getDurationMillis(now, expire);
    }

}
