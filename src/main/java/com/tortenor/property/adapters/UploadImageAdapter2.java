/*
 * Shows the images chosen for upload. For each row, the string from the entity's getImageBitmap is
 * used as a file path. decodeSampledBitmap reads the image size, downsamples large images, decodes
 * the file and passes the result to compressBitmap. compressBitmap re-encodes it as JPEG until the
 * data is small enough, then decodes it again. setImageFromPath puts the final bitmap in the row's
 * ImageView, or clears the view when decoding fails. All of this runs inside getView each time a
 * row is bound.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.UploadImageEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadImageAdapter2 extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount then
	 * reports zero rows.
	 */
	private List<UploadImageEntity> list = new ArrayList<UploadImageEntity>();
	private LayoutInflater mInflater;
    Context mContext;
    @Override
	public Object getItem(int position) {

		return getEntity(position);
	}
	public UploadImageAdapter2 (Context mContext,	List<UploadImageEntity> list){
	  this.mContext=mContext;
	  this.list = list;
      mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		
		return list != null ? list.size() : 0;
	}

	/**
	 * 获取上传图片条目
	 * 
	 * @param i
	 * @return
	 */
	public UploadImageEntity getEntity(int i) {

		return list.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
	           final	ViewHolder2 holder;
	           UploadImageEntity uploadImageEntity=list.get(i);
			if (view == null) {
				holder = new ViewHolder2();
				view = mInflater.inflate(R.layout.view_post_message_upload_image_item, null);
				holder.uploadImage = (ImageView) view.findViewById(R.id.upload_image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}
			// The string from getImageBitmap is passed as the path of the file to decode.
			setImageFromPath(uploadImageEntity.getImageBitmap(),holder.uploadImage);
		return view;
	}
	private class ViewHolder2 {
		private ImageView uploadImage;
	}
	
	/**
	 * When the path cannot be decoded the bitmap is null and the view is cleared.
	 */
	private void setImageFromPath(String imagePath, ImageView imageView) {
        // Returns null when the file cannot be decoded, which leads to the else branch.
        Bitmap resBitmap = decodeSampledBitmap(imagePath);
        if (resBitmap != null) {
            imageView.setImageBitmap(resBitmap);
            if (!resBitmap.isRecycled()) {
            }
        } else {
            imageView.setImageDrawable(null);
        }
    }
	/**
     * 逐步降低JPEG质量，直到图片数据不超过200KB
     *
     * @return 压缩之后的bitmap
     */
    private Bitmap compressBitmap(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division means 205,000 bytes gives 200 and ends the loop, so the limit is just
        // under 201 KB. Each pass clears the buffer, encodes at the current quality, and then
        // lowers the quality by one.
        while (baos.toByteArray().length / 1024 > 200) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options--;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The result is a new bitmap decoded from the compressed JPEG bytes, not the bitmap that
        // was passed in.
        return BitmapFactory.decodeStream(isBm, null, null);
    }
	private Bitmap decodeSampledBitmap(String path) {
        // 约定最大尺寸
        final int maxSize = 200;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        // 首先不加载图片，获取图片大小, 这一步不分配内存
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(path, bmOptions);

        int outWidth = bmOptions.outWidth;
        int outHeight = bmOptions.outHeight;

        // 之后正常解码图片
        bmOptions.inJustDecodeBounds = false;

        int scaleFactor = 1;
        // 若图片尺寸过大，则计算缩放比例
        if (outWidth > maxSize && outHeight > maxSize) {
            scaleFactor = (outWidth > outHeight ? outWidth : outHeight) / maxSize + 1;
        }
        if (scaleFactor <= 0) {
            scaleFactor = 1;
        }
        Log.i("be::",scaleFactor+"::::");
        // inSampleSize makes the decoder skip pixels, so each side of the decoded bitmap is
        // reduced by about this factor.
        bmOptions.inSampleSize = scaleFactor;
        // 加载缩放后的图片到内存中
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
        // A failed decode yields null, which is returned unchanged and makes setImageFromPath
        // clear the view.
        if(bitmap!=null){
       return compressBitmap(bitmap);
        }else {

            return bitmap;
        }
    }
}
