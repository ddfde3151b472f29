/*
 * Lists image folders for a gallery picker. Each row shows the folder's last path segment and its
 * cover image, loaded from a local file. Rows are recycled through a holder kept in the view tag,
 * and getItem goes through getFolder, which copes with a missing or empty list.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.widgets.gallery.ImageFolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    List<ImageFolder> folders;
    Context mContext;

    public FolderAdapter(Context context, List<ImageFolder> folders) {
        this.folders = folders;
        mContext = context;
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public ImageFolder getFolder(int position) {
        // Returns null for a null or empty list. Otherwise the position must be within range, or
        // List.get throws.
        return (folders == null || folders.size() == 0) ? null : folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_folder_layout, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_folder_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_folder_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        ImageFolder folder = getFolder(position);
        // With no folder the row is returned without new text or image.
        if (folder != null) {
            String folderName = folder.getName();
            // Only the last segment is shown, so DCIM/Camera displays Camera. split drops trailing
            // empty pieces, which means DCIM/Camera/ also shows Camera.
            if (folderName.contains("/")) {
                String[] folderNames = folderName.split("/");
                holder.nameText.setText(folderNames[folderNames.length - 1]);
            } else {
                holder.nameText.setText(folderName);
            }

            // The cover path is turned into a file URI because the image loader takes
            // scheme-qualified addresses rather than bare paths.
            File image = new File(folder.getCoverPath());
            ImageLoader.getInstance().displayImage(Uri.fromFile(image).toString(), holder
                    .imageView);
        }
        return convertView;
    }

    private class ViewHolder2 {
        private ImageView imageView;
        private TextView nameText;
    }
}
