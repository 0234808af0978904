/*
 * Holds one product's name, a status code and a list of stage numbers, and turns them into display
 * forms. Stage numbers 1 to 4 each map to one cached bitmap and to one coloured symbol string;
 * other numbers in the list are ignored. Status codes 1 to 4 each map to a drawable resource.
 * stages and status must be set before the display methods run, as they are read without null
 * checks.
 */
package com.sl.android.dukandiet.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.LruCache;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.kongnannan.circularavatar.CircularImageView;

import com.sl.android.dukandiet.R;

import java.util.ArrayList;
import java.util.List;

public class DDProduct {

    private String name;
    private Integer status;
    private List<Integer> stages;

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The stages
     */
    public List<Integer> getStages() {
        return stages;
    }

    /**
     *
     * @param stages
     * The stages
     */
    public void setStages(List<Integer> stages) {
        this.stages = stages;
    }


    /**
     * Adds cached bitmaps in the fixed order 1, 2, 3, 4, whatever order the list has. For stages
     * [3, 1] the result is bitmap 1 then bitmap 3. A key missing from the cache adds null, and a
     * repeated stage still adds one bitmap. Returns the same view it was given.
     */
    public CircularImageView getStagesImageView(CircularImageView iv_stages, LruCache<Integer, Bitmap> mMemoryCache) {

        ArrayList<Bitmap> list = new ArrayList<>();
        if (stages.contains(1)) {
            list.add(mMemoryCache.get(1));
        }
        if (stages.contains(2)) {
            list.add(mMemoryCache.get(2));
        }
        if (stages.contains(3)) {
            list.add(mMemoryCache.get(3));
        }
        if (stages.contains(4)) {
            list.add(mMemoryCache.get(4));
        }
        iv_stages.setImageBitmaps(list);
        return iv_stages;
    }

    /**
     * Builds one string of stage symbols in the order 1 to 4, each symbol coloured over its full
     * length. An empty stages list gives an empty builder.
     */
    public SpannableStringBuilder getStagesSpannableString(Context context) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (stages.contains(1)) {
            String str = context.getString(R.string.stages_attack_symbol);
            SpannableString ss1=  new SpannableString(str);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5722")), 0, str.length(), 0);
            ssb.append(ss1);
        }

        if (stages.contains(2)) {
            String str = context.getString(R.string.stages_cruise_symbol);
            SpannableString ss1=  new SpannableString(str);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#03a9f4")), 0, str.length(), 0);
            ssb.append(ss1);
        }

        if (stages.contains(3)) {
            String str = context.getString(R.string.stages_consolidation_symbol);
            SpannableString ss1=  new SpannableString(str);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#259b24")), 0, str.length(), 0);
            ssb.append(ss1);
        }

        if (stages.contains(4)) {
            String str = context.getString(R.string.stages_stabilization_symbol);
            SpannableString ss1=  new SpannableString(str);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#afb42b")), 0, str.length(), 0);
            ssb.append(ss1);
        }

        return ssb;
    }


    public int getStatusIcon() {

        int res = -1;

        // Switching on an Integer unboxes it, so status must not be null here.
        switch (status){
            case 1: res = R.drawable.ic_status_allowed; break;
            case 2: res = R.drawable.ic_status_not_allowed; break;
            case 3: res = R.drawable.ic_status_acceptable; break;
            case 4: res = R.drawable.ic_status_additives; break;
            // Unknown codes fall back to the allowed icon, so the starting value of -1 is never
            // returned.
            default: res = R.drawable.ic_status_allowed; break;
        }

        return res;
    }
}
