/*
 * Shows a list of skin previews, each decoded from an app asset whose file name comes from the
 * SkinEntity's getSkinAblumName.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SkinEntity;
import com.melnotia.xtlibs.BaseListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SkinAdapter extends BaseListAdapter<SkinEntity> {
    public SkinAdapter(List<SkinEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null)
            view=LayoutInflater.from(getContext()).inflate(R.layout.row_skin_item,viewGroup,false);
        ImageView imageView=(ImageView) findView(view,R.id.skin_imageView);
        SkinEntity skinEntity= getItem(i);
        // The asset is opened and decoded on every bind. Try-with-resources closes the stream even
        // if decoding throws. On IOException only the stack trace is printed, and the image view
        // keeps whatever it showed before.
        try (InputStream in = getContext().getAssets().open(skinEntity.getSkinAblumName())) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
